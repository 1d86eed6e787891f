/*
 * Decodes from a packet, in this order, a hole count byte, that many hole records, a bound-skill
 * string and a maximum hole byte; the read order must match the packet layout.
 */
package xyj.data.item;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

/**
 * 宝石信息
 * 
 */
public class ShieldData {
	public byte holeSize;
	public ArrayList<ShieldHoleData> holeDatas;
	public String bindSkillInfo;
	public byte holeMax;

	public ShieldData(Packet packet) {
		holeSize = packet.decodeByte();

		if (holeDatas == null) {
			holeDatas = new ArrayList<ShieldHoleData>();
		} else {
			holeDatas.clear();
		}
		for (int m = 0; m < holeSize; m++) {
			holeDatas.add(new ShieldHoleData(packet));
		}
		bindSkillInfo = packet.decodeString();
		holeMax = packet.decodeByte();
	}

}
