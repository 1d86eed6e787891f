/*
 * Stand-in for the game's server (see GameServer): the tower that the hero climbs level by level
 * (its guardian, the challenge, the pickup of the cleared levels' rewards) and the six beast souls
 * with their three property slots (refining one at a time or in batches, locks, activation,
 * upgrade) and the five elements (handler 23, TowerHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class TowerArea extends Area {

	/** A property of a beast soul's slot, as AddPro holds it. */
	public static class Pro {
		public boolean active;
		public byte type;
		public int value;
		public byte quality;

		Pro(boolean active, int type, int value, int quality) {
			this.active = active;
			this.type = (byte) type;
			this.value = value;
			this.quality = (byte) quality;
		}
	}

	/** A beast soul: its star level (0 while locked), the tower level it may upgrade from, its slots. */
	public static class Beast {
		public byte level;
		public short unlockTowerLevel;
		public final Pro[] pros = new Pro[3];
		/** The locks of its last refining. */
		public final boolean[] locks = new boolean[3];
		/** The candidates of a batch refining not yet saved, each for its unlocked active slots. */
		public final ArrayList<Pro[]> unsaved = new ArrayList<Pro[]>();

		Beast(int level, int unlockTowerLevel) {
			this.level = (byte) level;
			this.unlockTowerLevel = (short) unlockTowerLevel;
			for (int i = 0; i < pros.length; i++) {
				pros[i] = new Pro(false, 0, 0, 0);
			}
		}
	}

	/** The property types: their names, and their value ranges at star levels 1 to 3. */
	public static final String[] PROPERTIES = { "Attack", "Defense", "Life", "Crit" };
	private static final short[][] RANGES = { { 10, 50 }, { 20, 100 }, { 30, 150 } };

	/** The number of the level the hero climbs to next, from 1 (60 per round, 10 per floor). */
	public short num = 13;
	/** The hero level the challenge asks for. */
	public short challengeLevel = 1;
	/** Pickups left today, and the gold each costs. */
	public byte pickupsLeft = 3;
	public int pickupCost = 20;
	public final Beast[] beasts = new Beast[6];
	/** The copper of a single refining, the gold of each lock; a batch is BATCH of them. */
	public int refineCopper = 100;
	public int lockGold = 5;
	public static final int BATCH = 5;
	/** The gold that activating a slot costs, and an upgrade. */
	public short activeGold = 50;
	public int upgradeGold = 100;
	private int rolls;

	TowerArea(GameServer server) {
		super(server, 23);
		for (int i = 0; i < beasts.length; i++) {
			beasts[i] = new Beast(i < 2 ? 1 : 0, 10 * (i + 1));
		}
		beasts[0].pros[0] = new Pro(true, 1, 20, 1);
		beasts[1].pros[0] = new Pro(true, 2, 30, 2);
		beasts[1].pros[1] = new Pro(true, 3, 40, 1);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
		switch (p.getType()) {
		case 21: {
			Packet r;
			if (num > 360) {
				r = reply(22, 2);
			} else {
				r = reply(22, 0);
				r.enter("Guardian of level " + num);
				enterLevel(r, num);
			}
			enterPickups(r);
			if (r.getOption() == 0) {
				r.enter(challengeLevel);
			}
			c.send(p, r);
			return true;
		}
		case 3: {
			Packet r = reply(4, 0);
			if (hero.level < challengeLevel) {
				r.enter("Your level is too low for this level");
			} else {
				// The guardian meets the hero in battle (mode 3), in a room of the hero alone.
				r.enter("The guardian of level " + num + " accepts the challenge");
				RoomArea rooms = server.area(RoomArea.class);
				rooms.matched(rooms.addRoom(hero.role, 3));
			}
			c.send(p, r);
			return true;
		}
		case 7: {
			Packet r;
			if (pickupsLeft <= 0 || num <= 1 || hero.gold < pickupCost) {
				r = reply(8, 1);
				r.enter(pickupsLeft <= 0 ? "No pickups left today" : num <= 1 ? "No level cleared yet" : "Not enough gold");
			} else {
				pay(hero, pickupCost, 0);
				pickupsLeft--;
				r = reply(8, 0);
				r.enter((short) (num - 1));
				for (int n = 1; n < num; n++) {
					enterLevel(r, n);
				}
				enterPickups(r);
			}
			c.send(p, r);
			return true;
		}
		case 25: {
			Packet r = reply(32, 0);
			r.enter((byte) PROPERTIES.length);
			for (int i = 0; i < PROPERTIES.length; i++) {
				r.enter((byte) (i + 1));
				r.enter(PROPERTIES[i]);
				for (short[] range : RANGES) {
					r.enter(range[0]);
					r.enter(range[1]);
				}
			}
			// The five elements: each raises its own property, more with each of four tiers.
			r.enter((byte) 5);
			for (int i = 0; i < 5; i++) {
				r.enter((byte) (i % PROPERTIES.length + 1));
				for (int tier = 0; tier < 4; tier++) {
					r.enter((byte) 1);
					r.enter((byte) (i % PROPERTIES.length + 1));
					r.enter(10 * (tier + 1));
				}
			}
			r.enter(activeGold);
			c.send(p, r);
			return true;
		}
		case 1: {
			Packet r = reply(2, 0);
			r.enter(num);
			r.enter((byte) beasts.length);
			for (Beast b : beasts) {
				enterBeast(r, b);
			}
			// The five elements at level 5: two unlocked, with 3 properties active each.
			r.enter((byte) 5);
			r.enter(30);
			r.enter(100);
			r.enter((byte) 1);
			r.enter((byte) 1);
			r.enter(15);
			r.enter((byte) 5);
			for (int i = 0; i < 5; i++) {
				byte unlockLevel = (byte) (1 + 5 * i);
				r.enter(unlockLevel);
				if (5 >= unlockLevel) {
					r.enter((byte) 3);
				}
			}
			c.send(p, r);
			return true;
		}
		case 35: {
			for (int i = 0; i < beasts.length; i++) {
				Beast b = beasts[i];
				if (!b.unsaved.isEmpty()) {
					Packet r = reply(36, 0);
					r.enter((byte) b.unsaved.size());
					r.enter((byte) (i + 1));
					// Per slot: whether the candidates hold a value for it.
					for (int slot = 0; slot < b.pros.length; slot++) {
						r.enter(b.pros[slot].active && !b.locks[slot]);
					}
					for (Pro[] candidate : b.unsaved) {
						for (Pro pro : candidate) {
							enterPro(r, pro);
						}
					}
					c.send(p, r);
					return true;
				}
			}
			c.send(p, reply(36, 1));
			return true;
		}
		case 9:
		case 17: {
			boolean batch = p.decodeBoolean();
			Beast b = beasts[p.decodeByte() - 1];
			boolean[] locks = new boolean[3];
			int locked = 0;
			for (int i = 0; i < locks.length; i++) {
				locks[i] = p.decodeBoolean();
				locked += locks[i] ? 1 : 0;
			}
			int copper = refineCopper * (batch ? BATCH : 1);
			int gold = lockGold * locked * (batch ? BATCH : 1);
			Packet r;
			if (p.getType() == 9) {
				r = reply(16, 0);
				r.enter(0); // zhanhun
				r.enter(copper);
				r.enter(gold);
			} else if (hero.copper < copper || hero.gold < gold) {
				r = reply(18, 1);
				r.enter(hero.copper < copper ? "Not enough copper" : "Not enough gold");
			} else {
				pay(hero, gold, copper);
				System.arraycopy(locks, 0, b.locks, 0, locks.length);
				b.unsaved.clear();
				for (int n = 0; n < (batch ? BATCH : 1); n++) {
					b.unsaved.add(roll(b));
				}
				r = reply(18, 0);
				r.enter((byte) b.unsaved.size());
				for (Pro[] candidate : b.unsaved) {
					r.enter((byte) candidate.length);
					for (Pro pro : candidate) {
						enterPro(r, pro);
					}
				}
				r.enter((byte) 0); // the candidate chosen at first
				r.enter(false); // no golden property
				r.enter((byte) -1);
				if (!batch) {
					save(b, 0);
				}
			}
			c.send(p, r);
			return true;
		}
		case 33: {
			Beast b = beasts[p.decodeByte() - 1];
			int index = p.decodeByte();
			boolean ok = index >= 0 && index < b.unsaved.size();
			if (ok) {
				save(b, index);
			}
			c.send(p, reply(34, ok ? 0 : 1));
			return true;
		}
		case 23: {
			Beast b = beasts[p.decodeByte() - 1];
			int slot = p.decodeByte() - 1;
			Packet r = reply(24, 1);
			if (b.pros[slot].active || slot > 0 && !b.pros[slot - 1].active) {
				r.enter("This slot cannot be activated");
			} else if (hero.gold < activeGold) {
				r.enter("Not enough gold");
			} else {
				pay(hero, activeGold, 0);
				Pro pro = roll(b, 1)[0];
				pro.active = true;
				b.pros[slot] = pro;
				r.setOption((byte) 0);
				r.enter(pro.type);
				r.enter(pro.value);
				r.enter(pro.quality);
			}
			c.send(p, r);
			return true;
		}
		case 19: {
			Beast b = beasts[p.decodeByte() - 1];
			Packet r = reply(20, 2);
			if (b.level >= RANGES.length) {
				r.enter("Already at the highest level");
			} else if (num < b.unlockTowerLevel) {
				r.enter("The tower is not climbed high enough");
			} else if (p.getOption() == 0) {
				r.setOption((byte) 0);
				r.enter("Upgrade to level " + (b.level + 1) + " for " + upgradeGold + " gold?");
			} else if (hero.gold < upgradeGold) {
				r.enter("Not enough gold");
			} else {
				pay(hero, upgradeGold, 0);
				b.level++;
				r.setOption((byte) 1);
				enterBeast(r, b);
			}
			c.send(p, r);
			return true;
		}
		case 37: {
			Packet r = reply(38, 0);
			for (boolean lock : beasts[p.decodeByte() - 1].locks) {
				r.enter(lock);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** A level as TowerInPickupVo reads it: its number and its exp, zhanhun and copper rewards. */
	private static void enterLevel(Packet r, int n) {
		r.enter((short) n);
		r.enter(10 * n);
		r.enter(5 * n);
		r.enter(100 * n);
		r.enter(false); // no stone
	}

	private void enterPickups(Packet r) {
		r.enter(pickupsLeft);
		if (pickupsLeft > 0) {
			r.enter(pickupCost);
		}
	}

	/** A beast soul as ShenShouVo reads it. */
	private static void enterBeast(Packet r, Beast b) {
		r.enter(b.level);
		r.enter(b.unlockTowerLevel);
		r.enter((byte) b.pros.length);
		for (Pro pro : b.pros) {
			r.enter(pro.active);
			if (pro.active) {
				enterPro(r, pro);
			}
		}
	}

	private static void enterPro(Packet r, Pro pro) {
		r.enter(pro.type);
		r.enter(pro.value);
		r.enter(pro.quality);
	}

	/** New properties for the beast's unlocked active slots, in the range of its level. */
	private Pro[] roll(Beast b) {
		int count = 0;
		for (int i = 0; i < b.pros.length; i++) {
			count += b.pros[i].active && !b.locks[i] ? 1 : 0;
		}
		return roll(b, count);
	}

	private Pro[] roll(Beast b, int count) {
		short[] range = RANGES[Math.max(0, b.level - 1)];
		Pro[] pros = new Pro[count];
		for (int i = 0; i < count; i++) {
			rolls++;
			pros[i] = new Pro(true, rolls % PROPERTIES.length + 1, range[0] + rolls * 7 % (range[1] - range[0] + 1),
					rolls % 4 + 1);
		}
		return pros;
	}

	/** Puts that candidate on the beast's unlocked active slots. */
	private static void save(Beast b, int index) {
		Pro[] candidate = b.unsaved.get(index);
		int n = 0;
		for (int i = 0; i < b.pros.length; i++) {
			if (b.pros[i].active && !b.locks[i]) {
				b.pros[i] = candidate[n++];
			}
		}
		b.unsaved.clear();
	}

	private void pay(RoleArea.Hero hero, int gold, int copper) {
		hero.gold -= gold;
		hero.copper -= copper;
		server.area(RoleArea.class).pushProperty(hero);
	}
}
