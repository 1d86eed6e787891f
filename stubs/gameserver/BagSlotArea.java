/*
 * Stand-in for the game's server (see GameServer): the slots of the hero's bag (BagArea):
 * unlocking eight more for gold, and tidying the items into the first slots, equipment first;
 * a refusal comes as a passing tip (NoticeArea), since neither request has a reply of its own
 * (handler 8, ItemHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;

import com.qq.engine.net.Packet;

public class BagSlotArea extends Area {

	/** What unlocking eight slots costs in gold. */
	public static final int EXPAND_GOLD = 20;

	BagSlotArea(GameServer server) {
		super(server, 8);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		BagArea bags = server.area(BagArea.class);
		switch (p.getType()) {
		case 162: {
			RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
			if (bags.unlockSize >= 80) {
				server.area(NoticeArea.class).tip(c.heroId, "The bag has all its slots", 3);
			} else if (h.gold < EXPAND_GOLD) {
				server.area(NoticeArea.class).tip(c.heroId, "Not enough gold", 3);
			} else {
				h.gold -= EXPAND_GOLD;
				bags.unlockSize += 8;
				server.area(RoleArea.class).pushProperty(h);
				c.send(p, reply(36, bags.unlockSize));
			}
			return true;
		}
		case 224: {
			Packet r;
			synchronized (bags) {
				ArrayList<BagArea.Item> items = bags.bag(c.heroId);
				items.sort(Comparator.comparingInt((BagArea.Item it) -> it.ptype).thenComparingInt(it -> it.id));
				r = reply(6, items.size());
				r.setId(bags.unlockSize);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).key = (short) i;
					BagArea.enterItem(r, items.get(i));
				}
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}
}
