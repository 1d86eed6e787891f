/*
 * Holds the bag screen images, loaded through the loader manager from CommonRes. The constructor
 * loads only box background 02; the other load methods add the sell screen, bag screen or role
 * property images when called. Fields stay null until their load method has run.
 */
package xyj.game.role.self;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class BagRes extends CommonRes {

	public UEImagePacker ueBagSellRes;
	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;

	public Image imgBagBtnSell1;
	public Image imgBagBtnSell2;
	public Image imgBox04;

	public UEImagePacker ueBagRes;

	public BagRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
	}

	public void loadBagSellUE() {
		ueBagSellRes = UEImagePacker.create(loaderManager, "ui/bag_sell");
		imgBagBtnSell1 = ueBagSellRes.getImage("bag_sell_btn_item_01.png");
		imgBagBtnSell2 = ueBagSellRes.getImage("bag_sell_btn_item_02.png");
		// loadBagSellUE and loadBagUE both create imgBox01 and imgBox03, so whichever runs last
		// sets them.
		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
	}

	public void loadBagUE() {
		ueBagRes = UEImagePacker.create(loaderManager, "ui/bag");
		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
	}

	public void loadRolePro() {
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
	}
}
