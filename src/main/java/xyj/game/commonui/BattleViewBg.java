/*
 * Layer that paints the battle scene background as one sprite of the first battle background
 * image, centred and drawn at 1.25 times its size.
 */
package xyj.game.commonui;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import xyj.game.commonui.res.CommonImages;

/**
 * 战斗场景的背景
 */
public class BattleViewBg extends Layer {

	public static BattleViewBg create_2() {
		BattleViewBg layer = new BattleViewBg();
		layer.init();
		return layer;
	}

	public static Layer create() {
		return create_2();
	}

	@Override
	protected void init() {
		super.init();
		Sprite bg = Sprite.create(CommonImages.imgBattleBg1);
		// Centring reads the size set up by super.init(), so that call must come first.
		bg.setPosition(size.width / 2, size.height / 2);
		bg.setScale(1.25f, 1.25f);
		addChild(bg);
	}
}
