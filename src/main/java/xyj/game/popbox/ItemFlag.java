/*
 * Derives the left button flag from an item: 4 if it is equipped, 2 if it is equippable but not
 * equipped, 5 if it is usable, otherwise -1. rightFlag is always -1.
 */
package xyj.game.popbox;

import xyj.data.item.ItemValue;

/**
 * <p>
 * 道具标志
 * <p>
 */
public class ItemFlag {
	public byte leftFlag;
	public byte rightFlag;

	public void calcFlag(ItemValue item) {
		leftFlag = -1;
		rightFlag = -1;
		if (item.isCanEquip()) {
			if (item.isEquiped()) {
				leftFlag = (byte) 4;
			} else {
				leftFlag = (byte) 2;
			}
		} else if (item.getItemBase().isUse()) {
			leftFlag = 5;
		} else {
			leftFlag = -1;
		}

		item.isCanMagic();
	}
}
