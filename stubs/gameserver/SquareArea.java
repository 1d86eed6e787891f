/*
 * Stand-in for the game's server (see GameServer): the players that the city square shows, which
 * are all the roles the server knows, the asking hero among them (handler 3, RoomHandler).
 */
package gameserver;

import java.util.List;

import com.qq.engine.net.Packet;

public class SquareArea extends Area {

	SquareArea(GameServer server) {
		super(server, 3);
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 241) {
			return false;
		}
		List<LoginArea.Role> roles = server.area(LoginArea.class).roles();
		// The option carries the count, so at most 127 players are listed.
		roles = roles.subList(0, Math.min(roles.size(), 127));
		Packet r = reply(242, roles.size());
		for (LoginArea.Role role : roles) {
			r.enter(role.id);
			r.enter(role.name);
			r.enter(role.gender);
			enterEquip(r);
		}
		c.send(p, r);
		return true;
	}
}
