/*
 * Loads the images the level-up popup draws, through the caller's loader manager: the packed UI
 * layout with its background image, two box frame images and a digit image set that LevelupView
 * uses for the level number.
 */
package xyj.game.role.levelup;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.Numbers;
import xyj.window.control.NumberImage;
import xyj.window.uieditor.UEImagePacker;

public class LevelupRes extends CommonRes {
	public UEImagePacker ueRes;
	public Image imgLevelupBg;
	public Image imgBox02;
	public Image imgBox06;
	public NumberImage imgLevelNum;

	public LevelupRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		// build ue res
		ueRes = UEImagePacker.create(loaderManager, "ui/lvup");
		imgLevelupBg = ueRes.getImage("lvup_bg.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox06 = Boxes.createBoxesImage(loaderManager, "game_bg_06.png");
		imgLevelNum = Numbers.createImage(loaderManager, (byte) 9);
	}

}
