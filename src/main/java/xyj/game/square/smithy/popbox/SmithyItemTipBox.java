/*
 * Smithy item tip box that records which left button flag to use, together with the hole data,
 * before init runs. For a null item the left flag becomes -1 whatever the caller passed.
 * initBtnFlag then replaces the inherited flags with the stored left flag and -1 for the right
 * side.
 */
package xyj.game.square.smithy.popbox;

import xyj.data.item.InlayData;
import xyj.data.item.ItemValue;
import xyj.game.popbox.skin.BoxSkin;

public class SmithyItemTipBox extends ItemTipBoxSmithy {
	private byte tipFlag;

	public static SmithyItemTipBox create(ItemValue itemValue, byte tipFlag,
			InlayData.HoleData holeData) {
		SmithyItemTipBox itemTipBox = new SmithyItemTipBox();
		itemTipBox.setBtnFlag(itemValue, tipFlag, holeData);
		itemTipBox.init(itemValue);
		return itemTipBox;
	}

	private void setBtnFlag(ItemValue itemValue, byte tipFlag,
			InlayData.HoleData holeData) {
		// 没有物品时不显示左侧按钮
		if (itemValue == null) {
			this.tipFlag = -1;
		} else {
			this.tipFlag = tipFlag;
		}

		// hd is an inherited field; it is set here so it is in place before init runs.
		this.hd = holeData;
	}

	@Override
	protected void init(BoxSkin boxSkin, ItemValue itemValue) {
		super.init(boxSkin, itemValue);

	}

	@Override
	protected void initBtnFlag() {
		super.initBtnFlag();

		// This runs after the base flags are set, so the stored tipFlag overrides them.
		leftTipFlag = tipFlag;
		rightTipFlag = -1;
	}
}
