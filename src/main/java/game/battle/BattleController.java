/*
 * Battle controller that, on enter, registers itself as the network timeout handler and shows the
 * current BattleView. A timeout is passed on to that view only while the view belongs to this
 * controller. The constructor sets the static instance; clean unregisters the handler and clears
 * the instance.
 */
package game.battle;

import com.qq.engine.utils.Debug;

import xyj.net.INetTimeOut;
import xyj.net.NetSystem;
import xyj.window.ActivityController;

/**
 * Controller of the battle: it shows the battle view loaded by the wait view and hands network
 * timeouts to it.
 */
public class BattleController extends ActivityController implements INetTimeOut {

	private static BattleController instance;

	public static BattleController create_2() {
		BattleController controller = new BattleController();
		controller.init();
		return controller;
	}

	public static BattleController getInstance() {
		return instance;
	}

	public BattleController() {
		instance = this;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		NetSystem.registerNetTimeOut(this);
		BattleView battle = BattleView.getInstance();
		if (battle != null) {
			show(battle, false);
			handleWaitActivity();
		} else {
			Debug.e("BattleController.onEnter: no battle view");
		}
	}

	@Override
	public boolean timeOut() {
		BattleView battle = BattleView.getInstance();
		// Returns false when the view has another controller or none, leaving the timeout
		// unhandled here.
		if (battle != null && battle.getController() == this) {
			battle.initTimeout(true);
			return true;
		}
		return false;
	}

	@Override
	public void clean() {
		super.clean();
		NetSystem.registerNetTimeOut(null);
		// A newer controller may already have replaced instance; in that case it is left in place.
		if (instance == this) {
			instance = null;
		}
	}
}
