/*
 * Decodes a tournament participant from a packet in fixed order: int id, int level, gender byte,
 * name, then state byte.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

/**
 * 比武大会人物数据
 * 
 */
public class MatchRole {

	/** 编号 */
	public int id;
	/** 等级 */
	public int level;
	/** 性别 */
	public byte gender;
	/** 名称 */
	public String name;
	/** 状态 */
	public byte state;

	/** 构造器 */
	public MatchRole(Packet in) {
		id = in.decodeInt();
		level = in.decodeInt();
		gender = in.decodeByte();
		name = in.decodeString();
		state = in.decodeByte();
	}
}
