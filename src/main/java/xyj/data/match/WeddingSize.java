/*
 * Decodes a wedding size option: byte id, int price, then exactly three short award values read in
 * sequence.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

/**
 * 婚礼大小
 * 
 */
public class WeddingSize {

	/** 编号 */
	public byte id;
	/** 费用 */
	public int price;
	/** 奖励 */
	public short award[];

	/** 构造器 */
	public WeddingSize(Packet in) {
		id = in.decodeByte();
		price = in.decodeInt();
		award = new short[3];
		for (int i = 0; i < award.length; i++) {
			award[i] = in.decodeShort();
		}
	}
}
