/*
 * Stand-in for the game's server (see GameServer): the texts that the level-up pop-up lists, what
 * the hero gains with the new level (handler 1, RoleHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class LevelupArea extends Area {

	/** What a new level gives, one line each. */
	public final ArrayList<String> gains = new ArrayList<String>();

	LevelupArea(GameServer server) {
		super(server, 1);
		gains.add("Attack +10");
		gains.add("Defense +5");
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 0xa3) {
			return false;
		}
		Packet r = reply(0xa4, 0);
		r.enter((byte) gains.size());
		for (String gain : gains) {
			r.enter(gain);
		}
		c.send(p, r);
		return true;
	}
}
