/*
 * Stand-in for the game's server (see GameServer): the leaderboards of the players (by level,
 * copper or fighting power; the other kinds count 0) and of the guilds (by level), ten rows a
 * page, each followed by the hero's own place (handler 16, FameHallHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;

import com.qq.engine.net.Packet;

public class LeaderboardArea extends Area {

	static final int PAGE = 10;

	/** A row of a board: a player (with a gender) or a guild (none), and its value. */
	private record Row(int id, String name, byte gender, int value) {
	}

	LeaderboardArea(GameServer server) {
		super(server, 16);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 1 && p.getType() != 3) {
			return false;
		}
		byte type = p.getOption();
		int from = p.decodeByte();
		boolean players = p.getType() == 1;
		ArrayList<Row> rows = new ArrayList<Row>();
		int mine = 0;
		for (LoginArea.Role role : server.area(LoginArea.class).roles()) {
			if (players) {
				RoleArea.Hero h = server.area(RoleArea.class).hero(role.id);
				int value = type == 1 ? h.level : type == 2 ? 100 : type == 3 ? h.copper : 0;
				rows.add(new Row(role.id, role.name, role.gender, value));
			} else {
				GuildArea.Guild g = server.area(GuildArea.class).guildOf(role.id);
				if (g != null && rows.stream().noneMatch(row -> row.id == g.id)) {
					rows.add(new Row(g.id, g.name, (byte) -1, g.level));
				}
			}
		}
		rows.sort(Comparator.comparingInt((Row row) -> -row.value));
		int self = players ? c.heroId : server.area(GuildArea.class).guildOf(c.heroId) == null ? -1
				: server.area(GuildArea.class).guildOf(c.heroId).id;
		Packet r = reply(p.getType() + 1, 0);
		r.setId(rows.size());
		int count = 0;
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			if (row.id == self) {
				mine = i + 1;
			}
			if (i >= from && i < from + PAGE) {
				r.enter(row.id);
				if (players) {
					r.enter(row.gender);
				}
				r.enter(row.name);
				r.enter(row.value);
				r.enter((byte) (i + 1));
				count++;
			}
		}
		r.setOption((byte) count);
		c.send(p, r);
		Packet own = reply(0, type);
		own.setId(mine);
		own.enter(mine == 0 ? 0 : rows.get(mine - 1).value);
		own.enter("Updated just now");
		c.send(p, own);
		return true;
	}
}
