/*
 * Bag filter that accepts items with ptype 4 and subtype 2 whose quality is at or below the limit
 * given to the constructor. For example, a limit of 3 admits quality 3 and lower.
 */
package xyj.game.square.smithy.itemcheck;

import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;

/**
 * 去除添加晶石的麻烦，重写判断函数。
 * 
 *
 */
public class InlayStoneFilter implements ICheckItemValue {

	private byte quality;
	public InlayStoneFilter(byte q){
		quality=q;
	}
	@Override
	public boolean checkItemValue(ItemValue value) {
		return (value.getItemBase().getPtype() == (byte) 4)
				&&(value.getItemBase().getSubtype() == (byte) 2)
				&&(value.getItemBase().getQuality() <= quality);
	}

}
