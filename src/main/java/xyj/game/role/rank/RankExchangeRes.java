/*
 * Loads the exchange screen's packed UI layout through the caller's loader manager, then takes
 * from it the list row background and the two button images that ExchangeListItem passes to
 * ButtonSprite.create.
 */
package xyj.game.role.rank;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.window.uieditor.UEImagePacker;

public class RankExchangeRes extends CommonRes {
	public UEImagePacker ueRes;
	public Image imgListBg;
	public Image imgListBtn1;
	public Image imgListBtn2;

	public RankExchangeRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		// build ue res
		ueRes = UEImagePacker.create(loaderManager, "ui/stage_exchange");
		imgListBtn1 = ueRes.getImage("stage_btn_item_01.png");
		imgListBtn2 = ueRes.getImage("stage_btn_item_02.png");
		imgListBg = ueRes.getImage("stage_item_bg.png");
	}
}
