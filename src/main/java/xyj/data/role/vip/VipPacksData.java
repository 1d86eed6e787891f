/*
 * Holds the VIP level a pack needs and the pack's item list, both decoded from a packet.
 */
package xyj.data.role.vip;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.item.ItemValue;

public class VipPacksData {
	/**领取礼包所需的vip等级*/
	public byte level;
	public byte itemsCount;
	public ArrayList<ItemValue> items=new ArrayList<ItemValue>();
	/**
	 * Appends to items without clearing them; update clears the list first, so refreshes should go
	 * through update.
	 */
	public void init(Packet packet){
		level=packet.decodeByte();
		itemsCount=packet.decodeByte();
		for(int i=0;i<itemsCount;i++){
			items.add(new ItemValue(packet));
		}
		Debug.i(this, "  itemscount=",itemsCount);
	}
	public void update(Packet packet){
		items.clear();
		init(packet);
	}
}
