/*
 * Timeout screen for the main city: cancelling returns to login, choosing the city just closes
 * this screen, and cleaning also clears the city's timeout state when the city exists.
 */
package xyj.game;

import com.qq.engine.scene.Layer;

import xyj.game.square.CitySquare;
import xyj.window.TimeoutActivity;

/**
 * 主城超时返回至加载页面
 * 
 */
public class CitySquareTimeoutActivity extends TimeoutActivity {

	public static Layer create() {
		return create_2();
	}

	public static CitySquareTimeoutActivity create_2() {
		CitySquareTimeoutActivity act = new CitySquareTimeoutActivity();
		act.init();
		return act;
	}

	@Override
	public void clean() {
		super.clean();
		if (CitySquare.getInstance() != null) {
			CitySquare.getInstance().cleanTimeOut();
		}
	}

	@Override
	protected void doCancel() {
		GameController.getInstance().returnLoginView();
	}

	@Override
	protected void gotoCitySquare() {
		destroy();

	}


}
