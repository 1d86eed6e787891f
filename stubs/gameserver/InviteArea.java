/*
 * Stand-in for the game's server (see GameServer): invitations into a room: another player's
 * invitation reaching the hero, and the hero's answer to one: joining the room (kept by
 * RoomArea), or declining it, or letting it run out (handler 3, RoomHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class InviteArea extends Area {

	/** The answers given: "accepted", "declined" or "timed out", with the inviter's id. */
	public final ArrayList<String> answers = new ArrayList<String>();

	InviteArea(GameServer server) {
		super(server, 3);
	}

	/** The room's master invites the hero into the room, as RoomArea passes an invitation on. */
	public void invite(RoomArea.Room room, int roleId) {
		LoginArea.Role master = server.area(LoginArea.class).role(room.masterId);
		Packet r = reply(248, 0);
		r.setId(master.id);
		r.enter(master.name);
		r.enter(room.id);
		r.enter(room.model);
		if (room.model == 2) {
			r.enter(room.dif);
			r.enter((int) room.passId);
		}
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 249) {
			return false;
		}
		byte answer = p.getOption();
		int inviter = p.decodeInt();
		short roomId = p.decodeShort();
		synchronized (this) {
			answers.add((answer == 0 ? "accepted " : answer == 1 ? "declined " : "timed out ") + inviter);
		}
		if (answer != 0) {
			// The inviter's client is not told here; the hero's client expects no reply.
			return true;
		}
		RoomArea rooms = server.area(RoomArea.class);
		RoomArea.Room room = rooms.roomOf(inviter);
		Packet r;
		if (room == null || room.id != roomId) {
			r = reply(250, 1);
			r.enter("The room is gone");
		} else if (room.started) {
			r = reply(250, 1);
			r.enter("The game has started");
		} else if (room.full()) {
			r = reply(250, 1);
			r.enter("The room is full");
		} else {
			rooms.join(room, server.area(LoginArea.class).role(c.heroId));
			r = reply(250, 0);
			r.enter(room.model);
			if (room.model == 2) {
				r.enter(room.passId);
				r.enter(room.dif);
			}
		}
		c.send(p, r);
		return true;
	}
}
