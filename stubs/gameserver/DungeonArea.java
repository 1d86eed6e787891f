/*
 * Stand-in for the game's server (see GameServer): the dungeons (lands, difficulties, passes and
 * which are open), the pass a dungeon room plays and its drops, the hero's stamina and
 * auto-battle (trustee) counts and their restore, and the world boss (handler 6, PveHandler).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class DungeonArea extends Area {

	/** Gold that a restore of stamina or of auto-battles costs. */
	public int restoreGold = 50;
	/** The hero's auto-battles left today, and their maximum. */
	public int trusteeCount = 2;
	public int trusteeMax = 5;

	DungeonArea(GameServer server) {
		super(server, 6);
	}

	/**
	 * The dungeons, as MainlandDatas reads them (pushed as LoginHandler's type 251): Huaguo
	 * Mountain with an easy (passes 101-103) and a hard difficulty (201-203), and the Dragon
	 * Palace (301), which opens at level 30.
	 */
	static Packet lands() {
		Packet r = reply(251, 0);
		r.enter((byte) 2);
		r.enter((byte) 1);
		r.enter("huaguo");
		r.enter("Huaguo Mountain");
		r.enter((short) 1);
		r.enter((byte) 2);
		for (int dif = 1; dif <= 2; dif++) {
			r.enter((byte) dif);
			r.enter((byte) 3);
			for (int i = 1; i <= 3; i++) {
				r.enter((short) (dif * 100 + i));
				r.enter((byte) 3); // players
				r.enter(i == 3); // boss
			}
		}
		r.enter((byte) 2);
		r.enter("longgong");
		r.enter("Dragon Palace");
		r.enter((short) 30);
		r.enter((byte) 1);
		r.enter((byte) 1);
		r.enter((byte) 1);
		r.enter((short) 301);
		r.enter((byte) 3);
		r.enter(true);
		return r;
	}

	/** The open passes, as resPassData reads them: easy Huaguo Mountain up to pass 102. */
	static Packet openPasses() {
		Packet r = reply(17, 2);
		r.enter((byte) 1);
		r.enter((byte) 1); // highest difficulty open
		r.enter((byte) 1);
		r.enter((byte) 1);
		r.enter((short) 102);
		r.enter((byte) 2);
		r.enter((byte) 0);
		r.enter((byte) 0); // no difficulty open: the land is locked
		return r;
	}

	/** Sends the hero's client the dungeons and which of them are open. */
	void pushDungeons(int roleId) {
		server.area(RoleArea.class).push(roleId, 0, lands());
		server.area(RoleArea.class).push(roleId, handlerId, openPasses());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
		switch (p.getType()) {
		case 28: {
			// The room's master picks the pass; the room keeps it.
			byte dif = p.getOption();
			short pass = (short) p.decodeInt();
			RoomArea.Room room = server.area(RoomArea.class).roomOf(c.heroId);
			room.passId = pass;
			room.dif = dif;
			Packet r = reply(29, dif);
			r.enter(pass);
			r.enter(room.seats);
			c.send(p, r);
			break;
		}
		case 26: {
			// Each pass drops its own stone and, on the hard difficulty, a chest too.
			int pass = p.decodeInt();
			Packet r = reply(27, p.getOption() == 2 ? 2 : 1);
			BagArea.enterItem(r, new BagArea.Item(pass, "Stone of pass " + pass, 8, 0));
			if (p.getOption() == 2) {
				BagArea.enterItem(r, new BagArea.Item(pass + 1000, "Chest of pass " + pass, 8, 0));
			}
			c.send(p, r);
			break;
		}
		case 55: {
			Packet r = reply(56, 0);
			enterTimes(r, hero.tili >= hero.tiliMax);
			r.enter((byte) 3); // restore for gold
			r.enter(restoreGold);
			r.enter(3); // restores left today
			r.enter("Stamina comes back by itself");
			r.enter("A restore fills it at once");
			r.enter(5); // minutes for 5 stamina
			if (p.getOption() == 1) {
				r.enter(trusteeCount);
				r.enter(trusteeMax);
				enterTimes(r, trusteeCount >= trusteeMax);
				r.enter((byte) 3);
				r.enter(restoreGold);
				r.enter(3);
				r.enter("Auto-battles come back by themselves");
				r.enter("A restore fills them at once");
				r.enter(10); // minutes for one auto-battle
				r.enter("Auto-battle fights a cleared pass for you");
			}
			c.send(p, r);
			break;
		}
		case 57: {
			// Option 0 restores the auto-battles, 1 the stamina, for gold.
			if (hero.gold < restoreGold) {
				Packet r = reply(64, 1);
				r.enter("Not enough gold");
				c.send(p, r);
				break;
			}
			hero.gold -= restoreGold;
			if (p.getOption() == 0) {
				trusteeCount = trusteeMax;
			} else {
				hero.tili = hero.tiliMax;
			}
			Packet r = reply(64, 0);
			r.enter((byte) 3);
			r.enter(restoreGold);
			// The restores left are fixed: 3 in the status and 2 after any restore, however many
			// have been bought.
			r.enter(2);
			r.enter(p.getOption() == 0 ? "Auto-battles restored" : "Stamina restored");
			c.send(p, r);
			server.area(RoleArea.class).pushProperty(hero);
			break;
		}
		case 241: {
			Packet r = reply(242, 0);
			r.enter(1);
			r.enter("Bull Demon King");
			r.enter(100000);
			r.enter(100000);
			c.send(p, r);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/** The last restore and now, as the client's clock reads them (seconds from its base). */
	private static void enterTimes(Packet r, boolean full) {
		r.enter(1395200000);
		r.enter(1395200000 + (full ? 0 : 60));
	}
}
