/*
 * Stand-in for the game's server (see GameServer): the online gift, a bag of items that the hero
 * may take once its countdown has run out; the server pushes when the next one is due (handler 8,
 * ItemHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class OnlineGiftArea extends Area {

	/** The gift on offer. */
	public final ArrayList<BagArea.Item> items = new ArrayList<BagArea.Item>();
	/** When the gift on offer may be taken (System.currentTimeMillis), 0 for none on offer. */
	private long due;

	OnlineGiftArea(GameServer server) {
		super(server, 8);
	}

	/**
	 * Offers the gift of these items to the hero, to be taken in that many seconds, and pushes the
	 * countdown to its client.
	 */
	public void offer(int roleId, int seconds, BagArea.Item... gift) {
		synchronized (this) {
			items.clear();
			for (BagArea.Item item : gift) {
				items.add(item);
			}
			due = System.currentTimeMillis() + seconds * 1000L;
		}
		server.area(RoleArea.class).push(roleId, handlerId, giftBag());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 115: {
			// The gift's items, their count in the option.
			Packet r = reply(116, items.size());
			for (BagArea.Item item : items) {
				BagArea.enterItem(r, item);
			}
			c.send(p, r);
			return true;
		}
		case 113: {
			// Taking the gift: given when due; the reply tells the state of the next one.
			if (due > 0 && System.currentTimeMillis() >= due) {
				for (BagArea.Item item : items) {
					server.area(BagArea.class).give(c.heroId, item);
				}
				items.clear();
				due = 0;
			}
			c.send(p, giftBag());
			return true;
		}
		default:
			return false;
		}
	}

	/** The gift's state as resGiftBag reads it: the seconds left in the id, 1 in the option while one is on offer. */
	private synchronized Packet giftBag() {
		Packet r = reply(112, due > 0 ? 1 : 0);
		r.setId((int) Math.max(0, (due - System.currentTimeMillis() + 999) / 1000));
		return r;
	}
}
