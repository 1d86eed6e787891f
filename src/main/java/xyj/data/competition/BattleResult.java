/*
 * Holds the winner id of one bout; only winId is read from a packet, while over keeps its default
 * unless set.
 */
package xyj.data.competition;

import com.qq.engine.net.Packet;

/**
 * 战报
 */
public class BattleResult {

	public int winId;
	public boolean over;

	public BattleResult() {
	}

	public BattleResult(Packet packet) {
		winId = packet.decodeInt();
	}

}
