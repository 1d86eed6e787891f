/*
 * Holds the images for the jilian popups. Box and bar images load in the constructor, while each
 * UI pack loads only when loadTower3Res or loadTower4Res is called, so fields filled from a pack
 * stay null until then.
 */
package xyj.game.square.ttower.jilian;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class JilianRes extends CommonRes {
	public Image jilianSelected;
	public Image jilianUnselected;
	public UEImagePacker tower3Res;
	public UEImagePacker tower4Res;
	public Image listBtn1;
	public Image listBtn2;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBar1;

	public JilianRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		imgBar1 = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
	}

	public void loadTower3Res() {
		tower3Res = UEImagePacker.create(loaderManager, "ui/tower3");
	}

	public void loadTower4Res() {
		tower4Res = UEImagePacker.create(loaderManager, "ui/tower4");
		// These images come from the pack created just above, so they must follow it.
		listBtn1 = tower4Res.getImage("tower_btn_shuxing_01.png");
		listBtn2 = tower4Res.getImage("tower_btn_shuxing_02.png");
		this.jilianSelected = ImagesUtil.createImage(loaderManager,
				"images/tower/serve_icon_busy.png");
		this.jilianUnselected = ImagesUtil.createImage(loaderManager,
				"images/tower/serve_icon_close.png");
	}
}
