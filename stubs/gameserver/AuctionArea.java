/*
 * Stand-in for the game's server (see GameServer): the auction house's lots, bought with silver,
 * and the hero's own sales, put up from the bag and taken back into it (handler 9,
 * AuctionHandler). Every list goes back as reply 2, the one list reply that the client parses.
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class AuctionArea extends Area {

	/** An item on sale by a role, for a price in silver. */
	public static class Lot {
		public final int id;
		public final int seller;
		public final BagArea.Item item;
		public final int price;
		public final String time;

		Lot(int id, int seller, BagArea.Item item, int price, String time) {
			this.id = id;
			this.seller = seller;
			this.item = item;
			this.price = price;
			this.time = time;
		}
	}

	public final ArrayList<Lot> lots = new ArrayList<Lot>();
	private int nextId = 1;

	AuctionArea(GameServer server) {
		super(server, 9);
	}

	/** Puts the item on sale by that role, for that price. */
	public synchronized Lot sell(int seller, BagArea.Item item, int price, String time) {
		Lot lot = new Lot(nextId++, seller, item, price, time);
		lots.add(lot);
		return lot;
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 1:
			c.send(p, list(c.heroId, false));
			return true;
		case 5:
			c.send(p, list(c.heroId, true));
			return true;
		case 9: {
			Lot lot = lot(p.decodeInt());
			RoleArea roles = server.area(RoleArea.class);
			RoleArea.Hero h = roles.hero(c.heroId);
			Packet r;
			if (lot == null) {
				r = reply(16, 1);
				r.enter("Already sold");
			} else if (h.silver < lot.price) {
				r = reply(16, 1);
				r.enter("Not enough silver");
			} else {
				lots.remove(lot);
				h.silver -= lot.price;
				roles.pushProperty(h);
				RoleArea.Hero seller = roles.hero(lot.seller);
				if (seller != null) {
					seller.silver += lot.price;
				}
				server.area(BagArea.class).give(c.heroId, lot.item);
				r = reply(16, 0);
				r.enter("Bought " + lot.item.name);
			}
			c.send(p, r);
			c.send(p, list(c.heroId, false));
			return true;
		}
		case 3: {
			short key = p.decodeShort();
			short count = p.decodeShort();
			int price = p.decodeInt();
			byte hours = p.decodeByte();
			BagArea bags = server.area(BagArea.class);
			BagArea.Item item = null;
			int left = 0;
			synchronized (bags) {
				for (BagArea.Item it : bags.bag(c.heroId)) {
					if (it.key == key && it.count >= count) {
						item = it;
					}
				}
				if (item != null && item.count == count) {
					bags.bag(c.heroId).remove(item);
				} else if (item != null) {
					item.count -= count;
					left = item.count;
				}
			}
			Packet r = reply(4, item == null ? 1 : 0);
			if (item == null) {
				r.enter("No such item");
				c.send(p, r);
				return true;
			}
			Packet update = reply(7, 0);
			update.setId(key);
			update.enter((short) left);
			c.send(p, update);
			BagArea.Item sold = new BagArea.Item(item.id, item.name, item.ptype, item.subtype);
			sold.count = count;
			sell(c.heroId, sold, price, hours + "h");
			r.enter("On sale: " + item.name);
			c.send(p, r);
			c.send(p, list(c.heroId, true));
			return true;
		}
		case 17: {
			Lot lot = lot(p.decodeInt());
			Packet r;
			if (lot == null || lot.seller != c.heroId) {
				r = reply(18, 1);
				r.enter("No such sale");
			} else {
				lots.remove(lot);
				server.area(BagArea.class).give(c.heroId, lot.item);
				r = reply(18, 0);
				r.enter("Taken back: " + lot.item.name);
			}
			c.send(p, r);
			c.send(p, list(c.heroId, true));
			return true;
		}
		default:
			return false;
		}
	}

	private Lot lot(int id) {
		for (Lot lot : lots) {
			if (lot.id == id) {
				return lot;
			}
		}
		return null;
	}

	/** The lots of others, or the hero's own, on one page, as AuctionControl.updateList reads them. */
	private Packet list(int heroId, boolean own) {
		ArrayList<Lot> list = new ArrayList<Lot>();
		for (Lot lot : lots) {
			if ((lot.seller == heroId) == own) {
				list.add(lot);
			}
		}
		Packet r = reply(2, 0);
		r.enter(1); // pages
		r.enter(list.size());
		r.enter(1); // this page
		r.enter((byte) list.size());
		for (Lot lot : list) {
			r.enter(lot.id);
			r.enter(lot.time);
			r.enter(lot.price);
			BagArea.enterItem(r, lot.item);
		}
		return r;
	}
}
