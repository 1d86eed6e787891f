/*
 * Decodes a gift from a packet in fixed order: byte id, name, int price, then int intimacy.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

/**
 * 礼物
 * 
 */
public class Gift {

	/** 礼物编号 */
	public byte id;
	/** 名称 */
	public String name;
	/** 价值 */
	public int price;
	/** 亲密度 */
	public int intimacy;

	public Gift(Packet in) {
		id = in.decodeByte();
		name = in.decodeString();
		price = in.decodeInt();
		intimacy = in.decodeInt();
	}
}
