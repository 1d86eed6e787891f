/*
 * Stand-in for the game's server (see GameServer): the rank titles and the battle points each one
 * starts at (handler 1, RoleHandler).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class RankArea extends Area {

	private static final String[] TITLES = { "Soldier", "Captain", "General" };

	RankArea(GameServer server) {
		super(server, 1);
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 0x71) {
			return false;
		}
		// The option carries the count; thresholds rise.
		Packet r = reply(0x72, TITLES.length);
		for (int i = 0; i < TITLES.length; i++) {
			r.enter((byte) (i + 1));
			r.enter(TITLES[i]);
			r.enter(i * 1000);
			r.enter("Attack +" + i * 10);
		}
		c.send(p, r);
		return true;
	}
}
