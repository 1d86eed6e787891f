/*
 * Stand-in for the game's server (see GameServer): the mall's goods by menu, buying them with gold
 * or silver into the hero's bag, and giving them to another player (handler 8, ItemHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class MallArea extends Area {

	/** A mall good: the item it gives, its price and whether silver (not gold) pays for it. */
	public static class Goods {
		public final short id;
		public final BagArea.Item item;
		public final int price;
		public final boolean silver;
		final byte menu;

		Goods(int id, int menu, BagArea.Item item, int price, boolean silver) {
			this.id = (short) id;
			this.menu = (byte) menu;
			this.item = item;
			this.price = price;
			this.silver = silver;
		}
	}

	private final ArrayList<Goods> goods = new ArrayList<Goods>();

	MallArea(GameServer server) {
		super(server, 8);
	}

	/** Puts a good on sale in the mall's menu of that id (11 is the first menu's first list). */
	public synchronized Goods sell(int menu, BagArea.Item item, int price, boolean silver) {
		Goods g = new Goods(goods.size() + 1, menu, item, price, silver);
		goods.add(g);
		return g;
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 1: {
			// The goods of the menu in the option, from the index asked for; the count goes in the id.
			short begin = p.decodeShort();
			ArrayList<Goods> list = new ArrayList<Goods>();
			for (Goods g : goods) {
				if (g.menu == p.getOption()) {
					list.add(g);
				}
			}
			Packet r = reply(2, 0);
			int count = Math.max(0, Math.min(9, list.size() - begin));
			r.setId(count);
			for (int i = begin; i < begin + count; i++) {
				Goods g = list.get(i);
				r.enter(g.id);
				r.enter(g.silver);
				r.enter((byte) 1);
				r.enter((byte) (g.silver ? 2 : 0));
				r.enter(g.price);
				r.enter((byte) 1); // on sale
				r.enter((short) -1); // no limit
				BagArea.enterItem(r, g.item);
			}
			c.send(p, r);
			return true;
		}
		case 26: {
			short id = p.decodeShort();
			byte count = p.decodeByte();
			c.send(p, pay(c.heroId, c.heroId, id, count, 27, "Bought "));
			return true;
		}
		case 12: {
			int to = p.decodeInt();
			short id = p.decodeShort();
			byte count = p.decodeByte();
			c.send(p, pay(c.heroId, to, id, count, 13, "Sent to " + server.area(LoginArea.class).role(to).name + ": "));
			return true;
		}
		default:
			return false;
		}
	}

	/** The hero pays count of the good, which goes to that role's bag; the reply of that type. */
	private Packet pay(int heroId, int to, short id, int count, int type, String done) {
		Goods g = goods.get(id - 1);
		RoleArea.Hero h = server.area(RoleArea.class).hero(heroId);
		int cost = g.price * count;
		if ((g.silver ? h.silver : h.gold) < cost) {
			Packet r = reply(type, 1);
			r.enter(g.silver ? "Not enough silver" : "Not enough gold");
			return r;
		}
		if (g.silver) {
			h.silver -= cost;
		} else {
			h.gold -= cost;
		}
		server.area(RoleArea.class).pushProperty(h);
		BagArea.Item item = new BagArea.Item(g.item.id, g.item.name, g.item.ptype, g.item.subtype);
		item.count = (short) count;
		server.area(BagArea.class).give(to, item);
		Packet r = reply(type, 0);
		r.enter(done + g.item.name + " x" + count);
		return r;
	}
}
