/*
 * Controller shown while a battle's resources load: init creates the battle resource loader,
 * progress blends it with the base loader, and onEnter displays the waiting view.
 */
package xyj.game;

import com.qq.engine.scene.Layer;

import xyj.game.room.WaitBattleRes;
import xyj.game.room.WaitBattleView;
import xyj.window.ActivityController;

/**
 * 战斗准备页面控制器
 * 
 */
public class BattleLoadingController extends ActivityController {
	private WaitBattleRes res;

	public static Layer create() {
		return create_2();
	}

	public static BattleLoadingController create_2() {
		BattleLoadingController controller = new BattleLoadingController();
		controller.init();
		return controller;
	}

	@Override
	public float getLoaderProgress() {
		// Equal halves: base 0.4 and resources 1.0 report 0.7; res exists only after init, which
		// create_2 calls.
		return super.getLoaderProgress() * 0.5f + res.getLoadProgress() * 0.5f;
	}

	@Override
	protected void init() {
		super.init();

		res = new WaitBattleRes(loaderManager, WaitBattleView.battle_flag);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		NotBattleRes.recycle();
		show(WaitBattleView.create(res));
		handleWaitActivity();
	}

}
