/*
 * Stand-in for the game's server (see GameServer): the tavern's pets, the pets each hero recruited
 * and which one is out, their training, weapon, inheritance and furnace (handler 22, PetHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class PetArea extends Area {

	/** A pet of the tavern: its kind (0 beasts, 1 spirits), tier, price and starting stats. */
	public static class Kind {
		public final int id;
		public final String name;
		public final int type, tier;
		public int copper = 1000, gold, shengwang, level = 1;

		Kind(int id, String name, int type, int tier) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.tier = tier;
		}
	}

	/** A hero's pet: its trained stats (up to the limit), the training waiting to be kept, its weapon and furnace. */
	public static class Pet {
		public final Kind kind;
		public final int[] stats = { 20, 20, 20, 20 };
		public int[] pending;
		public int hp = 500, weaponLevel = 1, weaponExp, furnace = 1;

		Pet(Kind kind) {
			this.kind = kind;
		}
	}

	/** What the hero has: its pets by kind id, the one that is out, and its shenshi stones. */
	public static class Owner {
		public final HashMap<Integer, Pet> pets = new HashMap<Integer, Pet>();
		public int current;
		public int shenshi = 100;
	}

	static final int LIMIT = 100, TRAIN_COPPER = 100, TRAIN_GOLD = 10, FURNACE_TOP = 3, FURNACE_STONES = 50;
	static final int[] TRAINED = { 3, -1, 2, 1 };

	public final ArrayList<Kind> kinds = new ArrayList<Kind>();
	private final HashMap<Integer, Owner> owners = new HashMap<Integer, Owner>();

	PetArea(GameServer server) {
		super(server, 22);
		kinds.add(new Kind(1, "Tiger", 0, 0));
		kinds.add(new Kind(2, "Crane", 0, 0));
		kinds.add(new Kind(3, "Fairy", 1, 0));
	}

	/** What that hero has. */
	public synchronized Owner owner(int heroId) {
		return owners.computeIfAbsent(heroId, k -> new Owner());
	}

	/** Gives the hero a pet of that kind, the first one going out. */
	public synchronized Pet give(int heroId, int kindId) {
		Owner o = owner(heroId);
		Pet pet = new Pet(kind(kindId));
		o.pets.put(kindId, pet);
		if (o.current == 0) {
			o.current = kindId;
		}
		return pet;
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		Owner o = owner(c.heroId);
		Pet pet = o.pets.get(o.current);
		Packet r;
		switch (p.getType()) {
		case 19:
			r = reply(20, 0);
			for (int type = 0; type < 2; type++) {
				r.enter((byte) 5);
				for (int tier = 0; tier < 5; tier++) {
					ArrayList<Kind> list = new ArrayList<Kind>();
					for (Kind k : kinds) {
						if (k.type == type && k.tier == tier) {
							list.add(k);
						}
					}
					r.enter(list.size());
					for (Kind k : list) {
						r.enter(k.level);
						r.enter(k.name);
						r.enter("pet" + k.id);
						r.enter(k.id);
					}
				}
			}
			r.enter((byte) o.pets.size());
			if (!o.pets.isEmpty()) {
				StringBuilder ids = new StringBuilder();
				for (int id : o.pets.keySet()) {
					ids.append(ids.length() > 0 ? ";" : "").append(id);
				}
				r.enter(ids.toString());
			}
			break;
		case 7: {
			Kind k = kind(p.decodeInt());
			r = reply(8, 0);
			r.enter(500);
			for (int i = 0; i < 4; i++) {
				r.enter(20);
			}
			r.enter(k.shengwang);
			r.enter(k.copper);
			r.enter(k.gold);
			r.enter(k.name);
			r.enter("pet" + k.id);
			if (o.pets.containsKey(k.id)) {
				r.enter("Stage 1");
			} else {
				r.enter(k.level);
			}
			r.enter("Claw");
			r.enter("Shell");
			break;
		}
		case 5: {
			Kind k = kind(p.decodeInt());
			RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
			String error = o.pets.containsKey(k.id) ? "Already recruited" : h.copper < k.copper ? "Not enough copper" : null;
			r = reply(6, error == null ? 0 : 1);
			if (error == null) {
				h.copper -= k.copper;
				give(c.heroId, k.id);
				server.area(RoleArea.class).pushProperty(h);
			}
			r.enter(error == null ? k.name + " joins you" : error);
			break;
		}
		case 21: {
			int id = p.decodeInt();
			if (o.pets.containsKey(id)) {
				o.current = id;
				pet = o.pets.get(id);
			}
			r = reply(22, 0);
			enterDetail(r, pet, o);
			break;
		}
		case 3:
			pet.pending = TRAINED.clone();
			r = reply(4, 0);
			for (int s : pet.stats) {
				r.enter(s);
			}
			for (int d : pet.pending) {
				r.enter(d);
			}
			r.enter(LIMIT);
			break;
		case 37:
			r = reply(38, 0);
			int[] before = pet.stats.clone();
			if (p.getOption() == 0 && pet.pending != null) {
				for (int i = 0; i < 4; i++) {
					pet.stats[i] = Math.min(LIMIT, pet.stats[i] + pet.pending[i]);
				}
			}
			pet.pending = null;
			for (int s : pet.stats) {
				r.enter(s);
			}
			for (int s : before) {
				r.enter(s);
			}
			break;
		case 1: {
			p.decodeInt();
			int times = p.getOption() == 0 ? 1 : 3;
			RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
			if (h.level < 25) {
				r = reply(2, 1);
				r.enter("The weapon opens at level 25");
				break;
			}
			pet.weaponExp += 10 * times;
			pet.weaponLevel += pet.weaponExp / 100;
			pet.weaponExp %= 100;
			r = reply(2, 0);
			r.enter(pet.weaponLevel);
			r.enter(pet.weaponLevel * 10);
			r.enter(pet.weaponLevel * 5);
			r.enter(pet.weaponExp);
			r.enter(times);
			r.enter(100 - pet.weaponExp);
			r.enter(times);
			r.enter(10);
			r.enter(0);
			r.enter("Weapon exp +" + 10 * times);
			break;
		}
		case 17: {
			p.decodeInt();
			r = reply(18, p.getOption());
			r.enter(o.pets.size());
			for (Pet one : o.pets.values()) {
				r.enter(one.kind.name);
				r.enter(one.kind.level);
				r.enter(one.kind.id);
				r.enter("pet" + one.kind.id);
				if (p.getOption() == 1) {
					r.enter((byte) 0);
				}
			}
			break;
		}
		case 23:
			r = reply(24, o.pets.size() > 1 ? 0 : 1);
			if (o.pets.size() < 2) {
				r.enter("Inheritance needs a second pet");
				break;
			}
			r.enter("Stage 1");
			r.enter(pet.kind.name);
			enterStats(r, pet);
			r.enter(100);
			r.enter("pet" + pet.kind.id);
			break;
		case 39: {
			Pet from = o.pets.get(p.decodeInt());
			enterPet(r = reply(40, 0), from);
			for (int s : from.stats) {
				r.enter(s + 5);
			}
			r.enter("Stage 1");
			r.enter("Stage 2");
			break;
		}
		case 9: {
			Pet from = o.pets.get(p.decodeInt());
			r = reply(16, 0);
			for (int i = 0; i < 4; i++) {
				pet.stats[i] = Math.max(pet.stats[i], from.stats[i] + (p.getOption() == 1 ? 5 : 0));
				from.stats[i] = 20;
			}
			r.enter(pet.kind.name + " inherits from " + from.kind.name);
			break;
		}
		case 25:
			r = reply(32, 0);
			r.enter((byte) (pet.furnace >= FURNACE_TOP ? 1 : 0));
			r.enter(pet.hp);
			r.enter("Stage " + pet.furnace);
			r.enter("Stage " + (pet.furnace + 1));
			r.enter(100);
			r.enter(FURNACE_STONES);
			r.enter(o.shenshi);
			break;
		case 33: {
			boolean ok = o.shenshi >= FURNACE_STONES && pet.furnace < FURNACE_TOP;
			r = reply(34, ok ? 0 : 1);
			if (!ok) {
				r.enter("Not possible");
				break;
			}
			o.shenshi -= FURNACE_STONES;
			pet.furnace++;
			pet.hp += 100;
			r.enter("Stage " + pet.furnace);
			r.enter(pet.hp);
			break;
		}
		default:
			return false;
		}
		c.send(p, r);
		return true;
	}

	/** The pet as PetMainDetail reads it: stats, weapon open, armor closed, costs and the training waiting. */
	private static void enterDetail(Packet r, Pet pet, Owner o) {
		r.enter("Stage " + pet.furnace);
		r.enter(pet.hp);
		enterStats(r, pet);
		r.enter(LIMIT);
		r.enter(pet.kind.name);
		r.enter("pet" + pet.kind.id);
		r.enter(1); // weapon id
		r.enter(1); // its skill
		r.enter(2); // armor id
		r.enter(2); // its skill
		r.enter(true);
		r.enter(pet.weaponLevel * 5);
		r.enter(pet.weaponLevel * 10);
		r.enter(pet.weaponLevel);
		r.enter(100);
		r.enter(pet.weaponExp);
		r.enter(1);
		r.enter(10);
		for (int i = 1; i <= 4; i++) {
			r.enter("Weapon stage " + i);
		}
		r.enter(3);
		r.enter(10);
		r.enter((byte) 1);
		r.enter(false);
		r.enter("The armor opens later");
		r.enter(TRAIN_COPPER);
		r.enter(TRAIN_GOLD);
		r.enter(pet.kind.id);
		r.enter((byte) (o.pets.size() > 1 ? 0 : 1));
		r.enter((byte) (pet.pending == null ? 1 : 0));
		if (pet.pending != null) {
			for (int d : pet.pending) {
				r.enter(d);
			}
		}
	}

	/** Name, icon, stats and their trained parts, as the inheritance views read them. */
	private static void enterPet(Packet r, Pet pet) {
		r.enter(pet.kind.name);
		r.enter("pet" + pet.kind.id);
		enterStats(r, pet);
	}

	/** The stats, then their trained parts. */
	private static void enterStats(Packet r, Pet pet) {
		for (int round = 0; round < 2; round++) {
			for (int s : pet.stats) {
				r.enter(s);
			}
		}
	}

	private Kind kind(int id) {
		for (Kind k : kinds) {
			if (k.id == id) {
				return k;
			}
		}
		return kinds.get(0);
	}
}
