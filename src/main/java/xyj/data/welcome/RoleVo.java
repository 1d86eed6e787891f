/*
 * Role summary decoded from a packet in order: id, name, gender, then equipment data read from the
 * same stream.
 */
package xyj.data.welcome;

import com.qq.engine.net.Packet;

import xyj.data.role.EquipData;

public class RoleVo {
	public int id;
	public String name;
	public byte gender;
	public EquipData equip;

	public RoleVo() {
	}

	public RoleVo(Packet in) {
		this.id = in.decodeInt();
		this.name = in.decodeString();
		gender = in.decodeByte();
		equip = new EquipData(in);
	}
}
