/*
 * Stand-in for the game's server (see GameServer): taking the VIP gifts: the daily gift, once a
 * day for a VIP, and the big (tuhao) gifts, as many as the hero has due (handler 24, PayHandler).
 */
package gameserver;

import java.util.HashMap;

import com.qq.engine.net.Packet;

public class VipGiftArea extends Area {

	/** The daily gift's copper and a big gift's gold. */
	public static final int DAILY_COPPER = 500, BIG_GOLD = 100;

	/** What a hero may take: whether it took today's gift, and the big gifts due. */
	public static class Gifts {
		public boolean dailyTaken;
		public byte big;
	}

	private final HashMap<Integer, Gifts> gifts = new HashMap<Integer, Gifts>();

	VipGiftArea(GameServer server) {
		super(server, 24);
	}

	public synchronized Gifts gifts(int roleId) {
		return gifts.computeIfAbsent(roleId, k -> new Gifts());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 3) {
			return false;
		}
		RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
		Gifts g = gifts(c.heroId);
		String text = null;
		if (p.getOption() == 1 && h.vipLevel > 0 && !g.dailyTaken) {
			g.dailyTaken = true;
			h.copper += DAILY_COPPER;
			text = "Daily gift: " + DAILY_COPPER + " copper";
		} else if (p.getOption() == 2 && g.big > 0) {
			g.big--;
			h.gold += BIG_GOLD;
			text = "Big gift: " + BIG_GOLD + " gold";
		}
		Packet r = reply(4, text == null ? 1 : 0);
		r.enter(h.vipLevel > 0 && !g.dailyTaken);
		r.enter(g.big);
		r.enter(text == null ? "No gift to take" : text);
		c.send(p, r);
		server.area(RoleArea.class).pushProperty(h);
		return true;
	}
}
