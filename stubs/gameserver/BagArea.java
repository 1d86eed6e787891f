/*
 * Stand-in for the game's server (see GameServer): each hero's bag and worn equipment, pushed to
 * the client when it asks for its item data at role login, and again when a test changes them
 * (handler 8, ItemHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class BagArea extends Area {

	/** An item as ItemBase reads it; the bag gives it its key. */
	public static class Item {
		public final short id;
		public final String name;
		public final byte ptype;
		public final byte subtype;
		public short key;
		public short count = 1;
		public short imgIndex = 1;
		public byte quality = 1;
		public byte level = 1;
		/** The gender byte; a strengthening stone's highest strength level. */
		public byte gender;
		public byte strength;
		/** The honor level demanded; an enchanting crystal's stone slot of a body part (1-4). */
		public byte honor;
		/** An inlayable equipment's gems in its holes 1-8 (null where empty); null for no hole data. */
		public Item[] holes;
		/** How many of the strength holes 1-4 are open. */
		public byte openHoles;
		/** The punch points gathered by seal holes 5 and 6: every 10 raise the hole a level, up to 5. */
		public final int[] sealPoints = new int[2];
		/** Whether the smithy can melt it. */
		public boolean melting;
		public int money = 100;
		public String infos = "";

		/** ptype 2 is an equipment (subtype 1 weapon, 2 helmet, 3 clothes ...), 5 a tool, 8 other. */
		public Item(int id, String name, int ptype, int subtype) {
			this.id = (short) id;
			this.name = name;
			this.ptype = (byte) ptype;
			this.subtype = (byte) subtype;
		}
	}

	/** The bag's unlocked slots. */
	public byte unlockSize = 40;
	/**
	 * The offline experience gathered while away, per VIP level: { level, exp, hours left }; the
	 * hero may take it while it is above 0.
	 */
	public final ArrayList<int[]> autoPush = new ArrayList<int[]>();
	/** The offline experience taken so far. */
	public int pushExpTaken;

	private final HashMap<Integer, ArrayList<Item>> bags = new HashMap<Integer, ArrayList<Item>>();
	private final HashMap<Integer, ArrayList<Item>> worn = new HashMap<Integer, ArrayList<Item>>();
	private short nextKey = 1;

	BagArea(GameServer server) {
		super(server, 8);
	}

	/** Puts the item in the hero's bag; an online hero's client gets its bag again. */
	public void give(int roleId, Item item) {
		Packet r;
		synchronized (this) {
			item.key = nextKey++;
			bag(roleId).add(item);
			r = bagItems(roleId);
		}
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	/** Puts the item on the hero, as worn equipment (seen from the next role login); an item from the bag keeps its key. */
	public synchronized void wear(int roleId, Item item) {
		if (item.key == 0) {
			item.key = nextKey++;
		}
		worn.computeIfAbsent(roleId, k -> new ArrayList<Item>()).add(item);
	}

	/** Takes the worn item off the hero (seen from the next role login). */
	public synchronized void takeOff(int roleId, Item item) {
		worn.computeIfAbsent(roleId, k -> new ArrayList<Item>()).remove(item);
	}

	/** The item of the hero's bag with that key, or null. */
	public synchronized Item item(int roleId, short key) {
		for (Item it : bag(roleId)) {
			if (it.key == key) {
				return it;
			}
		}
		return null;
	}

	/** The hero's bag. */
	public synchronized ArrayList<Item> bag(int roleId) {
		return bags.computeIfAbsent(roleId, k -> new ArrayList<Item>());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 179: {
			// Option 1 takes the offline experience; option 0 is also the item data asked for at
			// role login: the auto-push records, then the bag and the worn equipment.
			int total = 0;
			for (int[] push : autoPush) {
				total += push[1];
			}
			if (p.getOption() == 1) {
				Packet r = reply(180, 1);
				r.enter(total > 0 ? "Experience taken: " + total : "No experience to take");
				c.send(p, r);
				pushExpTaken += total;
				for (int[] push : autoPush) {
					push[1] = 0;
				}
				total = 0;
			}
			Packet r = reply(180, 0);
			r.enter((byte) autoPush.size());
			for (int[] push : autoPush) {
				r.enter((byte) push[0]);
				r.enter(push[1]);
				r.enter((short) push[2]);
			}
			r.enter(total); // total push exp
			r.enter(total > 0); // can take the push exp
			c.send(p, r);
			if (p.getOption() == 1) {
				return true;
			}
			c.send(p, bagItems(c.heroId));
			ArrayList<Item> items = worn.getOrDefault(c.heroId, new ArrayList<Item>());
			r = reply(9, 0);
			r.enter((byte) items.size());
			for (Item item : items) {
				enterItem(r, item);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** The whole bag as resBagItems reads it: the count in the option, the unlocked slots in the id. */
	private Packet bagItems(int roleId) {
		ArrayList<Item> items = bag(roleId);
		Packet r = reply(6, items.size());
		r.setId(unlockSize);
		for (Item item : items) {
			enterItem(r, item);
		}
		return r;
	}

	/** An item, field by field as ItemBase(Packet) reads it: no inlays, not time-limited. */
	public static void enterItem(Packet r, Item it) {
		boolean equip = it.ptype == 2 || it.ptype == 3;
		boolean strength = it.ptype == 3 || it.ptype == 2 && (it.subtype == 1 || it.subtype == 2 || it.subtype == 3 || it.subtype == 8);
		r.enter(it.id);
		r.enter(it.count);
		r.enter(it.key);
		r.enter(it.ptype);
		r.enter(it.name);
		r.enter(it.imgIndex);
		r.enter(it.subtype);
		if (it.ptype == 2 && (it.subtype == 1 || it.subtype == 2 || it.subtype == 3 || it.subtype == 6)) {
			r.enter("equip" + it.id); // equip key
		}
		r.enter(false); // bind
		r.enter(it.melting);
		r.enter(it.quality);
		r.enter(it.level);
		r.enter(it.gender);
		r.enter(it.honor);
		if (it.honor > 0) {
			r.enter("Honor " + it.honor);
		}
		r.enter((byte) 0); // min angle
		r.enter((byte) 0); // max angle
		r.enter(it.money);
		if (it.ptype == 2 && it.subtype == 1) {
			r.enter((byte) 0); // weapon front
		}
		if (strength) {
			r.enter(it.strength);
			enterHoles(r, it);
		}
		r.enter(it.infos);
		if (equip) {
			r.enter((byte) 2); // not time-limited
		}
		r.enter(false); // in use
	}

	/** The holes as InlayData reads them: strength holes 1-4, their properties, seal holes 5-6, none of 7-8. */
	private static void enterHoles(Packet r, Item it) {
		r.enter((byte) (it.holes == null ? 0 : 4));
		for (int i = 0; it.holes != null && i < 4; i++) {
			r.enter((byte) i);
			r.enter(i < it.openHoles);
			enterGem(r, it.holes[i], false);
		}
		r.enter(""); // their properties
		r.enter((byte) (it.holes == null ? 0 : 2));
		for (int i = 4; it.holes != null && i < 6; i++) {
			int level = Math.min(5, 1 + it.sealPoints[i - 4] / 10);
			r.enter((byte) i);
			r.enter(true);
			enterGem(r, it.holes[i], true);
			r.enter((byte) level);
			r.enter(it.sealPoints[i - 4] % 10);
			r.enter(10);
			r.enter(level == 5);
		}
		r.enter((byte) 0); // hole 7
		r.enter((byte) 0); // hole 8
	}

	private static void enterGem(Packet r, Item gem, boolean seal) {
		r.enter(gem != null);
		if (gem != null) {
			enterItem(r, gem);
			if (seal) {
				r.enter(gem.infos);
			}
		}
	}
}
