/*
 * Item tip box for bag items whose two button flags are derived from the item by ItemFlag. Each
 * setItem reruns initBtnFlag, so the buttons follow the item's current state.
 */
package xyj.game.popbox;

import xyj.data.item.ItemValue;

/**
 * <p>
 * 背包物品框
 * <p>
 */
public class BagItemTipBox extends ItemTipBox {

	public ItemFlag itemFlag;

	public static ItemTipBox create(ItemValue itemValue) {
		BagItemTipBox box = create_2(itemValue);
		return box;
	}

	public static BagItemTipBox create_2(ItemValue itemValue) {
		BagItemTipBox box = new BagItemTipBox();
		box.init(itemValue, false);
		return box;
	}

	protected void initBtnFlag() {
		super.initBtnFlag();
		// The ItemFlag is created once and reused on later setItem calls.
		if (itemFlag == null) {
			itemFlag = new ItemFlag();
		}
		itemFlag.calcFlag(item);
		leftTipFlag = itemFlag.leftFlag;
		rightTipFlag = itemFlag.rightFlag;
	}
}
