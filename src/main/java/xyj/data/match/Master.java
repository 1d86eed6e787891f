/*
 * Decodes a wedding officiant: id, gender, level and name, then equipment data. EquipData reads
 * from the same packet, so that read must stay last.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

import xyj.data.role.EquipData;

/**
 * 证婚人
 * 
 */
public class Master {
	/** 编号 */
	public int id;
	/** 名称 */
	public String name;
	/** 性别 */
	public byte gender;
	/** 等级 */
	public short roleLevel;
	/** 装备数据 */
	public EquipData equipData;

	public Master(Packet in) {
		id = in.decodeInt();
		gender = in.decodeByte();
		roleLevel = in.decodeShort();
		name = in.decodeString();
		equipData = new EquipData(in);
	}
}
