/*
 * Stand-in for the game's server (see GameServer): the friend screen's search for players by a
 * part of their name, among all players, the hero's friends or its blacklist, and the list of
 * its blacklist (FriendArea keeps both), page by page (handler 1, RoleHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.Set;

import com.qq.engine.net.Packet;

public class FriendSearchArea extends Area {

	static final int PAGE_SIZE = 10;

	FriendSearchArea(GameServer server) {
		super(server, 1);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		FriendArea friends = server.area(FriendArea.class);
		switch (p.getType()) {
		case 0x42: {
			byte among = p.decodeByte();
			String part = p.decodeString().toLowerCase();
			Set<Integer> in = among == 2 ? friends.friends(c.heroId) : among == 3 ? friends.blacklist(c.heroId) : null;
			ArrayList<LoginArea.Role> found = new ArrayList<LoginArea.Role>();
			for (LoginArea.Role role : server.area(LoginArea.class).roles()) {
				if (role.name.toLowerCase().contains(part) && (in == null || in.contains(role.id))) {
					found.add(role);
				}
			}
			// The search sends every match at once, with no paging.
			Packet r = reply(0x43, 0);
			r.enter(found.size());
			for (LoginArea.Role role : found) {
				enterPlayer(r, role);
			}
			c.send(p, r);
			return true;
		}
		case 0x34: {
			ArrayList<LoginArea.Role> list = new ArrayList<LoginArea.Role>();
			for (LoginArea.Role role : server.area(LoginArea.class).roles()) {
				if (friends.blacklist(c.heroId).contains(role.id)) {
					list.add(role);
				}
			}
			Packet r = reply(0x35, list.isEmpty() ? 1 : 0);
			if (list.isEmpty()) {
				r.enter("The blacklist is empty");
				c.send(p, r);
				return true;
			}
			int pages = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
			int page = Math.max(1, Math.min(pages, p.decodeInt()));
			int from = (page - 1) * PAGE_SIZE;
			int to = Math.min(list.size(), from + PAGE_SIZE);
			r.enter(pages);
			r.enter(list.size());
			r.enter(page);
			r.enter((byte) (to - from));
			for (LoginArea.Role role : list.subList(from, to)) {
				enterPlayer(r, role);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** A player as PeopleVo reads it, counted as online. */
	private void enterPlayer(Packet r, LoginArea.Role role) {
		r.enter(role.id);
		r.enter(role.name);
		r.enter(role.gender);
		r.enter(server.area(RoleArea.class).hero(role.id).level);
		// Every player is sent with the fixed place Loopback and as online, whether or not it is
		// connected.
		r.enter("Loopback");
		r.enter(true);
	}
}
