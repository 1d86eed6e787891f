/*
 * Loads the images the stamina popup needs through its loader manager: the ui/spirit and
 * ui/spirit_buy packers plus the game_bg_07 box image, which StaminaActivity stretches behind its
 * content.
 */
package xyj.game.square.topview.stamina;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class StaminaRes extends CommonRes {
	private UEImagePacker spirit;
	private UEImagePacker spiritBuy;

	public Image imgBox07;

	public StaminaRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		spirit = UEImagePacker.create(loaderManager, "ui/spirit");
		spiritBuy = UEImagePacker.create(loaderManager, "ui/spirit_buy");

		imgBox07 = Boxes.createBoxesImage(loaderManager,
				"game_bg_07.png");
	}
}
