/*
 * Decodes id, name, hp and hp maximum from the reply in that order; the values are kept exactly as
 * sent, with no checks.
 */
package game.data;

import com.qq.engine.net.Packet;

/**
 * The world boss, as the reply to reqBattleWorldBoss gives it: int id, String name, int hp,
 * int hp maximum.
 */
public class WorldBossData {
	public int id;
	public String name;
	public int hp;
	public int hpMax;

	public WorldBossData(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		hp = packet.decodeInt();
		hpMax = packet.decodeInt();
	}
}
