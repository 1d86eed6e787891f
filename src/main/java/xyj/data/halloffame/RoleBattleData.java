/*
 * Decodes a fight replay: the challenger's and then the receiver's attributes, a byte count of
 * attack steps, the steps themselves, and the final result.
 */
package xyj.data.halloffame;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

/**
 * @和角色战斗信息录像
 */
public class RoleBattleData {
	public HPlayerData challenger;
	public HPlayerData receiver;
	public byte attackCount;
	public ArrayList<AttackData> attacks = new ArrayList<AttackData>();
	public boolean result; // true-胜利; false - 失败

	public RoleBattleData(Packet msg) {
		challenger = new HPlayerData(msg);
		receiver = new HPlayerData(msg);
		attackCount = msg.decodeByte();

		for (int i = 0; i < attackCount; i++) {
			attacks.add(new AttackData(msg));
		}

		// The result is read after all steps, so the step count must match the steps actually
		// sent.
		result = msg.decodeBoolean();
	}
}
