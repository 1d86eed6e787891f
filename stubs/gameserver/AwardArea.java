/*
 * Stand-in for the game's server (see GameServer): the hero's system awards, asked for when the
 * game is entered, and claiming a due one for its copper; the stamina awards stay closed
 * (handler 25, AwardHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class AwardArea extends Area {

	/** A system award as AwardSystemValue reads it, with the copper it gives. */
	public static class Award {
		public final int id;
		public final String title;
		public final String condition;
		public int done;
		public final int needed;
		public final int copper;

		public Award(int id, String title, String condition, int done, int needed, int copper) {
			this.id = id;
			this.title = title;
			this.condition = condition;
			this.done = done;
			this.needed = needed;
			this.copper = copper;
		}
	}

	/** The level at which the stamina awards open. */
	public short staminaOpenLevel = 10;
	/** The system awards, the same for every hero. */
	public final ArrayList<Award> awards = new ArrayList<Award>();

	AwardArea(GameServer server) {
		super(server, 25);
	}

	/** Adds a system award; an online hero's client gets the new list at once. */
	public void add(int roleId, Award a) {
		Packet r;
		synchronized (this) {
			awards.add(a);
			r = list();
		}
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() == 3) {
			byte type = p.decodeByte();
			int id = p.decodeInt();
			Award a = null;
			for (Award each : awards) {
				a = each.id == id ? each : a;
			}
			Packet r;
			if (type != 0 || a == null || a.done < a.needed) {
				r = reply(4, 1);
				r.enter(type);
				r.enter("That award is not due");
			} else {
				awards.remove(a);
				RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
				hero.copper += a.copper;
				server.area(RoleArea.class).pushProperty(hero);
				r = reply(4, 0);
				r.enter(type);
				r.enter(id);
				r.enter("Award taken: " + a.copper + " copper");
			}
			c.send(p, r);
			return true;
		}
		if (p.getType() != 1) {
			return false;
		}
		c.send(p, list());
		return true;
	}

	private Packet list() {
		Packet r = reply(2, 0);
		r.enter((short) awards.size()); // system awards
		for (Award a : awards) {
			r.enter(a.id);
			r.enter(a.title);
			r.enter(1);
			r.enter(a.condition);
			r.enter(a.done);
			r.enter(a.needed);
			r.enter(a.done >= a.needed);
			r.enter(a.condition);
		}
		r.enter(false); // stamina awards closed
		r.enter(staminaOpenLevel);
		return r;
	}
}
