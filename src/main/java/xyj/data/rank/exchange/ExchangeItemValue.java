/*
 * Decodes an integral int and then an ItemValue. index and rankLevel are not read from the packet;
 * ExchangeVo sets them.
 */
package xyj.data.rank.exchange;

import com.qq.engine.net.Packet;

import xyj.data.item.ItemValue;

public class ExchangeItemValue {
	public ItemValue iv;
	public int integral;

	public byte index;
	public byte rankLevel;

	public ExchangeItemValue(Packet packet) {
		integral = packet.decodeInt();
		iv = new ItemValue(packet);
	}
}
