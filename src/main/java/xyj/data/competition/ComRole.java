/*
 * Holds one contestant; the packet constructor reads only id then name, leaving gender, win rate,
 * fight power and equipment data for callers to fill.
 */
package xyj.data.competition;

import com.qq.engine.net.Packet;

import xyj.data.role.EquipData;

// 参赛人物角色
public class ComRole {
	public int id;
	public String name;
	public byte gender;
	public byte winRate;// 获胜几率
	public int fight;// 战力
	public EquipData equipData;// 装备数据

	public ComRole() {
	}

	public ComRole(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();

	}

}
