/*
 * Decodes one player's guild application from a packet, reading id, name, level, apply time text,
 * ranking and gender in that order.
 */
package xyj.data.guild;

import com.qq.engine.net.Packet;

/**
 * @帮派申请玩家数据
 */
public class GuildApplyValue {
	public int id;
	public String name;
	public short level;
	public String applyTime;
	public int ranking;

	public byte gender; // 性别（填充数据使用）

	public GuildApplyValue(Packet msg) {
		id = msg.decodeInt();// 用户id
		name = msg.decodeString(); // 名称
		level = msg.decodeShort(); // 等级
		applyTime = msg.decodeString(); // 申请时间 x小时前
		ranking = msg.decodeInt(); // 排名
		gender = msg.decodeByte();// 性别
	}
}
