/*
 * Stand-in for the game's server (see GameServer): the hero's skill talents, raised a level for
 * talent points and reset to give the points back; the list and the points are pushed after each
 * change (handler 7, SkillHandler).
 */
package gameserver;

import java.util.HashMap;

import com.qq.engine.net.Packet;

public class SkillTalentArea extends Area {

	static final String[] NAMES = { "Strength", "Guard", "Speed", "Luck" };
	static final byte MAX_LEVEL = 3;

	/** A hero's talent points left and the level of each talent; a level costs its number. */
	public static class Talents {
		public int points = 5;
		public final byte[] levels = new byte[NAMES.length];
	}

	private final HashMap<Integer, Talents> talents = new HashMap<Integer, Talents>();

	SkillTalentArea(GameServer server) {
		super(server, 7);
	}

	public synchronized Talents talents(int roleId) {
		return talents.computeIfAbsent(roleId, k -> new Talents());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		Talents t = talents(c.heroId);
		switch (p.getType()) {
		case 7:
			c.send(p, list(t));
			pushPoints(c.heroId, t);
			return true;
		case 9: {
			int id = p.getOption();
			Packet r;
			if (id < 0 || id >= NAMES.length || t.levels[id] >= MAX_LEVEL) {
				r = reply(16, 1);
				r.enter("The talent is at its top level");
			} else if (t.points < t.levels[id] + 1) {
				r = reply(16, 1);
				r.enter("Not enough talent points");
			} else {
				t.levels[id]++;
				t.points -= t.levels[id];
				r = reply(16, 0);
				r.enter(NAMES[id] + " is now level " + t.levels[id]);
				c.send(p, r);
				r = reply(8, 1);
				r.enter((byte) 1);
				enterTalent(r, id, t.levels[id]);
				pushPoints(c.heroId, t);
			}
			c.send(p, r);
			return true;
		}
		case 17: {
			for (int i = 0; i < NAMES.length; i++) {
				t.points += t.levels[i] * (t.levels[i] + 1) / 2;
				t.levels[i] = 0;
			}
			Packet r = reply(18, 0);
			r.enter("Talents reset");
			c.send(p, r);
			c.send(p, list(t));
			pushPoints(c.heroId, t);
			return true;
		}
		default:
			return false;
		}
	}

	private Packet list(Talents t) {
		Packet r = reply(8, 0);
		r.enter((byte) NAMES.length);
		for (int i = 0; i < NAMES.length; i++) {
			enterTalent(r, i, t.levels[i]);
		}
		return r;
	}

	/** A talent as SkillTalentValue reads it. */
	private static void enterTalent(Packet r, int id, byte level) {
		r.enter((byte) id);
		r.enter((short) id); // picture
		r.enter(NAMES[id]);
		r.enter(level);
		r.enter(NAMES[id] + " +" + level * 10);
		r.enter(level < MAX_LEVEL);
		if (level < MAX_LEVEL) {
			r.enter((byte) (level + 1));
			r.enter((short) id);
			r.enter(NAMES[id] + " +" + (level + 1) * 10);
			r.enter((byte) (level + 1)); // cost
		}
	}

	/** Tells the hero's client its talent points, as a property update. */
	private void pushPoints(int roleId, Talents t) {
		Packet r = reply(0xaa, 0);
		r.enter(1 << 29);
		r.enter(t.points);
		server.area(RoleArea.class).push(roleId, 1, r);
	}
}
