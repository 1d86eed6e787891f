/*
 * Stand-in for the game's server (see GameServer): the hero putting on equipment from its bag
 * (BagArea) and taking it off again, and using an item of its bag, of which a stamina potion
 * gives stamina (handler 8, ItemHandler).
 */
package gameserver;

import java.util.HashMap;

import com.qq.engine.net.Packet;

public class EquipArea extends Area {

	/** What a stamina potion (type 5, subtype 3) gives. */
	static final int POTION_TILI = 20;

	/** The equipment that the hero put on here, by slot. */
	private final HashMap<Integer, HashMap<Integer, BagArea.Item>> worn = new HashMap<Integer, HashMap<Integer, BagArea.Item>>();

	EquipArea(GameServer server) {
		super(server, 8);
	}

	private HashMap<Integer, BagArea.Item> worn(int roleId) {
		return worn.computeIfAbsent(roleId, k -> new HashMap<Integer, BagArea.Item>());
	}

	/** Puts the equipment on the hero in its slot (the subtype), as seen from the next role login. */
	public synchronized void wear(int roleId, BagArea.Item item) {
		server.area(BagArea.class).wear(roleId, item);
		worn(roleId).put((int) item.subtype, item);
	}

	/**
	 * Gives the hero an item that it can use from its bag: BagArea gives it, then the item is
	 * sent again marked usable, which BagArea does not mark.
	 */
	public void giveUsable(int roleId, BagArea.Item item) {
		server.area(BagArea.class).give(roleId, item);
		Packet r = reply(33, 1);
		r.enter((byte) 0); // the bag
		Packet one = new Packet(0);
		BagArea.enterItem(one, item);
		byte[] bytes = one.getTrimBody();
		bytes[bytes.length - 1] = 1;
		r.enter(bytes);
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		BagArea bags = server.area(BagArea.class);
		RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
		switch (p.getType()) {
		case 18: {
			int slot = p.getOption();
			short key = p.decodeShort();
			BagArea.Item item = bags.item(c.heroId, key);
			Packet r = reply(19, 1);
			r.enter(key);
			r.enter((short) slot);
			if (item == null || item.ptype != 2 || item.subtype != slot) {
				r.enter("It cannot be worn there");
			} else if (h.level < item.level) {
				r.enter("Needs level " + item.level);
			} else {
				r.setOption((byte) 0);
				synchronized (bags) {
					bags.bag(c.heroId).remove(item);
					// What was worn in the slot takes the bag slot of what is put on.
					BagArea.Item off = worn(c.heroId).put(slot, item);
					if (off != null) {
						bags.takeOff(c.heroId, off);
						off.key = item.key;
						bags.bag(c.heroId).add(off);
					}
				}
				bags.wear(c.heroId, item);
			}
			c.send(p, r);
			return true;
		}
		case 16: {
			int slot = p.getOption();
			BagArea.Item item = worn(c.heroId).get(slot);
			Packet r = reply(17, 1);
			r.setId(slot);
			if (item == null) {
				r.enter("Nothing is worn there");
			} else if (bags.bag(c.heroId).size() >= bags.unlockSize) {
				r.enter("The bag is full");
			} else {
				r.setOption((byte) 0);
				worn(c.heroId).remove(slot);
				bags.takeOff(c.heroId, item);
			}
			c.send(p, r);
			if (r.getOption() == 0) {
				bags.give(c.heroId, item);
			}
			return true;
		}
		case 3: {
			short key = p.decodeShort();
			BagArea.Item item = bags.item(c.heroId, key);
			Packet r = reply(4, item == null ? 2 : 0);
			r.enter(key);
			if (item == null) {
				r.enter("No such item");
				c.send(p, r);
				return true;
			}
			c.send(p, r);
			synchronized (bags) {
				// Any item can be used this way. Only the stamina potion has an effect; every
				// other item is just spent.
				if (--item.count <= 0) {
					bags.bag(c.heroId).remove(item);
				}
			}
			Packet count = reply(7, 0);
			count.setId(key);
			count.enter(item.count);
			c.send(p, count);
			if (item.ptype == 5 && item.subtype == 3) {
				h.tili = Math.min(h.tiliMax, h.tili + POTION_TILI);
				server.area(RoleArea.class).pushProperty(h);
			}
			return true;
		}
		default:
			return false;
		}
	}
}
