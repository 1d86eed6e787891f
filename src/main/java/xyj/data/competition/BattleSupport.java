/*
 * Decodes one support record from a packet in a fixed order: contest type byte, round byte, name,
 * win or loss byte, and the copper-coin amount as an int.
 */
package xyj.data.competition;

import com.qq.engine.net.Packet;

public class BattleSupport {
	public byte rankType;// 赛的类型
	public byte changci;// 场次
	public String name;// 名称
	public byte winOrLose;// 输赢
	public int moneyTongBi;// 金额(铜币)

	public BattleSupport(Packet packet) {
		rankType = packet.decodeByte();

		changci = packet.decodeByte();

		name = packet.decodeString();

		winOrLose = packet.decodeByte();

		moneyTongBi = packet.decodeInt();

	}

}
