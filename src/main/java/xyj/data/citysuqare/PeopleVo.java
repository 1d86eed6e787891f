/*
 * Holds one person listed on the city square, decoded field by field from a packet in a fixed
 * order; the type argument decides whether a trailing distance string follows.
 */
package xyj.data.citysuqare;

import com.qq.engine.net.Packet;

// 城市广场人物对象
public class PeopleVo {
	public int id;
	public String name;// 名称
	public byte gender;// 性别
	public short level;// 等级
	public String location;// 地点
	public boolean online;// 是否在线
	/**
	 * 是否好友
	 */
	public boolean isFriend;
	/**
	 * 距离
	 */
	public String distance = "10Km";

	public PeopleVo() {
	}

	public PeopleVo(Packet packet) {
		this(packet, (byte) 0);
	}

	public PeopleVo(Packet packet, byte type) {
		id = packet.decodeInt();
		name = packet.decodeString();
		gender = packet.decodeByte();
		level = packet.decodeShort();
		location = packet.decodeString();
		online = packet.decodeBoolean();
		// Only type 1 carries a distance on the wire; any other type leaves distance empty,
		// replacing the "10Km" default.
		if (type == 1) {// 带距离
			distance = packet.decodeString();
		} else {
			distance = "";
		}
	}
}
