/*
 * Decodes one attack round from a battle packet, reading a boolean, the attack-type byte, two life
 * ints and two anger shorts in that fixed order, which must match the packet layout.
 */
package xyj.data.sociaty.singlebattle;

import com.qq.engine.net.Packet;

public class AttackVo {
	public boolean monsterFirst;
	/** 0未命中 ，1.普通攻击 ,2.暴击，3.死亡一击 */
	public byte attackType;
	public int attackLife;
	public int receiverLife;
	public short attackAnger;
	public short receiverAnger;
	public AttackVo(Packet packet){
		monsterFirst = packet.decodeBoolean();
		attackType = packet.decodeByte();
		attackLife = packet.decodeInt();
		receiverLife = packet.decodeInt();
		attackAnger = packet.decodeShort();
		receiverAnger = packet.decodeShort();
	}
}
