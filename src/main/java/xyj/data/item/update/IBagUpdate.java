/*
 * Callback interface with one method; the implementer receives the whole ItemsArray at once.
 */
package xyj.data.item.update;

import xyj.data.item.ItemsArray;

/** Told when the bag's items change. */
public interface IBagUpdate {
	void bagUpdate(ItemsArray items);
}
