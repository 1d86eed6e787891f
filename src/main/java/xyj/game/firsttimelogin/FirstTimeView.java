/*
 * Shows a battle background and polls the room handler once per frame. When a match response is
 * pending and the scene index has not passed the maximum, it consumes the response, and for match
 * option 0 it moves to battle loading.
 */
package xyj.game.firsttimelogin;

import com.qq.engine.scene.Layer;

import xyj.game.GameController;
import xyj.game.commonui.BattleViewBg;
import xyj.net.handler.HandlerManage;
import xyj.window.Activity;

public class FirstTimeView extends Activity{
	private BattleViewBg resuleBg;
	public static Layer create() {
		FirstTimeView view = createView();
		return view;
	}

	public static FirstTimeView createView() {
		FirstTimeView view = new FirstTimeView();
		view.init();
		return view;
	}
	
	protected void init() {
		super.init();
		resuleBg = BattleViewBg.create_2();
		this.addChild(resuleBg);
	}
	
	public void update(float dt){
		// Returns early while the scene index is above the maximum or no match response is
		// pending.
		if (SceneSelection.getInstance().getCurrentScene() > SceneSelection
				.getInstance().getMaxScene() || !HandlerManage.getRoomHandler().matchHandlerEnable) {
			return;
		}
		// Clearing the flag before acting keeps a single response from being handled on later
		// frames.
		HandlerManage.getRoomHandler().matchHandlerEnable = false;
		if(HandlerManage.getRoomHandler().matchOption == 0){
			GameController.getInstance().gotoBattleLoadingController((byte) 2, (byte) 1);
		}
	}
}
