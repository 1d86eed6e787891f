/*
 * Stand-in for the game's server (see GameServer): the 32-player tournament (two brackets of 16,
 * heaven and earth): its entrants and winners, the coming round and getting ready for it, the
 * support (bet) on a fighter, the reports of a match and the ranking by worth (handler 18,
 * PodiumHandler). NoticeArea tells of a round's start. Matches are decided only by a test (win);
 * no battle is fought here.
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class CompetitionArea extends Area {

	/** An entrant, as ComRole and the match report read it. */
	public static class Entrant {
		public final int id;
		public final String name;
		public byte gender;
		public int fight = 1000;
		public byte winRate = 50;

		Entrant(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** A support given, as BattleSupport reads it. */
	public static class Support {
		public final byte bracket;
		public final String name;
		/**
		 * Nothing here sets result, so each support reports 0 unless a test changes it.
		 */
		public byte result;
		public final int stake;

		Support(byte bracket, String name, int stake) {
			this.bracket = bracket;
			this.name = name;
			this.stake = stake;
		}
	}

	/** The entrants of each bracket, by slot: 16 each. */
	public final Entrant[][] entrants = new Entrant[2][16];
	/** The winner's id of each match, by bracket, depth 1 to 4 and index; 0 while unplayed. */
	private final int[][][] winners = new int[2][5][16];
	/** The round (1-based; 0 when none is coming), its game and the seconds until it starts. */
	public byte round = 1;
	public byte game;
	public int startsIn = 200;
	/** Whether the hero fights in the coming round. */
	public boolean inRound = true;
	/** The copper that a support costs. */
	public int stake = 1000;
	public final ArrayList<Support> supports = new ArrayList<Support>();
	/**
	 * The support and the shown bracket are each one value for the whole server, not one per hero.
	 * Nothing resets supported, so after the first support every later one is refused as already
	 * given this round.
	 */
	private int supported;
	/** The bracket that the client last asked for, the one it knows the entrants of. */
	private int shown;

	CompetitionArea(GameServer server) {
		super(server, 18);
		for (int b = 0; b < 2; b++) {
			for (int i = 0; i < 16; i++) {
				entrants[b][i] = new Entrant(7001 + b * 100 + i, (b == 0 ? "Tian" : "Di") + (i + 1));
				entrants[b][i].fight = 1000 + 10 * i;
			}
		}
	}

	/** A match is decided: the winner's id at that depth (1 to 4) and index. */
	public synchronized void win(int bracket, int depth, int index, int winnerId) {
		winners[bracket][depth][index] = winnerId;
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
		switch (p.getType()) {
		case 145: {
			int b = p.getOption();
			shown = b;
			Packet r = reply(146, b);
			r.enter((byte) 16);
			for (int i = 0; i < 16; i++) {
				r.enter((byte) i);
				r.enter(entrants[b][i].id);
				r.enter(entrants[b][i].name);
			}
			for (int depth = 1; depth < 5; depth++) {
				for (int i = 0; i < 16 >> depth; i++) {
					r.enter(winners[b][depth][i]);
				}
			}
			r.enter(supported != 0);
			if (supported != 0) {
				r.enter(supported);
			}
			r.enter(inRound);
			enterRound(r);
			c.send(p, r);
			return true;
		}
		case 147: {
			int b = p.getOption();
			byte node = p.decodeByte();
			int depth = node / 10;
			int index = node % 10;
			Packet r;
			if (winners[b][depth][index] != 0) {
				// The games of a decided match: all won by its winner.
				r = reply(148, 1);
				r.enter((byte) 3);
				for (int i = 0; i < 3; i++) {
					r.enter(winners[b][depth][index]);
				}
			} else {
				// A match to come: its two fighters, to support one of them.
				r = reply(148, 0);
				for (int side = 0; side < 2; side++) {
					Entrant e = fighter(b, depth - 1, index * 2 + side);
					r.enter(e == null ? 0 : e.gender);
					r.enter(e == null ? 0 : e.fight);
					r.enter(e == null ? 0 : e.winRate);
					enterEquip(r);
				}
			}
			c.send(p, r);
			return true;
		}
		case 149: {
			int id = p.decodeInt();
			Packet r;
			if (supported != 0) {
				r = reply(150, 1);
				r.enter("You already support a fighter this round");
			} else if (hero.copper < stake) {
				r = reply(150, 2);
				r.enter("Not enough copper");
			} else {
				hero.copper -= stake;
				server.area(RoleArea.class).pushProperty(hero);
				supported = id;
				Entrant e = entrant(id);
				supports.add(new Support((byte) (id / 100 - 70), e.name, stake));
				r = reply(150, 0);
				r.enter("You support " + e.name);
			}
			c.send(p, r);
			return true;
		}
		case 151: {
			Packet r = reply(152, supports.size());
			for (Support s : supports) {
				r.enter(s.bracket);
				// Every support is reported with the current round, since a Support keeps no round
				// of its own.
				r.enter(round);
				r.enter(s.name);
				r.enter(s.result);
				r.enter(s.stake);
			}
			c.send(p, r);
			return true;
		}
		case 153: {
			// The entrants of the bracket shown by worth (their fighting power), the five best.
			ArrayList<Entrant> all = new ArrayList<Entrant>();
			for (Entrant e : entrants[shown]) {
				all.add(e);
			}
			all.sort((a, b) -> b.fight - a.fight);
			Packet r = reply(154, 5);
			for (Entrant e : all.subList(0, 5)) {
				r.enter(e.id);
				r.enter(e.fight);
			}
			c.send(p, r);
			return true;
		}
		case 155: {
			Packet r;
			if (p.getOption() == 1) {
				r = reply(156, 0);
				r.enter("You are no longer ready");
			} else if (!inRound) {
				r = reply(156, 1);
				r.enter("You do not fight in this round");
			} else {
				r = reply(156, 0);
				r.enter("Ready: the battle starts soon");
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** The round as the bracket data end: round, game and seconds, or a tip. */
	private void enterRound(Packet r) {
		r.enter(round);
		if (round > 0) {
			r.enter(game);
			r.enter(startsIn);
		} else {
			r.enter("No round is coming");
		}
	}

	/** The fighter that holds a place of the bracket: an entrant at depth 0, else a match's winner. */
	private Entrant fighter(int b, int depth, int index) {
		return depth == 0 ? entrants[b][index] : entrant(winners[b][depth][index]);
	}

	private Entrant entrant(int id) {
		for (Entrant[] bracket : entrants) {
			for (Entrant e : bracket) {
				if (e.id == id) {
					return e;
				}
			}
		}
		return null;
	}
}
