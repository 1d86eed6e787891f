/*
 * Stand-in for the game's server (see GameServer): the hero's skill list, asked for when the game
 * is entered: the skills that a test gave the hero, none unless it did (handler 7, SkillHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class SkillArea extends Area {

	/** A skill of the hero's list: type 0 or 1 (the screen's two tabs), level 0 while unlearnt. */
	public static class Skill {
		public final short index;
		public final String name;
		public final byte type;
		public byte level;
		public byte maxLevel = 3;
		/** The hero's level that learning or upgrading needs. */
		public short needLevel = 1;
		/** What the next level costs, in gold (pay type 0) or copper (1). */
		public byte payType = 1;
		public int money = 100;

		public Skill(int index, String name, int type) {
			this.index = (short) index;
			this.name = name;
			this.type = (byte) type;
		}

		/** The id of the skill at that level, as the client names a level it asks for. */
		public int id(int level) {
			return index * 100 + level;
		}
	}

	private final HashMap<Integer, ArrayList<Skill>> skills = new HashMap<Integer, ArrayList<Skill>>();

	SkillArea(GameServer server) {
		super(server, 7);
	}

	/** The hero's skills, which a test adds to before the game is entered. */
	public synchronized ArrayList<Skill> skills(int roleId) {
		return skills.computeIfAbsent(roleId, k -> new ArrayList<Skill>());
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 1) {
			return false;
		}
		ArrayList<Skill> list = skills(c.heroId);
		Packet r = reply(2, 0);
		r.enter((short) list.size());
		for (Skill s : list) {
			enterSkill(r, s);
		}
		c.send(p, r);
		return true;
	}

	/** A skill as SkillValue reads it: the next level's id, cost and needs while there is one. */
	static void enterSkill(Packet r, Skill s) {
		r.enter(s.index);
		r.enter(s.id(s.level));
		r.enter((int) s.index); // picture
		r.enter(s.name);
		r.enter(s.level);
		r.enter(s.name + " level " + s.level);
		r.enter(true); // unlocked
		r.enter(s.type);
		r.enter(s.level < s.maxLevel);
		if (s.level < s.maxLevel) {
			r.enter(s.id(s.level + 1));
			r.enter(s.name + " level " + (s.level + 1));
			r.enter(s.needLevel);
			r.enter(s.payType);
			r.enter(s.money);
			r.enter(false); // no skill needed first
		}
	}
}
