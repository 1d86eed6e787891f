/*
 * Reads one gift entry from a packet: the item count as a byte, then the item name, logging each
 * as it is decoded.
 */
package xyj.data.citysuqare;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

public class GiftTempData {
	public byte itemCount;
	public String itemName;
	
	public GiftTempData(Packet packet) {
		itemCount = packet.decodeByte();
		Debug.w("个数:" + itemCount);
		itemName = packet.decodeString();
		Debug.w("名字:" + itemName);
	}
}
