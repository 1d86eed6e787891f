/*
 * Timeout dialog for rooms. Cancelling returns to the login view, the city-square action switches
 * to controller 0, and cleaning also clears the pending timeout on the active room controller.
 */
package xyj.game;

import com.qq.engine.scene.Layer;

import xyj.game.room.controller.ArenaController;
import xyj.game.room.controller.DuplicateController;
import xyj.game.room.controller.RoomController;
import xyj.window.TimeoutActivity;

public class RoomTimeoutActivity extends TimeoutActivity {

	public static Layer create() {
		return createActivity();
	}

	public static RoomTimeoutActivity createActivity() {
		RoomTimeoutActivity layer = new RoomTimeoutActivity();
		layer.init();
		return layer;
	}

	@Override
	public void clean() {
		super.clean();
		// The duplicate controller takes priority. The arena controller is asked only when no
		// duplicate instance exists, and if neither exists nothing is cleared.
		RoomController rc = DuplicateController.getInstance();
		if (rc == null) {
			rc = ArenaController.getInstance();
		}
		if (rc != null) {
			rc.cleanTimeOut();
		}
	}

	@Override
	protected void doCancel() {
		GameController.getInstance().returnLoginView();
	}

	@Override
	protected void gotoCitySquare() {
		GameController.getInstance().gotoController((byte) 0);
	}

}
