/*
 * Stand-in for the game's server (see GameServer): the matchmaker (the hero's marriage, the
 * players it may propose to and the tokens it proposes with), divorce and remarriage, the couple's
 * intimacy and gifts, the wedding party's time slots and sizes, and the party itself (its couple,
 * guests, candy and fireworks) with the invitations to it (handler 21, WeddingHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class WeddingArea extends Area {

	/** A player the hero may propose to, as MatchRole reads it. */
	public static class Candidate {
		public final int id;
		public final String name;
		public int level = 12;
		public byte gender = 1;
		public byte state = 1;

		public Candidate(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** A time slot for a wedding party: 0 free, 1 booked, 2 past; a free slot of type 1 takes the largest party only. */
	public static class Slot {
		public final int id;
		public final String time;
		public byte state;
		public byte type;
		/** The couple of a slot that another couple booked. */
		public Candidate[] couple;
		public boolean mine;
		public boolean canJoin = true;

		public Slot(int id, String time, int state) {
			this.id = id;
			this.time = time;
			this.state = (byte) state;
		}
	}

	/** 0 single, 2 married (HeroData.marryStatus). */
	public byte marryStatus;
	/** Whether the married couple has held its wedding party. */
	public boolean hadParty;
	/** The level from which the hero may propose. */
	public short proposeLevel = 1;
	public final ArrayList<Candidate> friends = new ArrayList<Candidate>();
	public final ArrayList<Candidate> guildMates = new ArrayList<Candidate>();
	/** The tokens to propose with: id, gold price, name, exp. */
	public final Object[][] tokens = { { 1, 99, "Red thread", 10 }, { 2, 199, "Jade pendant", 20 }, { 3, 520, "Phoenix hairpin", 50 } };
	/** The hero's partner. */
	public Candidate partner = new Candidate(9001, "Zixia");
	/** The last proposal: to whom, with which token; 0 before. */
	public int proposedTo;
	public byte proposedToken;
	/** The divorce's costs (gold, spirit pearls, copper) and the seconds left to take back a divorce asked for. */
	public final int[] divorceCosts = { 100, 50, 5000 };
	public int remarrySeconds;
	/** The couple's intimacy, of intimacyMax for the next couple level. */
	public int intimacy = 30;
	public int intimacyMax = 100;
	public int coupleLevel = 1;
	/** The gifts: id, name, price (copper for the first, gold for the others), intimacy. */
	public final Object[][] gifts = { { 1, "Rose", 1000, 10 }, { 2, "Wine", 20, 30 }, { 3, "Ring", 50, 100 } };
	public final ArrayList<Slot> slots = new ArrayList<Slot>();
	/** The party sizes: id, gold price. */
	public final int[][] sizes = { { 1, 100 }, { 2, 300 }, { 3, 1000 } };
	/** The party the hero is in: whether it has begun, its guests (id, name). */
	public boolean began;
	public final ArrayList<Candidate> guests = new ArrayList<Candidate>();
	/** The gold that candy and fireworks cost. */
	public int candyGold = 10;
	public int fireworksGold = 20;
	/** The answer to the last invitation: 0 joined, 1 refused, 2 timed out; -1 before. */
	public int invitationAnswer = -1;

	WeddingArea(GameServer server) {
		super(server, 21);
		friends.add(partner);
		Candidate mate = new Candidate(9002, "Baigujing");
		guildMates.add(mate);
		slots.add(new Slot(1, "12:00", 2));
		Slot other = new Slot(2, "18:00", 1);
		Candidate groom = new Candidate(9101, "Niulang");
		groom.gender = 0;
		other.couple = new Candidate[] { groom, new Candidate(9102, "Zhinu") };
		slots.add(other);
		slots.add(new Slot(3, "20:00", 0));
		Slot large = new Slot(4, "21:00", 0);
		large.type = 1;
		slots.add(large);
	}

	/** The hero is married to its partner, the wedding party held or not. */
	public synchronized void marry(boolean partyHeld) {
		marryStatus = 2;
		hadParty = partyHeld;
	}

	/** Books a slot for the hero's own wedding party. */
	public synchronized Slot book(int slotId) {
		Slot s = slot(slotId);
		s.state = 1;
		s.mine = true;
		return s;
	}

	/** Another couple invites the hero to its wedding party (pushed to the hero's client). */
	public void invite(int roleId, int senderId, String message) {
		Packet r = reply(57, 3);
		r.enter(message);
		r.enter(senderId);
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
		switch (p.getType()) {
		case 1: {
			Packet r = reply(2, marryStatus);
			if (marryStatus == 2) {
				r.enter(hadParty);
			}
			r.enter(proposeLevel);
			c.send(p, r);
			return true;
		}
		case 3: {
			Packet r = reply(4, 0);
			enterCandidates(r, guildMates);
			enterCandidates(r, friends);
			r.enter(tokens.length);
			for (Object[] t : tokens) {
				r.enter((byte) (int) (Integer) t[0]);
				r.enter((Integer) t[1]);
				r.enter((String) t[2]);
				r.enter((byte) (int) (Integer) t[3]);
			}
			c.send(p, r);
			return true;
		}
		case 5: {
			int to = p.decodeInt();
			byte token = p.decodeByte();
			int price = (Integer) tokens[Math.max(0, Math.min(tokens.length, token) - 1)][1];
			Candidate who = candidate(to);
			Packet r = reply(6, 1);
			if (marryStatus != 0) {
				r.enter("You are married already");
			} else if (who == null) {
				r.enter("No such player");
			} else if (hero.gold < price) {
				r.enter("Not enough gold");
			} else {
				pay(hero, price, 0);
				proposedTo = to;
				proposedToken = token;
				r.setOption((byte) 0);
				r.enter("Your proposal was sent to " + who.name);
			}
			c.send(p, r);
			return true;
		}
		case 55: {
			Packet r;
			if (marryStatus != 2) {
				r = reply(56, 1);
				r.enter("You are not married");
			} else {
				r = reply(56, 0);
				for (int cost : divorceCosts) {
					r.enter(cost);
				}
				r.enter(remarrySeconds);
			}
			c.send(p, r);
			return true;
		}
		case 49: {
			// Option 1 asks for a divorce that may be taken back for an hour; 0 divorces at once, for gold.
			Packet r;
			if (marryStatus != 2) {
				r = reply(50, 1);
				r.enter("You are not married");
			} else if (p.getOption() == 1) {
				remarrySeconds = 3600;
				r = reply(50, 2);
				r.enter("Divorce asked for: it may be taken back within the hour");
				r.enter(remarrySeconds);
			} else if (hero.gold < divorceCosts[0]) {
				r = reply(50, 1);
				r.enter("Not enough gold");
			} else {
				pay(hero, divorceCosts[0], 0);
				marryStatus = 0;
				hadParty = false;
				remarrySeconds = 0;
				r = reply(50, 0);
				r.enter("You are divorced");
			}
			c.send(p, r);
			return true;
		}
		case 51: {
			Packet r = reply(52, remarrySeconds > 0 ? 0 : 1);
			r.enter(remarrySeconds > 0 ? "The divorce is taken back" : "No divorce to take back");
			remarrySeconds = 0;
			c.send(p, r);
			return true;
		}
		case 39: {
			Packet r;
			if (marryStatus != 2) {
				r = reply(40, 1);
				r.enter("You are not married");
			} else {
				r = reply(40, 0);
				enterCouple(r, couple(null, hero));
				r.enter((byte) 1);
				r.enter((String) tokens[0][2]);
				r.enter((byte) (int) (Integer) tokens[0][3]);
				enterIntimacy(r);
				r.enter((byte) gifts.length);
				for (Object[] g : gifts) {
					r.enter((byte) (int) (Integer) g[0]);
					r.enter((String) g[1]);
					r.enter((Integer) g[2]);
					r.enter((Integer) g[3]);
				}
			}
			c.send(p, r);
			return true;
		}
		case 41: {
			int index = Math.max(1, Math.min(gifts.length, p.getOption())) - 1;
			int price = (Integer) gifts[index][2];
			boolean copper = index == 0;
			Packet r = reply(48, 1);
			if (marryStatus != 2) {
				r.enter("You are not married");
			} else if (copper ? hero.copper < price : hero.gold < price) {
				r.enter(copper ? "Not enough copper" : "Not enough gold");
			} else {
				pay(hero, copper ? 0 : price, copper ? price : 0);
				intimacy += (Integer) gifts[index][3];
				while (intimacy >= intimacyMax) {
					intimacy -= intimacyMax;
					coupleLevel++;
				}
				r.setOption((byte) 0);
				r.enter(partner.name + " is delighted with the " + gifts[index][1]);
				enterIntimacy(r);
			}
			c.send(p, r);
			return true;
		}
		case 17: {
			Packet r = reply(18, 0);
			enterSlots(r, hero);
			r.enter(sizes.length);
			for (int[] size : sizes) {
				r.enter((byte) size[0]);
				r.enter(size[1]);
				for (int i = 1; i <= 3; i++) {
					r.enter((short) (10 * i * size[0]));
				}
			}
			c.send(p, r);
			return true;
		}
		case 19: {
			Slot s = slot(p.decodeInt());
			byte size = p.decodeByte();
			int price = sizes[Math.max(1, Math.min(sizes.length, size)) - 1][1];
			Packet r = reply(20, 1);
			if (marryStatus != 2 || hadParty) {
				r.enter("Only a married couple without a party may book one");
			} else if (s == null || s.state != 0) {
				r.enter("That time is not free");
			} else if (hero.gold < price) {
				r.enter("Not enough gold");
			} else {
				pay(hero, price, 0);
				book(s.id);
				r.setOption((byte) 0);
				r.enter("Wedding party booked for " + s.time);
				enterSlots(r, hero);
			}
			c.send(p, r);
			return true;
		}
		case 35: {
			Packet r = reply(36, 0);
			boolean own = ownSlot() != null;
			// Another couple's party is that of the first slot booked.
			Candidate[] couple = couple(own ? null : slots.stream().filter(s -> s.state == 1).findFirst().get(), hero);
			r.enter("Wedding of " + names(couple));
			if (!own) {
				guests.removeIf(g -> g.id == hero.role.id);
				guests.add(new Candidate(hero.role.id, hero.role.name));
			}
			r.enter(guests.size());
			for (Candidate g : guests) {
				r.enter(g.id);
				r.enter(g.name);
				r.enter(true);
			}
			r.enter((byte) 2);
			enterCouple(r, couple);
			r.enter(began);
			if (began) {
				r.enter((short) 20);
				r.enter(60);
			}
			r.enter(own ? candyGold : fireworksGold);
			r.enter((short) 10); // intimacy for candy
			r.enter((short) 20); // intimacy for fireworks
			r.enter((short) 30); // exp of a guest's candy
			r.enter(500); // copper of a guest's fireworks
			c.send(p, r);
			return true;
		}
		case 23: {
			Packet r;
			if (ownSlot() == null) {
				r = reply(24, 1);
				r.enter("Only the couple may begin its party");
			} else {
				began = true;
				hadParty = true;
				r = reply(24, 0);
				r.enter((short) 20);
				r.enter(60);
				r.enter("The wedding party begins");
			}
			c.send(p, r);
			return true;
		}
		case 25:
		case 33: {
			int price = p.getType() == 25 ? candyGold : fireworksGold;
			Packet r = reply(p.getType() == 25 ? 32 : 34, 1);
			if (!began) {
				r.enter("The party has not begun");
			} else if (hero.gold < price) {
				r.enter("Not enough gold");
			} else {
				pay(hero, price, 0);
				r.setOption((byte) 0);
				r.enter(price);
			}
			c.send(p, r);
			return true;
		}
		case 37: {
			int id = p.decodeInt();
			LoginArea.Role role = server.area(LoginArea.class).role(id);
			Candidate known = candidate(id);
			String name = role != null ? role.name : known != null ? known.name : null;
			Packet r = reply(38, name == null ? 1 : 0);
			r.enter(name == null ? "No such player" : "Invitation sent to " + name);
			c.send(p, r);
			if (name != null) {
				// The guest is listed, not yet present.
				Candidate guest = new Candidate(id, name);
				guests.add(guest);
				Packet added = reply(36, 2);
				added.enter(id);
				added.enter(name);
				added.enter(false);
				c.send(p, added);
			}
			return true;
		}
		case 53:
			// The hero leaves the party; no reply.
			return true;
		case 64: {
			invitationAnswer = p.getOption();
			p.decodeInt();
			Packet r = reply(65, 0);
			r.enter(invitationAnswer == 0 ? "You join the wedding party" : "Invitation refused");
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	private Candidate candidate(int id) {
		for (Candidate cand : friends) {
			if (cand.id == id) {
				return cand;
			}
		}
		for (Candidate cand : guildMates) {
			if (cand.id == id) {
				return cand;
			}
		}
		return null;
	}

	private Slot slot(int id) {
		for (Slot s : slots) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	private Slot ownSlot() {
		for (Slot s : slots) {
			if (s.mine) {
				return s;
			}
		}
		return null;
	}

	private static void enterCandidates(Packet r, ArrayList<Candidate> list) {
		r.enter(list.size());
		for (Candidate cand : list) {
			r.enter(cand.id);
			r.enter(cand.level);
			r.enter(cand.gender);
			r.enter(cand.name);
			r.enter(cand.state);
		}
	}

	/** The couple of a slot that another couple booked; else the hero and its partner. */
	private Candidate[] couple(Slot s, RoleArea.Hero hero) {
		if (s != null && !s.mine) {
			return s.couple;
		}
		Candidate me = new Candidate(hero.role.id, hero.role.name);
		me.gender = hero.role.gender;
		return new Candidate[] { me, partner };
	}

	private static String names(Candidate[] couple) {
		return couple[0].name + " and " + couple[1].name;
	}

	/** The couple, as two Masters of opposite genders. */
	private static void enterCouple(Packet r, Candidate[] couple) {
		enterMaster(r, couple[0].id, couple[0].gender, couple[0].name);
		enterMaster(r, couple[1].id, (byte) (1 - couple[0].gender), couple[1].name);
	}

	private static void enterMaster(Packet r, int id, byte gender, String name) {
		r.enter(id);
		r.enter(gender);
		r.enter((short) 12);
		r.enter(name);
		enterEquip(r);
	}

	/** The couple's intimacy as LoveEathOtherValue.update reads it. */
	private void enterIntimacy(Packet r) {
		r.enter(intimacyMax);
		r.enter(intimacy);
		r.enter(coupleLevel);
		r.enter(100 * coupleLevel); // life
	}

	private void enterSlots(Packet r, RoleArea.Hero hero) {
		r.enter(slots.size());
		for (Slot s : slots) {
			r.enter(s.id);
			r.enter(s.time);
			r.enter(s.state);
			if (s.state == 0) {
				r.enter(s.type);
			} else if (s.state == 1 || s.state == 3) {
				r.enter(names(couple(s, hero)));
				r.enter(s.mine);
				if (!s.mine) {
					r.enter(s.canJoin);
				}
			}
		}
	}

	private void pay(RoleArea.Hero hero, int gold, int copper) {
		hero.gold -= gold;
		hero.copper -= copper;
		server.area(RoleArea.class).pushProperty(hero);
	}
}
