/*
 * Holds one eagerly created, process-wide ordered list of ItemValue objects; each method forwards
 * to the backing ArrayList, so index errors surface as its exceptions.
 */
package xyj.data.item;

import java.util.ArrayList;

public class SellItemList {

	private ArrayList<ItemValue> items = new ArrayList<ItemValue>();

	private static SellItemList instance = new SellItemList();

	public static SellItemList getInstance() {
		return instance;
	}

	public int size() {
		return items.size();
	}

	public void add(int index, ItemValue item) {
		items.add(index, item);
	}

	public void add(ItemValue item) {
		items.add(item);
	}

	public ItemValue get(int index) {
		return items.get(index);
	}

	public void remove(int index) {
		items.remove(index);
	}

	public void clean() {
		items.clear();
	}

}
