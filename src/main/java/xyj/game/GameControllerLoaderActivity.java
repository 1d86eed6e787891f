/*
 * Loading screen used when switching scenes in game: init builds the target controller and, for
 * non-battle scenes, starts the shared non-battle resources; loading reports combined progress;
 * change hands the flag to GameController.initFlag.
 */
package xyj.game;

import xyj.window.Activity;
import xyj.window.Controller;
import xyj.window.ILoading;
import xyj.window.LoadActivity;

/**
 * 游戏主控制器加载页
 * 
 */
public class GameControllerLoaderActivity extends LoadActivity implements
		ILoading {
	private byte newflag;
	private Controller con;
	private boolean isNotBattle;

	public static GameControllerLoaderActivity create(byte flag) {
		GameControllerLoaderActivity act = new GameControllerLoaderActivity();
		act.init(flag);
		return act;
	}

	@Override
	public void change() {
		if (con != null) {
			GameController.getInstance().initFlag(newflag);
		}
	}

	@Override
	public void clean() {
		super.clean();
		con = null;
	}

	/**
	 * 开始加载
	 */
	protected void init(byte flag) {
		super.init(this);
		this.newflag = flag;
		// Battle, first-time and battle-loading scenes skip the non-battle resources.
		isNotBattle = !(flag == GameController.FLAG_BATTLE
				|| flag == GameController.FLAG_FIRSTIN || flag == GameController.FLAG_BATTLE_LOADING); 
		if (isNotBattle) {// 进入战斗不需要加载副本界面资源
			NotBattleRes.load();
		}
		con = GameController.getInstance().createController(flag);
	}

	@Override
	public Activity load() {
		return null;
	}

	@Override
	public float loading() {
		// A null controller (unknown flag) reports complete, and change then skips the switch.
		if (con == null) {
			return 1;
		} else {
			// Non-battle scenes count each source as half, so 0.6 and 0.2 give 0.4.
			return isNotBattle ? con.getLoaderProgress() * 0.5f
					+ NotBattleRes.getLoaderProgress() * 0.5f : con
					.getLoaderProgress();
		}
	}
}
