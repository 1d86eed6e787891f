/*
 * Decodes one tower-in pickup result from a packet, splitting its position number into turn, floor
 * and level, then reading three awards and an optional fourth.
 */
package xyj.game.square.towerin;

import com.qq.engine.net.Packet;

public class TowerInPickupVo {
	public short towerInTurn;
	public short towerInFloor;
	public short towerInLevel;
	public short towerInNum;
	public int[] towerInLevelAward = new int[4];
	public boolean hasStone;

	public TowerInPickupVo(Packet packet) {
		towerInNum = packet.decodeShort();
		// Each turn has 60 positions, 10 levels per floor, all zero-based: towerInNum 75 gives
		// 74/60 = turn 1, 74%60 = 14, floor 14/10 = 1, level 14%10 = 4.
		towerInTurn = (short) ((towerInNum - 1) / 60);
		towerInFloor = (short) (((towerInNum - 1) % 60) / 10);
		towerInLevel = (short) (((towerInNum - 1) % 60) % 10);
		towerInLevelAward[0] = packet.decodeInt();
		towerInLevelAward[1] = packet.decodeInt();
		towerInLevelAward[2] = packet.decodeInt();
		hasStone = packet.decodeBoolean();
		// The fourth award is read only when the stone flag is set; otherwise it stays 0.
		if (hasStone) {
			towerInLevelAward[3] = packet.decodeInt();
		}
	}
}
