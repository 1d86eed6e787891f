/*
 * Bag filter built from the ItemSimple list for a given type. The constructor fetches the list
 * once. An item passes when its base id equals the base id of any entry in that list, found by a
 * linear scan.
 */
package xyj.game.square.smithy.itemcheck;

import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.game.square.smithy.ItemSimple;

/**
 * 去除添加晶石的麻烦，重写判断函数。
 * 
 *
 */
public class StrengthStoneFilter implements ICheckItemValue {

	private ItemsArray items;
	public StrengthStoneFilter(byte type){
		items=ItemSimple.getInstance().getItemsArrayByType(type);
	}
	
	@Override
	public boolean checkItemValue(ItemValue value) {
		boolean isOk=false;
		for (int i = 0; i < items.getSize(); i++) {
			if (value.getItemBase().getId() == items.getByIndex(i).getItemBase().getId()) {
				isOk=true;
				break;
			}
		}
		return isOk;
	}

}
