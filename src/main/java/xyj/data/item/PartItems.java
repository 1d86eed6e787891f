/*
 * Keeps a single key-indexed ItemsArray of at most 160 slots, built lazily by getInstance, plus a
 * list of IEquipUpdate listeners that partUpdate notifies with this store. clean tears the
 * singleton down and resets the static flags, so the next getInstance builds a fresh one.
 */
package xyj.data.item;

import java.util.ArrayList;

import xyj.data.item.update.IEquipUpdate;

/**
 * 穿在身上的装备
 */
public class PartItems extends ItemsArray {
	public static final short ONE_SIZE = 160;
	public static boolean isFull = false;
	public static boolean isFrist = false;
	private static PartItems instance;
	public static byte unlockSize;
	private ArrayList<IEquipUpdate> partUpdateList = new ArrayList<IEquipUpdate>();
	public static short[] openLevel = { 6, 8, 10, 12, 14, 17, 20, 23, 26, 30, 35, 40, 42, 45, 47, 50 };

	private PartItems(short aSize) {
		super(aSize, true);
	}

	public static PartItems getInstance() {
		if (instance == null) {
			init(ONE_SIZE);

		}
		return instance;

	}

	/**
	 * Requests above ONE_SIZE are clamped to it, and any existing instance, with its listeners, is
	 * replaced.
	 */
	public static void init(short aSize) {
		if (aSize > ONE_SIZE) {
			aSize = ONE_SIZE;
		}
		instance = new PartItems(aSize);

	}

	public void addPartUpdate(IEquipUpdate u) {
		partUpdateList.add(u);
	}

	public void partUpdate() {
		for (int i = 0; i < partUpdateList.size(); i++) {
			// 我穿过的装备赋值
			partUpdateList.get(i).equipUpdate(this);
		}
	}

	public void removePartUpdate(IEquipUpdate u) {
		partUpdateList.remove(u);
	}

	public void clean() {
		for (int i = 0; i < size; i++) {
			ItemValue ivValue = (ItemValue) getByIndex(i);
			if (ivValue != null) {
				ivValue.getItemBase().di.destroy();
			}
		}
		unlockSize = 0;
		isFull = false;
		isFrist = false;
		partUpdateList = null;
		instance = null;
	}

	public void resume() {
		this.init();
	}

}
