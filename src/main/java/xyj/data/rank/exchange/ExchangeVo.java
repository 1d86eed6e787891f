/*
 * Decodes one level's exchange group: a level byte, a count byte, then that many entries, each
 * tagged with the level and its position.
 */
package xyj.data.rank.exchange;

import com.qq.engine.net.Packet;

public class ExchangeVo {
	public byte level;
	public ExchangeItemValue[] items;

	public ExchangeVo(Packet packet) {
		level = packet.decodeByte();
		byte count = packet.decodeByte();
		items = new ExchangeItemValue[count];
		for (int i = 0; i < count; i++) {
			items[i] = new ExchangeItemValue(packet);
			items[i].rankLevel = level;
			items[i].index = (byte) i;
		}
	}

}
