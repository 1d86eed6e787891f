/*
 * Loads the agreement popup's layout packer and four box and bar images through the given loader
 * manager, on top of the shared CommonRes resources; AgreementView reads these public fields when
 * it decorates its layout widgets.
 */
package xyj.welcome.login;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class AgreementRes extends CommonRes {
	public UEImagePacker ueRes;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBar01;

	public AgreementRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		ueRes = UEImagePacker.create(loaderManager, "ui/agreement");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager,"game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager,"game_bg_04.png");
		imgBar01 = Boxes.createBoxesImage(loaderManager,"game_bg_bar_01.png");
	}
}
