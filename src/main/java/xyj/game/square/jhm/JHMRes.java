/*
 * Loads the images the redemption-code box needs on top of the shared CommonRes resources: the UI
 * editor pack under "ui/cdk" and three box background images, all through the given loader
 * manager.
 */
package xyj.game.square.jhm;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class JHMRes extends CommonRes {

	public UEImagePacker ueRes;

	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;

	public JHMRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

		ueRes = UEImagePacker.create(loaderManager, "ui/cdk");

		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
	}

}
