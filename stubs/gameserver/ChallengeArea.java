/*
 * Stand-in for the game's server (see GameServer): the challenge ladder (leitai): the hero's rank,
 * the opponents above it, the challenges left and bought with gold, the ladder's record and the
 * rank reward (handler 5, BattleHandler). A challenge is only counted: no battle is fought here.
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class ChallengeArea extends Area {

	/** A role on the ladder, as ChallengeRole reads it. */
	public static class Opponent {
		public final int id;
		public final String name;
		public byte gender;
		public short level = 10;
		public int rank;
		public int fighting = 500;

		public Opponent(int id, String name, int rank) {
			this.id = id;
			this.name = name;
			this.rank = rank;
		}
	}

	/** The hero's rank and winning streak. */
	public int rank = 50;
	public short streak;
	/** Challenges left today, and the gold that one more costs. */
	public short challenges = 5;
	public int price = 20;
	/** The rank reward and the seconds until it can be taken. */
	public int rewardCopper = 1000;
	public short rewardPrestige = 100;
	public int rewardWait;
	/** The opponents shown, best rank first. */
	public final ArrayList<Opponent> opponents = new ArrayList<Opponent>();
	/** The ladder's record: one line per challenge fought. */
	public final ArrayList<String> records = new ArrayList<String>();

	ChallengeArea(GameServer server) {
		super(server, 5);
		String[] names = { "Niumo", "Honghaier", "Baigujing", "Huangfeng", "Jinjiao" };
		for (int i = 0; i < names.length; i++) {
			opponents.add(new Opponent(9001 + i, names[i], 45 + i));
		}
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
		switch (p.getType()) {
		case 97: {
			Packet r = reply(98, 0);
			r.enter(rank);
			r.enter(streak);
			r.enter(challenges);
			r.enter(rewardCopper);
			r.enter(rewardPrestige);
			r.enter(rewardWait);
			r.enter((byte) opponents.size());
			for (Opponent o : opponents) {
				r.enter(o.id);
				r.enter(o.name);
				r.enter(o.gender);
				r.enter(o.level);
				r.enter(o.rank);
			}
			r.enter((byte) records.size());
			for (String record : records) {
				r.enter(record);
				r.enter("today");
				r.enter(true);
			}
			c.send(p, r);
			return true;
		}
		case 99: {
			Opponent o = opponent(p.decodeInt());
			Packet r;
			if (o == null) {
				r = reply(100, 1);
				r.enter("That player has left the ladder");
			} else if (challenges <= 0) {
				r = reply(100, 2);
				r.enter("No challenges left today");
			} else {
				challenges--;
				records.add(hero.role.name + " challenged " + o.name);
				r = reply(100, 0);
				r.enter("");
			}
			c.send(p, r);
			return true;
		}
		case 101: {
			// The ladder's top: the opponents and the hero, by rank.
			ArrayList<Opponent> top = new ArrayList<Opponent>(opponents);
			Opponent self = new Opponent(hero.role.id, hero.role.name, rank);
			self.level = hero.level;
			top.add(self);
			top.sort((a, b) -> a.rank - b.rank);
			Packet r = reply(102, top.size());
			for (Opponent o : top) {
				r.enter(o.id);
				r.enter(o.name);
				r.enter(o.level);
				r.enter(o.fighting);
			}
			c.send(p, r);
			return true;
		}
		case 103: {
			Packet r;
			if (p.getOption() == 0) {
				// The price of one more challenge.
				r = reply(104, 0);
				r.enter(challenges);
				r.enter(price);
			} else if (hero.gold < price) {
				r = reply(104, 2);
				r.enter(challenges);
				r.enter("Not enough gold");
			} else {
				hero.gold -= price;
				server.area(RoleArea.class).pushProperty(hero);
				challenges++;
				r = reply(104, 1);
				r.enter(challenges);
				r.enter("One more challenge bought");
			}
			c.send(p, r);
			return true;
		}
		case 105: {
			Packet r;
			if (rewardWait > 0) {
				r = reply(106, 1);
				r.enter("The rank reward is not due yet");
			} else {
				hero.copper += rewardCopper;
				server.area(RoleArea.class).pushProperty(hero);
				rewardWait = 24 * 60 * 60;
				r = reply(106, 0);
				r.enter("Rank reward taken: " + rewardCopper + " copper");
				r.enter(rewardWait);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	private Opponent opponent(int id) {
		for (Opponent o : opponents) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}
}
