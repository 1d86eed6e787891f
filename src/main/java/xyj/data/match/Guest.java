/*
 * Reads a wedding party guest from a packet in fixed order: int id, name, then attendance flag.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

/**
 * 婚礼派对嘉宾
 * 
 */
public class Guest {

	/** 嘉宾编号 */
	public int id;
	/** 名称 */
	public String name;
	/** 是否参加 */
	public boolean isPresent;

	/** 构造器 */
	public Guest(Packet in) {
		id = in.decodeInt();
		name = in.decodeString();
		isPresent = in.decodeBoolean();
	}
}
