/*
 * Decodes a short id, then lets ItemValue read the item data that follows in the same packet.
 */
package xyj.data.athletics;

import com.qq.engine.net.Packet;

import xyj.data.item.ItemValue;

public class ASCellData {
	public short id;
	
	/** 道具 */
	public ItemValue itemValue;
	
	public ASCellData(Packet packet){
		id = packet.decodeShort();
		
		itemValue = new ItemValue(packet);
	}
}
