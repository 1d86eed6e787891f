/*
 * Stand-in for the game's server (see GameServer): buying stamina with gold, at the price and for
 * the amount that the hero's data names (handler 8, ItemHandler).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class StaminaArea extends Area {

	/** The gold that one purchase costs and the stamina it gives, as RoleArea tells the client. */
	static final short PRICE = 10;
	static final short VALUE = 20;

	StaminaArea(GameServer server) {
		super(server, 8);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 56) {
			return false;
		}
		RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
		Packet r;
		if (h.gold < PRICE) {
			r = reply(57, 1);
			r.enter("Not enough gold");
		} else {
			h.gold -= PRICE;
			h.tili += VALUE;
			server.area(RoleArea.class).pushProperty(h);
			r = reply(57, 0);
			r.enter("Stamina +" + VALUE);
			r.enter(PRICE);
			r.enter(VALUE);
		}
		c.send(p, r);
		return true;
	}
}
