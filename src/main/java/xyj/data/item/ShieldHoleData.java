/*
 * Decodes one hole as index, open-state and inlay bytes; a value of 1 marks open or inlaid, and
 * only an inlaid hole reads a following ItemValue from the packet.
 */
package xyj.data.item;

import com.qq.engine.net.Packet;

/**
 * 装备宝石孔数据
 * 
 */
public class ShieldHoleData {
	public String openLimit = "未开启";
	public byte index;
	private byte openState;
	private byte inlay;
	public ItemValue itemValue;

	public ShieldHoleData(Packet packet) {
		index = packet.decodeByte();
		openState = packet.decodeByte();

		inlay = packet.decodeByte();
		if (isInlay()) {
			itemValue = new ItemValue(packet);
		}
	}

	public boolean isOpen() {
		return openState == 1;
	}

	public boolean isInlay() {
		return inlay == 1;
	}
}
