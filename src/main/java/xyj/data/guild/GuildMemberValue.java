/*
 * Holds one guild member decoded from a packet, plus optional detail display data attached later
 * through setRDetData.
 */
package xyj.data.guild;

import com.qq.engine.net.Packet;

import xyj.data.citysuqare.RDetData;

/**
 * @帮派成员信息
 */
public class GuildMemberValue {
	public byte post;
	public String name;
	public int contribution;
	public int id;
	public boolean online;
	public short level;
	public boolean isFriend;

	// 点击显示详情外显数据
	public boolean hasDetail;
	public RDetData rDetData;

	/**
	 * hasDetail becomes true on every call, even if the argument is null.
	 */
	public void setRDetData(RDetData rDetData) {
		this.hasDetail = true;
		this.rDetData = rDetData;
	}

	public GuildMemberValue(Packet msg) {
		post = msg.decodeByte(); // 职位
		name = msg.decodeString(); // 名称
		contribution = msg.decodeInt(); // 贡献
		id = msg.decodeInt(); // id
		online = msg.decodeBoolean(); // 是否在线
		level = msg.decodeShort(); // 等级
		isFriend = msg.decodeBoolean(); // 是否可加为好友
	}
}
