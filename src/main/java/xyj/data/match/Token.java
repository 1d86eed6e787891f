/*
 * Decodes a token item from a packet in fixed order: byte id, int price, name, then byte value.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

/** 元宝道具 */
public class Token {

	/** 道具编号 */
	public byte id;
	/** 价格 */
	public int price;
	/** 名称 */
	public String name;
	/** 价值 */
	public byte exp;

	public Token(Packet in) {
		id = in.decodeByte();
		price = in.decodeInt();
		name = in.decodeString();
		exp = in.decodeByte();
	}
}
