/*
 * Bag filter that accepts only items whose base ptype is 4 and whose subtype is 3; it rejects
 * every other item.
 */
package xyj.game.square.smithy.itemcheck;

import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;

/**
 * 去除添加晶石的麻烦，重写判断函数。
 *
 */
public class AppendStoneFilter implements ICheckItemValue {

    @Override
    public boolean checkItemValue(ItemValue value) {
        return (value.getItemBase().getPtype() == (byte) 4)
                && (value.getItemBase().getSubtype() == (byte) 3);
    }
}
