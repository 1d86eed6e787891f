/*
 * Loads the store's resources through the given loader manager: three box backgrounds, the
 * "ui/mall" UI editor pack, second-menu button images, the menu items, the item button up and over
 * images, and the hint animation info. Images are looked up in ueRes only after the pack is
 * created. secondMenuImgNames is a field initialiser, so Java sets it after the super call and
 * before the constructor body reads it. recycle also releases the hint animation info.
 */
package xyj.game.square.mall;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.game.square.mall.menu.MallMenuItems;
import xyj.resource.Boxes;
import xyj.resource.animi.AnimiInfo;
import xyj.window.uieditor.UEImagePacker;

public class MallRes extends CommonRes {
	public UEImagePacker ueRes;

	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;

	public MallMenuItems mallMenuItems;

	public Image imgMallItemBtn1;
	public Image imgMallItemBtn2;

	public AnimiInfo tipAnimi;// 兑换提示动画

	public MallRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");

		ueRes = UEImagePacker.create(loaderManager, "ui/mall");

		// One image per category; with one name per row the inner loop sets each entry once, and a
		// row with more names would keep its last one.
		secondMenuImgs = new Image[secondMenuImgNames.length];
		for (int i = 0; i < secondMenuImgNames.length; i++) {
			String[] imgNames = secondMenuImgNames[i];
			for (int j = 0; j < imgNames.length; j++) {
				secondMenuImgs[i] = ueRes.getImage(imgNames[j]);
			}
		}

		mallMenuItems = new MallMenuItems();
		mallMenuItems.initMenus(loaderManager);

		imgMallItemBtn1 = ueRes.getImage("mall_item_box_up.png");
		imgMallItemBtn2 = ueRes.getImage("mall_item_box_over.png");

		tipAnimi = AnimiInfo.create("animi/citysquare/tx_ui_duihuantishi");
		// With sprite cleanup turned off for this info, recycle below releases it.
		tipAnimi.setCleanByAnimiSprite(false);
	}

	/**
	 * The fourth and fifth categories use the same image name.
	 */
	private String[][] secondMenuImgNames = new String[][] {
			{ "mall_btn_weapon_up.png" }, { "mall_btn_armor_up.png" },
			{ "mall_btn_ornaments_up.png" }, { "mall_btn_fashion_up.png" },
			{ "mall_btn_fashion_up.png" }, };

	private Image[] secondMenuImgs;

	public Image getSecondImgs(int cat) {
		Image[] ims = null;
		if (cat < secondMenuImgs.length) {
			ims = secondMenuImgs;
		}

		// Returns the category's image, or null when cat is at or past the end.
		return ims == null ? null : ims[cat];
	}

	@Override
	public void recycle() {
		super.recycle();

		if (tipAnimi != null) {
			tipAnimi.recycle();
			tipAnimi = null;
		}
	}
}
