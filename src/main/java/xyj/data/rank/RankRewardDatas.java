/*
 * Singleton holding rank reward items and whether they can be claimed. Each pasre call replaces
 * all of it.
 */
package xyj.data.rank;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

import xyj.data.item.ItemValue;

public class RankRewardDatas {

	private static RankRewardDatas instance;
	public ArrayList<ItemValue> items = new ArrayList<ItemValue>();
	public boolean isCanAward;
	public int itemSize;
	public boolean isHasData;

	public static RankRewardDatas getInstance() {
		if (instance == null) {
			instance = new RankRewardDatas();
		}
		return instance;
	}

	public RankRewardDatas() {
	}

	public ItemValue getItemValue(int index) {
		// Bounded by itemSize, which pasre sets to the list size, so any index outside
		// 0..itemSize-1 gives null.
		return index < itemSize && index > -1 ? items.get(index) : null;
	}

	public void pasre(Packet packet) {
		// Option 0 means the reward can be claimed, and any other value means it cannot.
		isCanAward = packet.getOption() == 0 ? true : false;
		items.clear();
		byte count = packet.decodeByte();
		for (int i = 0; i < count; i++) {
			ItemValue itemValue = new ItemValue(packet);
			items.add(itemValue);
		}
		itemSize = count;
		isHasData = count > 0 ? true : false;
	}

}
