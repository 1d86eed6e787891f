/*
 * Item tip box for previewing an item. The caller supplies the button flags, or -1 for none,
 * instead of having them derived from the item.
 */
package xyj.game.popbox;

import xyj.data.item.ItemValue;

public class SeeItemTipBox extends ItemTipBox {
	public static ItemTipBox create(ItemValue itemValue) {
		return create_2(itemValue);
	}

	public static SeeItemTipBox create_2(ItemValue itemValue) {
		return create(itemValue, false);
	}

	public static SeeItemTipBox create(ItemValue itemValue,  byte leftTipFlag,
			byte rightTipFlag) {
		SeeItemTipBox box = new SeeItemTipBox();
		box.init(itemValue, leftTipFlag, rightTipFlag, false);
		return box;
	}

	public static SeeItemTipBox create(ItemValue itemValue,boolean otherView) {
		SeeItemTipBox box = new SeeItemTipBox();
		box.init(itemValue, (byte) -1, (byte) -1, otherView);
		return box;
	}

	protected void init(ItemValue itemValue, byte leftTipFlag,
			byte rightTipFlag, boolean otherView) {
		// The flags are stored before the base init because init ends in setItem, which reads them
		// to build the buttons and the layout.
		this.leftTipFlag = leftTipFlag;
		this.rightTipFlag = rightTipFlag;
		super.init(itemValue, otherView);
	}
}
