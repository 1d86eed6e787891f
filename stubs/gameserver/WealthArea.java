/*
 * Stand-in for the game's server (see GameServer): the wealth draw, a few a day: the first is
 * free, each next one costs more gold, and each gives copper (handler 8, ItemHandler).
 */
package gameserver;

import java.util.HashMap;

import com.qq.engine.net.Packet;

public class WealthArea extends Area {

	public static final int DRAWS = 3, GOLD_STEP = 10, COPPER = 1000;

	/** The draws that each hero made today. */
	public final HashMap<Integer, Integer> draws = new HashMap<Integer, Integer>();

	WealthArea(GameServer server) {
		super(server, 8);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 177) {
			return false;
		}
		RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
		int done = draws.getOrDefault(c.heroId, 0);
		if (p.getOption() == 1) {
			if (done >= DRAWS || h.gold < done * GOLD_STEP) {
				Packet r = reply(178, 1);
				r.enter(done >= DRAWS ? "No draws left today" : "Not enough gold");
				c.send(p, r);
				return true;
			}
			h.gold -= done * GOLD_STEP;
			h.copper += COPPER;
			draws.put(c.heroId, ++done);
			server.area(RoleArea.class).pushProperty(h);
		}
		Packet r = reply(178, 0);
		r.enter(DRAWS - done);
		if (done >= DRAWS) {
			r.enter("No draws left today");
		}
		r.enter(done * GOLD_STEP);
		r.enter(COPPER);
		c.send(p, r);
		return true;
	}
}
