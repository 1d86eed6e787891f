/*
 * Stand-in for the game's server (see GameServer): the arena's rank levels: the best players of
 * the ranking, the rank reward and its taking, and the items that the arena's points buy at each
 * rank level (handler 1, RoleHandler). RankArea gives the levels themselves.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class ArenaRankArea extends Area {

	/** A player of the ranking, as RankPeople reads it. */
	public static class Ranked {
		public final int id;
		public final String name;
		public final int battlePoints;

		public Ranked(int id, String name, int battlePoints) {
			this.id = id;
			this.name = name;
			this.battlePoints = battlePoints;
		}
	}

	/** An item that points buy, from a rank level on. */
	public static class Exchange {
		public final byte level;
		public final BagArea.Item item;
		public final int points;

		public Exchange(int level, BagArea.Item item, int points) {
			this.level = (byte) level;
			this.item = item;
			this.points = points;
		}
	}

	public final ArrayList<Ranked> ranking = new ArrayList<Ranked>();
	/** The rank reward's items, and whether the hero may take it now. */
	public final ArrayList<BagArea.Item> reward = new ArrayList<BagArea.Item>();
	public boolean rewardDue = true;
	public final ArrayList<Exchange> exchanges = new ArrayList<Exchange>();
	/** Each hero's arena points, which pay for the exchanges. */
	public final HashMap<Integer, Integer> points = new HashMap<Integer, Integer>();

	ArenaRankArea(GameServer server) {
		super(server, 1);
		ranking.add(new Ranked(9101, "Wukong", 2500));
		ranking.add(new Ranked(9102, "Bajie", 1800));
		ranking.add(new Ranked(9103, "Wujing", 900));
		reward.add(new BagArea.Item(301, "Rank chest", 1, 0));
		exchanges.add(new Exchange(1, new BagArea.Item(311, "Soldier helmet", 2, 4), 50));
		exchanges.add(new Exchange(2, new BagArea.Item(312, "Captain armour", 2, 5), 200));
		exchanges.add(new Exchange(3, new BagArea.Item(313, "General sword", 2, 1), 1000));
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 0x73: {
			Packet r = reply(0x74, ranking.size());
			for (int i = 0; i < ranking.size(); i++) {
				Ranked one = ranking.get(i);
				r.enter(one.id);
				r.enter(one.name);
				r.enter((byte) (i + 1));
				r.enter(one.battlePoints);
			}
			c.send(p, r);
			return true;
		}
		case 0x75: {
			Packet r = reply(0x76, rewardDue ? 0 : 1);
			r.enter((byte) reward.size());
			for (BagArea.Item item : reward) {
				BagArea.enterItem(r, item);
			}
			c.send(p, r);
			return true;
		}
		case 0x77: {
			Packet r;
			if (!rewardDue) {
				r = reply(0x78, 1);
				r.enter("The rank reward is not due");
			} else {
				rewardDue = false;
				for (BagArea.Item item : reward) {
					server.area(BagArea.class).give(c.heroId, item);
				}
				r = reply(0x78, 0);
				r.enter("Rank reward taken");
			}
			c.send(p, r);
			return true;
		}
		case 0x79: {
			// One row for each rank level from 0 up to the highest that has exchanges, some maybe
			// empty: the client finds a level's row by its place in the list.
			ArrayList<Byte> levels = new ArrayList<Byte>();
			for (Exchange e : exchanges) {
				while (levels.size() <= e.level) {
					levels.add((byte) levels.size());
				}
			}
			Packet r = reply(0x7a, levels.size());
			for (byte level : levels) {
				ArrayList<Exchange> row = row(level);
				r.enter(level);
				r.enter((byte) row.size());
				for (Exchange e : row) {
					r.enter(e.points);
					BagArea.enterItem(r, e.item);
				}
			}
			c.send(p, r);
			return true;
		}
		case 0x7b: {
			ArrayList<Exchange> row = row(p.getOption());
			byte index = p.decodeByte();
			byte count = p.decodeByte();
			Exchange e = index >= 0 && index < row.size() ? row.get(index) : null;
			int have = points.getOrDefault(c.heroId, 0);
			Packet r = reply(0x7c, 1);
			if (e == null) {
				r.enter("No such item");
			} else if (count < 1 || have < e.points * count) {
				r.enter("Not enough arena points");
			} else {
				points.put(c.heroId, have - e.points * count);
				for (int i = 0; i < count; i++) {
					server.area(BagArea.class).give(c.heroId, new BagArea.Item(e.item.id, e.item.name, e.item.ptype, e.item.subtype));
				}
				r.setOption((byte) 0);
				r.enter("Exchanged: " + e.item.name + " x" + count);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	private ArrayList<Exchange> row(int level) {
		ArrayList<Exchange> row = new ArrayList<Exchange>();
		for (Exchange e : exchanges) {
			if (e.level == level) {
				row.add(e);
			}
		}
		return row;
	}
}
