/*
 * Stand-in for the game's server (see GameServer): the lists of players that a hero picks one
 * from, page by page: its friends (FriendArea), its guild's members (GuildArea) and all the roles
 * the server knows, each counted as online; an empty friend list comes as a refusal with a
 * message (handler 1, RoleHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class PlayerListArea extends Area {

	static final int PAGE_SIZE = 10;

	PlayerListArea(GameServer server) {
		super(server, 1);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		ArrayList<GuildArea.Member> list = new ArrayList<GuildArea.Member>();
		Packet r;
		switch (p.getType()) {
		case 0x22:
			r = reply(0x23, 0);
			for (LoginArea.Role role : server.area(LoginArea.class).roles()) {
				if (server.area(FriendArea.class).friends(c.heroId).contains(role.id)) {
					list.add(player(role));
				}
			}
			if (list.isEmpty()) {
				r = reply(0x23, 1);
				r.enter("You have no friends yet");
				c.send(p, r);
				return true;
			}
			break;
		case 0x28:
			r = reply(0x29, 0);
			for (LoginArea.Role role : server.area(LoginArea.class).roles()) {
				list.add(player(role));
			}
			break;
		case 0x63: {
			GuildArea.Guild guild = server.area(GuildArea.class).guildOf(c.heroId);
			if (guild == null) {
				r = reply(0x64, 1);
				r.enter("You are not in a guild");
				c.send(p, r);
				return true;
			}
			r = reply(0x64, 0);
			list.addAll(guild.members);
			break;
		}
		default:
			return false;
		}
		int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int page = Math.max(1, Math.min(pages, p.decodeInt()));
		r.enter(pages);
		if (p.getType() != 0x63) {
			r.enter(list.size());
		}
		r.enter(page);
		int from = (page - 1) * PAGE_SIZE;
		int to = Math.min(list.size(), from + PAGE_SIZE);
		r.enter((byte) (to - from));
		for (GuildArea.Member m : list.subList(from, to)) {
			r.enter(m.id);
			r.enter(m.name);
			r.enter((byte) 0); // gender
			r.enter(m.level);
			r.enter("Loopback");
			r.enter(m.online);
		}
		c.send(p, r);
		return true;
	}

	/** A role as the lists give it, the way a guild's member card holds it. */
	private GuildArea.Member player(LoginArea.Role role) {
		GuildArea.Member m = new GuildArea.Member(role.id, role.name, (byte) 0);
		m.level = server.area(RoleArea.class).hero(role.id).level;
		return m;
	}
}
