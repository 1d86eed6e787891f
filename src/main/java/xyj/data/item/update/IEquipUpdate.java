/*
 * Single-method callback; the implementer receives the whole ItemsArray at once.
 */
package xyj.data.item.update;

import xyj.data.item.ItemsArray;

/** Told when the equipped items change. */
public interface IEquipUpdate {
	void equipUpdate(ItemsArray items);
}
