/*
 * Decodes a token item's id, name and value once in the constructor. It then reads the couple's
 * intimacy, level and life through update, which can be called again with later packets.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

public class LoveEathOtherValue {

	/** 元宝道具编号 */
	public byte tokenId;
	/** 元宝道具名称 */
	public String tokenName;
	/** 元宝道具价值 */
	public byte exp;
	/** 亲密度1 */
	public int intimacy1;
	/** 亲密度2 */
	public int intimacy2;
	/** 情侣等级 */
	public int level;
	/** 情侣寿命 */
	public int life;

	public LoveEathOtherValue(Packet in) {
		tokenId = in.decodeByte();
		tokenName = in.decodeString();
		exp = in.decodeByte();
		update(in);
	}
	
	public void update(Packet in) {
		intimacy2 = in.decodeInt();
		// intimacy1 is sent only when intimacy2 is nonzero; otherwise it keeps its previous value,
		// which is 0 on first construction.
		if (intimacy2 != 0) {
			intimacy1 = in.decodeInt();
		}
		level = in.decodeInt();
		life = in.decodeInt();
	}
}
