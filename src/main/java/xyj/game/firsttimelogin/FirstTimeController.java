/*
 * Runs the first-time-login screen. Creating the controller builds a FirstTimeView and shows it,
 * and entering registers the controller for network time-out notices. A time-out replaces the
 * screen with a tip message box that calls back into this controller, and event 1 from that box
 * returns the player to the login view. clean drops the view and box references after the base
 * cleanup.
 */
package xyj.game.firsttimelogin;

import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.GameController;
import xyj.net.INetTimeOut;
import xyj.net.NetSystem;
import xyj.window.ActivityController;
import xyj.window.WaitingShow;
import xyj.window.control.popbox.MessageBox;

public class FirstTimeController extends ActivityController implements IEventCallback, INetTimeOut {

	private FirstTimeView firstTimeView;
	private MessageBox mb;

	public static Layer create() {
		FirstTimeController firstTimeController = create_2();
		return firstTimeController;
	}

	public static FirstTimeController create_2() {
		FirstTimeController controller = new FirstTimeController();
		controller.init();
		return controller;
	}

	public void clean() {
		super.clean();
		this.firstTimeView = null;
		this.mb = null;
	}

	public void eventCallback(EventResult eventResult, Object obj) {
		// The time-out tip box registers this controller as its callback. Event 1 leads back to
		// login, and other events are ignored.
		if (eventResult.event == 1) {
			GameController.getInstance().returnLoginView();
		}
	}

	public void init() {
		super.init();
		if (firstTimeView == null) {
			firstTimeView = FirstTimeView.createView();
		}
		show(firstTimeView);
	}

	public void onEnter() {
		super.onEnter();
		NetSystem.registerNetTimeOut(this);
	}

	/**
	 * Returns true only when a current view exists, which marks the time-out as handled. Otherwise
	 * it shows nothing and returns false.
	 */
	public boolean timeOut() {
		boolean flag = false;
		Debug.i(getClass().getSimpleName(), "  " + "timeOut");
		if (current != null) {
			WaitingShow.clean();
			mb = MessageBox.createTip(NetSystem.getTimeDesc());
			mb.setIEventCallback(this);
			show(mb);
			flag = true;
		}
		return flag;
	}
}
