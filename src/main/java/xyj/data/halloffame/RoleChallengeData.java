/*
 * Decodes one sensed challenge target from a packet: id, name, fighting power and ranking, in that
 * order.
 */
package xyj.data.halloffame;

import com.qq.engine.net.Packet;

/**
 * @感应出来的角色
 */
public class RoleChallengeData {
	public int id;				// 角色id
	public String name;			// 角色名称
	public int fighting;		// 角色战斗力
	public int ranking;			// 角色排名

	public RoleChallengeData(Packet msg) {
		id = msg.decodeInt();
		name = msg.decodeString();
		fighting = msg.decodeInt();
		ranking = msg.decodeInt();
	}
}
