/*
 * Decodes one attack step of a recorded fight: the side flag, the attack type (one of the three
 * ATTACK_T constants), and the attacker's and defender's current life and anger, in fixed order.
 */
package xyj.data.halloffame;

import com.qq.engine.net.Packet;

/**
 * @和角色战斗信息录像攻击录像
 */
public class AttackData {
	public final static byte ATTACK_T1 = 1;// 普通攻击
	public final static byte ATTACK_T2 = 2;// 异常攻击
	public final static byte ATTACK_T3 = 3;// 技能攻击

	public boolean isRight;				// 攻击方
	public byte attackType;				// 攻击方式
	public int currLife1;				// 攻击者生命
	public int currLife2;				// 防御者生命
	public short currAnger1;			// 攻击者怒气
	public short currAnger2;			// 防御者怒气

	public AttackData(Packet msg) {
		isRight = msg.decodeBoolean();
		attackType = msg.decodeByte();
		currLife1 = msg.decodeInt();
		currLife2 = msg.decodeInt();
		currAnger1 = msg.decodeShort();
		currAnger2 = msg.decodeShort();
	}
}
