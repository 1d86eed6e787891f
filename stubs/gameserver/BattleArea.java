/*
 * Stand-in for the game's server (see GameServer): a battle's loading and leaving, and the
 * battle's messages that the server sends as the battle goes on: rounds, wind, weather, moves,
 * shots, damage, states, deaths and its end (handler 5, BattleHandler).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class BattleArea extends Area {

	BattleArea(GameServer server) {
		super(server, 5);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 9: {
			// The loading progress goes back to the battle's players as the hero's.
			Packet r = reply(16, p.getOption());
			r.setId(c.heroId);
			c.send(p, r);
			return true;
		}
		case 238: {
			// The hero left the battle, and its room: nothing to answer.
			RoomArea rooms = server.area(RoomArea.class);
			rooms.leave(rooms.roomOf(c.heroId), c.heroId);
			return true;
		}
		default:
			return false;
		}
	}

	private void push(int roleId, Packet r) {
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	/** A new round: that fighter's turn, with 20 seconds for it. */
	public void round(int roleId, int fighterId, int round) {
		Packet r = reply(242, 0);
		r.setId(fighterId);
		r.enter((short) round);
		r.enter((byte) 20);
		push(roleId, r);
	}

	public void wind(int roleId, int wind) {
		Packet r = reply(32, 0);
		r.enter((short) wind);
		push(roleId, r);
	}

	public void weather(int roleId, int weather) {
		Packet r = reply(33, 0);
		r.enter((short) weather);
		push(roleId, r);
	}

	/** A fighter walks through the points, given as x, y pairs. */
	public void move(int roleId, int fighterId, int... points) {
		Packet r = reply(2, 0);
		r.setId(fighterId);
		enterPoints(r, points);
		push(roleId, r);
	}

	/** A fighter fires at that angle and strength; the shot flies through the points. */
	public void fire(int roleId, int fighterId, int angle, int strength, int... points) {
		Packet r = reply(8, 0);
		r.setId(fighterId);
		r.enter((short) angle);
		r.enter((short) strength);
		enterPoints(r, points);
		push(roleId, r);
	}

	/** A fighter used the bag item of that key and name in the battle (handler 8, ItemHandler). */
	public void useItem(int roleId, int fighterId, int key, String name) {
		Packet r = reply(4, 1);
		r.setId(fighterId);
		r.enter((short) key);
		r.enter(name);
		server.area(RoleArea.class).push(roleId, 8, r);
	}

	/** The shot hurt the fighter: the damage and the hp it has left. */
	public void damage(int roleId, int fighterId, int damage, int hp) {
		Packet r = reply(243, 0);
		r.enter((byte) 1);
		r.enter(fighterId);
		r.enter(damage);
		r.enter(hp);
		push(roleId, r);
	}

	/** A state put on the fighter, or taken off. */
	public void state(int roleId, int fighterId, int state, boolean add) {
		Packet r = reply(add ? 248 : 246, state);
		r.setId(fighterId);
		push(roleId, r);
	}

	/** The fighters without hp die. */
	public void deaths(int roleId) {
		push(roleId, reply(247, 0));
	}

	/** The battle is over, won or lost; the hero's room can start again. */
	public void gameOver(int roleId, boolean win) {
		RoomArea.Room room = server.area(RoomArea.class).roomOf(roleId);
		if (room != null) {
			room.started = false;
		}
		Packet r = reply(255, 0);
		r.enter(win);
		push(roleId, r);
	}

	/** The battle ran out of time. */
	public void timeout(int roleId) {
		push(roleId, reply(255, 1));
	}

	private static void enterPoints(Packet r, int[] points) {
		r.enter((byte) (points.length / 2));
		for (int v : points) {
			r.enter((short) v);
		}
	}
}
