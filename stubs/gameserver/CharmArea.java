/*
 * Stand-in for the game's server (see GameServer): charm between players (a cheer, free once a day
 * for each role, or an admiration bought with gold), the record of the charm a role got and the
 * charm ranking, and the saving of the hero's profile and the deleting of its photos, on the
 * profiles that ProfileArea keeps (handler 20, AvatarHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashSet;

import com.qq.engine.net.Packet;

public class CharmArea extends Area {

	/** The gold that an admiration costs, and the charm that a cheer and an admiration give. */
	public int admirationPrice = 10;
	public int cheerCharm = 1;
	public int admirationCharm = 10;

	static final int PAGE_SIZE = 10;

	/** Who cheered whom today, as "giver>receiver". */
	private final HashSet<String> cheeredToday = new HashSet<String>();

	CharmArea(GameServer server) {
		super(server, 20);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		ProfileArea profiles = server.area(ProfileArea.class);
		RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
		switch (p.getType()) {
		case 33:
			sendCharm(c, p, hero, profiles.profile(p.decodeInt()), p.getOption());
			return true;
		case 25: {
			ProfileArea.Profile one = profiles.profile(p.decodeInt());
			int page = Math.max(1, p.decodeInt());
			ArrayList<ProfileArea.Charm> records = one == null ? new ArrayList<ProfileArea.Charm>() : one.records;
			int from = Math.min(records.size(), (page - 1) * PAGE_SIZE);
			int to = Math.min(records.size(), from + PAGE_SIZE);
			// The option gives the next page, 0 when this is the last.
			Packet r = reply(32, to < records.size() ? page + 1 : 0);
			r.enter(to - from);
			for (ProfileArea.Charm charm : records.subList(from, to)) {
				r.enter(charm.giver);
				r.enter(charm.type);
				r.enter(charm.value);
			}
			c.send(p, r);
			return true;
		}
		case 19: {
			ArrayList<ProfileArea.Profile> list = profiles.all();
			list.sort((a, b) -> b.charm - a.charm);
			int page = Math.max(1, p.getOption());
			int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
			int to = Math.min(list.size(), from + PAGE_SIZE);
			Packet r = reply(20, to < list.size() ? page + 1 : 0);
			r.enter((byte) (to - from));
			for (ProfileArea.Profile one : list.subList(from, to)) {
				r.enter(one.role.name);
				r.enter(one.cheers);
				r.enter(one.admirations);
				r.enter(one.charm);
				r.enter((byte) 0); // no change in rank
			}
			c.send(p, r);
			return true;
		}
		case 3: {
			ProfileArea.Profile self = profiles.profile(c.heroId);
			// The client keeps its own profile from the first sending of it (type 2), which the
			// save's reply then updates.
			Packet own = reply(2, 0);
			ProfileArea.enterProfile(own, self);
			c.send(p, own);
			self.age = p.decodeShort();
			self.gender = p.decodeByte();
			self.constellation = p.decodeByte();
			self.sign = p.decodeString();
			Packet r = reply(4, 0);
			r.enter("Profile saved");
			r.enter(self.age);
			r.enter(self.gender);
			r.enter(self.constellation);
			r.enter(self.sign);
			c.send(p, r);
			return true;
		}
		case 7: {
			ProfileArea.Profile self = profiles.profile(c.heroId);
			byte index = p.getOption();
			Packet r;
			if (index < 0 || index >= self.photos.length || self.photos[index] != 1) {
				r = reply(8, 1);
				r.enter(index);
				r.enter("There is no photo there");
			} else {
				self.photos[index] = 0;
				r = reply(8, 0);
				r.enter(index);
				r.enter("Photo deleted");
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** Type 0 cheers (once a day for each role), type 1 admires (for gold). */
	private void sendCharm(GameServer.Connection c, Packet p, RoleArea.Hero hero, ProfileArea.Profile to, byte type) {
		String error = null;
		if (to == null) {
			error = "No such role";
		} else if (to.role.id == hero.role.id) {
			error = "You cannot give charm to yourself";
		} else if (type == 0 && cheeredToday.contains(hero.role.id + ">" + to.role.id)) {
			error = "You already cheered " + to.role.name + " today";
		} else if (type == 1 && hero.gold < admirationPrice) {
			error = "Not enough gold";
		}
		if (error != null) {
			Packet r = reply(34, 1);
			r.enter(error);
			c.send(p, r);
			return;
		}
		int value;
		if (type == 0) {
			cheeredToday.add(hero.role.id + ">" + to.role.id);
			to.cheers++;
			value = cheerCharm;
		} else {
			hero.gold -= admirationPrice;
			server.area(RoleArea.class).pushProperty(hero);
			to.admirations++;
			value = admirationCharm;
		}
		to.charm += value;
		to.records.add(new ProfileArea.Charm(hero.role.name, type, value));
		Packet r = reply(34, 0);
		r.enter(to.charm);
		r.enter(to.cheers);
		r.enter(to.admirations);
		r.enter((type == 0 ? "You cheered " : "You admire ") + to.role.name);
		c.send(p, r);
	}
}
