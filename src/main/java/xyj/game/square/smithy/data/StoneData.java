/*
 * Static helpers for the stone operation screen: a mapping from operation flag to an item sub-type
 * code, and a bag filter.
 */
package xyj.game.square.smithy.data;

import xyj.data.item.BagItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemsArray;

/*
 * 石头 操作大页面 -- 数据  
 */
public class StoneData {
	public static final byte FLAG_STRENGTH = 1;
	public static final byte FLAG_INLAY = 2;
	public static final byte FLAG_ZHUFU = 3;
	public static final byte FLAG_SHOUHU = 4;
	
	public static byte getItemSimpleType(int type){
		byte itemSimType=0;
		// FLAG_SHOUHU maps to 2 and FLAG_ZHUFU to 1. FLAG_STRENGTH, FLAG_INLAY and any other value
		// give 0.
		switch(type){
		case FLAG_SHOUHU:
			itemSimType=2;
			break;
		case FLAG_ZHUFU:
			itemSimType=1;
			break;
		default:
			break;
		}
		return itemSimType;
	}
	
	public static ItemsArray getItemsArray(ICheckItemValue icv){
		BagItems bitems=BagItems.getInstance();
		ItemsArray itemArray=null;
			// Returns whatever BagItems.filter builds with the given checker.
			itemArray=bitems.filter(icv);
		return itemArray;
	}
}
