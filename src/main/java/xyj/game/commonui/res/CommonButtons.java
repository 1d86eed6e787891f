/*
 * Hands out freshly built buttons skinned with images from the CommonImages singleton; each getter
 * call returns a new button.
 */
package xyj.game.commonui.res;

import xyj.game.commonui.items.BagItemButton;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;

public class CommonButtons {
	/**
	 * Captured once when the object is built, so CommonImages.load() must have run first or every
	 * getter works with a null reference.
	 */
	public CommonImages commonImages = CommonImages.getInstance();
	public static CommonButtons create() {
		return new CommonButtons();
	}
	public Button getBtnClose() {
		return ButtonSprite.create(
				commonImages.imgBtnClose1, commonImages.imgBtnClose2,
				0);
	}
	public Button getBtnOrange() {
		return ButtonSprite.create(
				commonImages.imgBtnOrangeNormal, commonImages.imgBtnOrangeSelect,
				0);
	}
	/**
	 * Pairs imgBtnOrange01_1 with imgBtnOrange02_2, which CommonImages loads from
	 * game_btn_orange01_02.png.
	 */
	public Button getBtnOrange01() {
		return ButtonSprite.create(commonImages.imgBtnOrange01_1,
				commonImages.imgBtnOrange02_2, 0);
	}
	public BagItemButton getBtnItem() {
		return BagItemButton.createBagItemButton(commonImages.imgBtnItem1, commonImages.imgBtnItem3, 1);
	}
	public BagItemButtonFast getBtnItemFast() {
		return BagItemButtonFast.create(commonImages.imgBtnItem1, commonImages.imgBtnItem3, 1);
	}
}
