/*
 * Stand-in for the game's server (see GameServer): each hero's friends and blacklist, as a member
 * card befriends, unfriends, blacklists and forgives a player (handler 1, RoleHandler).
 */
package gameserver;

import java.util.HashMap;
import java.util.HashSet;

import com.qq.engine.net.Packet;

public class FriendArea extends Area {

	private final HashMap<Integer, HashSet<Integer>> friends = new HashMap<Integer, HashSet<Integer>>();
	private final HashMap<Integer, HashSet<Integer>> blacklist = new HashMap<Integer, HashSet<Integer>>();

	FriendArea(GameServer server) {
		super(server, 1);
	}

	/** The ids of the hero's friends. */
	public synchronized HashSet<Integer> friends(int heroId) {
		return friends.computeIfAbsent(heroId, k -> new HashSet<Integer>());
	}

	/** The ids of the players on the hero's blacklist. */
	public synchronized HashSet<Integer> blacklist(int heroId) {
		return blacklist.computeIfAbsent(heroId, k -> new HashSet<Integer>());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		HashSet<Integer> set;
		boolean add;
		switch (p.getType()) {
		case 0x26:
		case 0x30:
			set = friends(c.heroId);
			add = p.getType() == 0x26;
			break;
		case 0x32:
		case 0x36:
			set = blacklist(c.heroId);
			add = p.getType() == 0x32;
			break;
		default:
			return false;
		}
		LoginArea.Role role = server.area(LoginArea.class).role(p.decodeInt());
		// Adding needs only that the player exists and is not the hero. Nothing asks the other
		// player, and a friend can be blacklisted too.
		boolean ok = role != null && role.id != c.heroId && (add ? set.add(role.id) : set.remove(role.id));
		Packet r = reply(p.getType() + 1, ok ? 0 : 1);
		String[] done = { " is a friend", " is no friend", " is blacklisted", " is forgiven" };
		r.enter(!ok ? "Not possible" : role.name + done[(set == blacklist(c.heroId) ? 2 : 0) + (add ? 0 : 1)]);
		c.send(p, r);
		return true;
	}
}
