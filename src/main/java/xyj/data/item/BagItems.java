/*
 * Keeps the bag as a singleton built by init(size) on an ItemsArray; bagUpdate() recounts items
 * and then notifies registered IBagUpdate listeners, and clean() releases item resources and drops
 * the instance, so init must run again before reuse.
 */
package xyj.data.item;

import java.util.ArrayList;

import xyj.data.item.update.IBagUpdate;

/**
 * 背包数据类
 * 
 */
public class BagItems extends ItemsArray {
	/**
	 * 背包物品数组槽位的最大值
	 */
	public static final byte ONE_SIZE = 80;

	/**
	 * 当前已解锁的背包数量
	 */
	public static byte unlockSize;
	private static BagItems instance;

	/**
	 * 物品数量
	 */
	public int itemCount;

	/**
	 * 是否已放满
	 */
	public static boolean isFull;
	/**
	 * 是否第一次接收到包裹信息
	 */
	public static boolean isFrist;

	private ArrayList<IBagUpdate> bagUpdateList = new ArrayList<IBagUpdate>();

	private BagItems(short size) {
		super(size, true);
	}

	public static BagItems getInstance() {
		return instance;
	}

	/**
	 * @param size  格子数量，超过 ONE_SIZE 时按 ONE_SIZE 计
	 */
	public static void init(short size){
		// Clamps the size to ONE_SIZE, e.g. a size of 100 gives 80 slots.
		short initSize = (size>ONE_SIZE ? ONE_SIZE : size);
		instance = new BagItems(initSize);
	}
	
	public void addBagUpdate(IBagUpdate update) {
		bagUpdateList.add(update);
	}

	public void bagUpdate() {
		// Recounts first so listeners see the current itemCount and isFull.
		checkFull();
		for (int i = 0; i < bagUpdateList.size(); i++) {
			bagUpdateList.get(i).bagUpdate(this);
		}
	}

	public void checkFull() {
		itemCount = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				itemCount++;
			}
		}

		// Counts every array slot but compares the count with unlockSize: with 40 unlocked and 40
		// items held, the bag is full.
		isFull = unlockSize <= itemCount;
	}

	public void clean() {
		for (int i = 0; i < size; i++) {
			ItemValue iv = getByIndex(i);
			if (iv != null) {
				iv.getItemBase().di.destroy();
			}
		}
		unlockSize = 0;
		isFull = isFrist = false;
		instance = null;
		bagUpdateList = null;
	}

	public void removeBagUpdate(IBagUpdate update) {
		bagUpdateList.remove(update);
	}

	public void resume() {
		init();
	}
}
