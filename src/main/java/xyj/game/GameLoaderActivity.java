/*
 * Loading screen for entering the game from the welcome flow: init starts non-battle resources and
 * ensures the GameController exists, load builds the target controller, and change activates it
 * and hands GameController to WelcomeController.
 */
package xyj.game;

import xyj.welcome.WelcomeController;
import xyj.window.Activity;
import xyj.window.Controller;
import xyj.window.ILoading;
import xyj.window.LoadActivity;

/**
 * 游戏主控制器加载页
 * 
 */
public class GameLoaderActivity extends LoadActivity implements ILoading {
	private byte newFlag;
	private Controller controller;

	public static GameLoaderActivity create(byte flag) {
		GameLoaderActivity act = new GameLoaderActivity();
		act.init(flag);
		return act;
	}

	@Override
	public void change() {
		controller = null;
		GameController con = GameController.getInstance();
		con.initFlag(newFlag);
		WelcomeController.getInstance().showController(con);
	}

	/**
	 * 开始加载
	 */
	protected void init(byte flag) {
		NotBattleRes.load();
		super.init(this);
		GameController.getInstance();
		newFlag = flag;
	}

	@Override
	public Activity load() {
		controller = GameController.getInstance().createController(newFlag);
		return null;
	}

	@Override
	public float loading() {
		// Needs load to have run, since controller is set there; each source counts half.
		return NotBattleRes.getLoaderProgress() / 2 + controller
				.getLoaderProgress() / 2;
	}
}
