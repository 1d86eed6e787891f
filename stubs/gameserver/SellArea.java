/*
 * Stand-in for the game's server (see GameServer): selling items of the hero's bag (BagArea) for
 * copper at their price, and buying them back from the list of what it sold at the same price;
 * a refused buy-back comes as a passing tip (NoticeArea) (handler 8, ItemHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class SellArea extends Area {

	private final HashMap<Integer, ArrayList<BagArea.Item>> sold = new HashMap<Integer, ArrayList<BagArea.Item>>();

	SellArea(GameServer server) {
		super(server, 8);
	}

	/** What the hero sold, oldest first, as its client lists it. */
	public synchronized ArrayList<BagArea.Item> sold(int roleId) {
		return sold.computeIfAbsent(roleId, k -> new ArrayList<BagArea.Item>());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		BagArea bags = server.area(BagArea.class);
		RoleArea role = server.area(RoleArea.class);
		RoleArea.Hero h = role.hero(c.heroId);
		switch (p.getType()) {
		case 28: {
			short key = p.decodeShort();
			BagArea.Item item;
			synchronized (bags) {
				item = bags.item(c.heroId, key);
				bags.bag(c.heroId).remove(item);
			}
			Packet r = reply(29, item == null ? 1 : 0);
			if (item == null) {
				r.enter("No such item");
				c.send(p, r);
				return true;
			}
			h.copper += item.money * item.count;
			r.enter("Sold " + item.name + " for " + item.money * item.count + " copper");
			c.send(p, r);
			Packet gone = reply(7, 0);
			gone.setId(key);
			gone.enter((short) 0);
			c.send(p, gone);
			Packet listed = reply(82, 0);
			listed.enter((byte) sold(c.heroId).size());
			BagArea.enterItem(listed, item);
			sold(c.heroId).add(item);
			c.send(p, listed);
			role.pushProperty(h);
			return true;
		}
		case 81: {
			int index = p.decodeByte();
			int id = p.decodeInt();
			ArrayList<BagArea.Item> list = sold(c.heroId);
			BagArea.Item item = index >= 0 && index < list.size() && list.get(index).id == id ? list.get(index) : null;
			String refused = item == null ? "No such item sold"
					: h.copper < item.money * item.count ? "Not enough copper"
							: bags.bag(c.heroId).size() >= bags.unlockSize ? "The bag is full" : null;
			if (refused != null) {
				server.area(NoticeArea.class).tip(c.heroId, refused, 3);
				return true;
			}
			h.copper -= item.money * item.count;
			list.remove(index);
			Packet r = reply(82, 1);
			r.enter((byte) index);
			c.send(p, r);
			bags.give(c.heroId, item);
			role.pushProperty(h);
			return true;
		}
		default:
			return false;
		}
	}
}
