/*
 * Stand-in for the game's server (see GameServer): each role's profile (age, gender, sign, photo
 * slots, the cheers and admiration it got and its charm), the list of all roles that the friend
 * screen opens on, and a role's details with its profile (handler 1, RoleHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class ProfileArea extends Area {

	/** A role's profile, as AvatarData reads it. */
	public static class Profile {
		public final LoginArea.Role role;
		public String partner = "";
		public short age = 18;
		public byte gender;
		public byte constellation;
		public int cheers;
		public int admirations;
		public int charm;
		public String sign = "";
		/** The photo slots: 1 where a photo was uploaded. */
		public final byte[] photos = new byte[4];
		/** The charm that the role was given, oldest first. */
		public final ArrayList<Charm> records = new ArrayList<Charm>();

		Profile(LoginArea.Role role) {
			this.role = role;
			this.gender = role.gender;
		}
	}

	/** Charm given: by whom, a cheer (0) or an admiration (1), and how much. */
	public static class Charm {
		public final String giver;
		public final byte type;
		public final short value;

		Charm(String giver, byte type, int value) {
			this.giver = giver;
			this.type = type;
			this.value = (short) value;
		}
	}

	static final int PAGE_SIZE = 6;

	private final HashMap<Integer, Profile> profiles = new HashMap<Integer, Profile>();

	ProfileArea(GameServer server) {
		super(server, 1);
	}

	/** The profile of that role, made when first asked for; null for no such role. */
	public synchronized Profile profile(int roleId) {
		LoginArea.Role role = server.area(LoginArea.class).role(roleId);
		if (role == null) {
			return null;
		}
		return profiles.computeIfAbsent(roleId, id -> new Profile(role));
	}

	/** The profiles of all roles, made as needed. */
	synchronized ArrayList<Profile> all() {
		ArrayList<Profile> list = new ArrayList<Profile>();
		for (LoginArea.Role role : server.area(LoginArea.class).roles()) {
			list.add(profile(role.id));
		}
		return list;
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 0x51: {
			ArrayList<Profile> list = all();
			int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			int page = Math.max(1, Math.min(pages, p.decodeInt()));
			Packet r = reply(0x52, 0);
			r.enter(pages);
			r.enter(page);
			int from = (page - 1) * PAGE_SIZE;
			int to = Math.min(list.size(), from + PAGE_SIZE);
			r.enter((byte) (to - from));
			for (Profile one : list.subList(from, to)) {
				r.enter(one.role.id);
				r.enter(one.role.name);
				r.enter(one.role.gender);
				r.enter(server.area(RoleArea.class).hero(one.role.id).level);
				r.enter("Loopback");
				r.enter(true);
			}
			c.send(p, r);
			return true;
		}
		case 0x24: {
			Profile one = profile(p.decodeInt());
			Packet r;
			if (one == null) {
				r = reply(0x25, 1);
				r.enter("No such role");
			} else {
				r = reply(0x25, 0);
				enterDetail(r, one, c.heroId);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** The role's details, as seen by that hero, as RDetData reads them, its profile last. */
	private void enterDetail(Packet r, Profile one, int heroId) {
		RoleArea.Hero h = server.area(RoleArea.class).hero(one.role.id);
		FriendArea friends = server.area(FriendArea.class);
		r.setId(one.role.id);
		r.enter(one.role.name);
		r.enter(""); // title
		r.enter(one.role.gender);
		r.enter(h.level);
		r.enter(""); // guild
		r.enter(0); // rank
		r.enter(100); // fighting
		r.enter((byte) 0); // worn items
		enterEquip(r);
		r.enter("Loopback");
		r.enter(0); // exp
		r.enter(100); // exp to the next level
		r.enter(""); // honour
		r.enter(0); // wins
		r.enter(""); // distance
		r.enter((byte) (friends.friends(heroId).contains(one.role.id) ? 2 : friends.blacklist(heroId).contains(one.role.id) ? 3 : 1)); // friend, blacklisted or none
		enterProfile(r, one);
		r.enter(h.vipLevel);
	}

	/** The profile as AvatarData reads it. */
	static void enterProfile(Packet r, Profile one) {
		r.enter(one.partner);
		r.enter(one.age);
		r.enter(one.gender);
		r.enter(one.constellation);
		r.enter(one.cheers);
		r.enter(one.admirations);
		r.enter(one.charm);
		r.enter(0); // charm ranking
		r.enter((byte) 0); // ranking change
		r.enter(one.sign);
		r.enter((byte) one.photos.length);
		for (byte state : one.photos) {
			r.enter(state);
		}
	}
}
