/*
 * Single-method predicate that callers implement to filter ItemValue objects.
 */
package xyj.data.item;

/** Tells whether an item belongs in a list. */
public interface ICheckItemValue {
	boolean checkItemValue(ItemValue item);
}
