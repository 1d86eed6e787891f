/*
 * Fixed-capacity item store that works in one of two modes chosen at construction. With keyAsIndex
 * true each item sits at the slot equal to its key, size stays at maxCount and empty slots are
 * null; otherwise items are packed from slot 0, size counts them and key lookups scan linearly.
 * Mutators, lookups and filters all branch on this flag, so changing it after items are stored
 * changes how existing slots are read.
 */
package xyj.data.item;

public class ItemsArray {

	protected short size;

	protected short maxCount;

	protected ItemValue[] items;

	// 如果使用数组下标当做key使用则此为true
	protected boolean keyAsIndex = false;

	protected ItemsArray() {
	}

	public ItemsArray(short aSize, boolean keyIsIndex) {
		keyAsIndex = keyIsIndex;
		maxCount = aSize;
		size = (short) (keyAsIndex ? maxCount : 0);

		items = new ItemValue[maxCount];
	}

	public void init() {
		for (short i = 0; i < maxCount; i++) {
			items[i] = null;
		}
		size = (short) (keyAsIndex ? maxCount : 0);

	}

	/**
	 * Nulls every slot; size is reset only in packed mode, since key mode keeps size equal to
	 * capacity.
	 */
	public void cleanAll() {
		for (int i = 0; i < maxCount; i++) {
			replaceByIndex(i, null);
		}
		if (!keyAsIndex) {
			size = 0;
		}
	}

	// 如果使用数组下标当做key使用
	public ItemValue getByKey(short key) {
		if (!keyAsIndex) {
			for (int i = 0; i < size; i++) {
				if (items[i] != null && items[i].getKey() == key) {
					return items[i];
				}
			}
			return null;
		} else {
			return getByIndex(key);
		}

	}

	/**
	 * In packed mode only the first item with that key is replaced, and passing null leaves a gap
	 * without lowering size; in key mode the key is used directly as the slot index.
	 */
	public void replaceByKey(int key, ItemValue item) {
		if (!keyAsIndex) {
			for (int i = 0; i < size; i++) {
				if (items[i] != null && items[i].getKey() == key) {
					items[i] = item;
					break;
				}
			}
		} else {
			items[key] = item;
		}

	}

	public void remove(int key) {
		// 删除一个元素
		if (!keyAsIndex) {
			int index = getIndexBykey(key);
			if (index >= 0) {
				removeByIndex(index);
			}
			return;
		}
		replaceByKey(key, null);
	}

	/**
	 * Fills the first empty slot; when every slot is taken the item is dropped without notice.
	 */
	public void append(ItemValue item) {
		for (int i = 0; i < maxCount; i++) {
			if (items[i] == null) {
				items[i] = item;
				if (!keyAsIndex) {
					size++;
				}
				break;
			}
		}
	}

	/**
	 * Stores only into an empty slot, so an occupied key is left unchanged; a key outside 0 to
	 * maxCount-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void appendByKey(int key, ItemValue item) {
		if (items[key] == null) {
			items[key] = item;
			if (!keyAsIndex) {
				size++;
			}
		}

	}

	// 交换key的物品
	public void exchangeKey(short srcKey, short destKey) {

		// The source is copied and re-keyed to destKey, the destination (if any) is copied and
		// re-keyed to srcKey, then each is written into the other's slot; an empty destination
		// leaves the source slot null.
		ItemValue tempSrcItem = getByKey(srcKey).getCopy();

		ItemValue tempDestItem = getByKey(destKey);

		tempSrcItem.setKey(destKey);

		if (tempDestItem != null) {
			tempDestItem = tempDestItem.getCopy();
			tempDestItem.setKey(srcKey);
		}

		replaceByKey(srcKey, tempDestItem);
		replaceByKey(destKey, tempSrcItem);

	}

	public ItemValue getByIndex(int index) {

		if (index < 0 || index >= maxCount) {

			return null;
		}

		return items[index];
	}

	public void replaceByIndex(int index, ItemValue item) {
		items[index] = item;
	}

	public int getIndexBykey(int key) {
		if (!keyAsIndex) {
			for (int i = 0; i < size; i++) {
				if (items[i] != null && items[i].getKey() == key) {
					return i;
				}
			}
			return -1;
		} else {
			return key;
		}

	}

	/**
	 * In packed mode later items shift left: with size 4, removing index 1 moves slots 2 and 3
	 * down one place, clears slot 3 and leaves size 3.
	 */
	public void removeByIndex(int index) {
		replaceByIndex(index, null);
		if (!keyAsIndex) {
			size--;
			for (int i = index; i < size; i++) {
				items[i] = items[i + 1];
			}
			items[size] = null;
		}
	}

	public ItemsArray filter(ICheckItemValue checker) {
		ItemsArray v = null;
		v = filter(checker, size);
		return v;
	}

	public ItemsArray filter(ICheckItemValue checker, short newCapacity) {
		ItemsArray v = filter(checker, newCapacity, false);

		return v;
	}

	/**
	 * Scans slots 0 to size-1, copies each non-null item and keeps it when the checker accepts it
	 * or the checker is null; the result has newCapacity slots and, in key mode, places each copy
	 * at its key.
	 */
	public ItemsArray filter(ICheckItemValue checker, short newCapacity, boolean newKeyAsIndex) {
		ItemsArray v = null;
		v = new ItemsArray(newCapacity, newKeyAsIndex);
		for (int i = 0; i < size; i++) {
			ItemValue item = getByIndex(i);
			if (item != null) {
				ItemValue tempItem = item.getCopy();

				if (checker != null) {
					if (checker.checkItemValue(tempItem)) {
						if (newKeyAsIndex) {
							v.appendByKey(tempItem.getKey(), tempItem);
						} else {
							v.append(tempItem);
						}

					}
				} else {
					if (newKeyAsIndex) {
						v.appendByKey(tempItem.getKey(), tempItem);
					} else {
						v.append(tempItem);
					}
				}
			}
		}

		return v;

	}

	public int getSize() {
		return size;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public boolean isKeyAsIndex() {
		return keyAsIndex;
	}

	public void setKeyAsIndex(boolean keyAsIndex) {
		this.keyAsIndex = keyAsIndex;
	}

	/**
	 * 根据条件获取道具
	 * 
	 * @param checker
	 * @return
	 */
	public ItemValue getItemByFilter(ICheckItemValue checker) {
		// Returns a copy of the first match whose count is the total over all matches, e.g. stacks
		// of 5, 10 and 3 give 18; with a null checker or no match the result is null.
		ItemValue v = null;
		ItemValue tempItem;
		for (int i = 0; i < size; i++) {
			tempItem = getByIndex(i);
			if (tempItem != null) {
				if (checker != null) {
					if (checker.checkItemValue(tempItem.getCopy())) {
						if (v == null) {
							v = tempItem.getCopy();

						}

						else {

							int cc = v.getCount();
							v.setCount(cc + tempItem.getCount());
						}
					}
				}

			}
		}
		return v;
	}

}
