/*
 * Stand-in for the game's server (see GameServer): the arena and dungeon rooms, their seats and
 * members, and the start of a battle once a room is matched (handler 3, RoomHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class RoomArea extends Area {

	/** A role in a room: its seat and whether it is ready (0) or waiting (1). */
	public static class Member {
		public final LoginArea.Role role;
		public byte seat;
		public byte state = 1;

		Member(LoginArea.Role role, byte seat) {
			this.role = role;
			this.seat = seat;
		}
	}

	/** A room: model 0 arena, 2 dungeon; its seats open by bit; the dungeon's pass and difficulty. */
	public static class Room {
		public final short id;
		public final byte model;
		public String name;
		public int masterId;
		public byte seats = 7;
		public boolean started;
		public short passId;
		public byte dif;
		public final ArrayList<Member> members = new ArrayList<Member>();

		Room(short id, byte model) {
			this.id = id;
			this.model = model;
		}

		public Member member(int roleId) {
			for (Member m : members) {
				if (m.role.id == roleId) {
					return m;
				}
			}
			return null;
		}

		boolean full() {
			return members.size() >= Integer.bitCount(seats);
		}
	}

	static final int PAGE_SIZE = 6;

	private final ArrayList<Room> rooms = new ArrayList<Room>();
	private short nextId = 1;

	RoomArea(GameServer server) {
		super(server, 3);
	}

	/** Makes a room that another player opened, with that player as its master. */
	public synchronized Room addRoom(LoginArea.Role master, int model) {
		Room room = new Room(nextId++, (byte) model);
		room.name = master.name;
		room.masterId = master.id;
		room.members.add(new Member(master, (byte) 0));
		rooms.add(room);
		return room;
	}

	/** The room that role is in, or null. */
	public synchronized Room roomOf(int roleId) {
		for (Room room : rooms) {
			if (room.member(roleId) != null) {
				return room;
			}
		}
		return null;
	}

	/** Another player sits down in the room; the members get the room again. */
	public synchronized Member join(Room room, LoginArea.Role role) {
		Member m = new Member(role, freeSeat(room));
		room.members.add(m);
		for (Member other : room.members) {
			push(other.role.id, joined(room));
		}
		return m;
	}

	/** A member gets ready, or waits again; the members are told. */
	public synchronized void ready(Room room, int roleId, boolean ready) {
		room.member(roleId).state = (byte) (ready ? 0 : 1);
		Packet r = reply(ready ? 34 : 36, 0);
		r.setId(roleId);
		for (Member m : room.members) {
			push(m.role.id, r);
		}
	}

	/** The matching found the opponents: the room's members go to battle. */
	public synchronized void matched(Room room) {
		room.started = true;
		for (Member m : room.members) {
			push(m.role.id, battle(room));
		}
	}

	/** A new role's tutorial battle: the hero alone against a computer player, started at once. */
	public synchronized void tutorial(int roleId) {
		matched(addRoom(server.area(LoginArea.class).role(roleId), 0));
	}

	private boolean push(int roleId, Packet r) {
		return server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		LoginArea.Role hero = server.area(LoginArea.class).role(c.heroId);
		Room room = roomOf(c.heroId);
		switch (p.getType()) {
		case 23: {
			byte model = p.getOption();
			if (model == 2) {
				server.area(DungeonArea.class).pushDungeons(c.heroId);
			}
			ArrayList<Room> list = new ArrayList<Room>();
			for (Room r : rooms) {
				if (r.model == model) {
					list.add(r);
				}
			}
			int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			int page = Math.max(1, Math.min(pages, p.decodeInt()));
			Packet r = reply(24, 0);
			r.setId(page);
			r.enter(pages);
			int from = (page - 1) * PAGE_SIZE;
			int to = Math.min(list.size(), from + PAGE_SIZE);
			r.enter((byte) (to - from));
			for (Room one : list.subList(from, to)) {
				r.enter(one.id);
				r.enter(one.started);
				r.enter((byte) one.members.size());
				r.enter((byte) Integer.bitCount(one.seats));
				r.enter(one.name);
				r.enter(server.area(RoleArea.class).hero(one.masterId).level);
				r.enter(one.model);
				if (one.model == 2) {
					r.enter(one.passId);
					r.enter(one.dif);
				}
			}
			c.send(p, r);
			break;
		}
		case 1: {
			leave(room, c.heroId);
			Room made = new Room(nextId++, p.getOption());
			made.name = hero.name;
			made.masterId = hero.id;
			made.members.add(new Member(hero, (byte) 0));
			rooms.add(made);
			Packet r = reply(2, 0);
			r.setId(made.id);
			r.enter(made.name);
			r.enter(made.seats);
			c.send(p, r);
			break;
		}
		case 7:
			c.send(p, join(hero, find(p.decodeInt(), -1)));
			break;
		case 5:
			c.send(p, join(hero, quickRoom(p.getOption() == 0 ? 0 : 2)));
			break;
		case 41: {
			Room found = find(p.decodeShort(), p.getOption());
			if (found == null) {
				Packet r = reply(48, 0);
				r.enter("No such room");
				c.send(p, r);
			} else {
				c.send(p, join(hero, found));
			}
			break;
		}
		case 9: {
			Packet r = leave(room, c.heroId);
			if (r != null) {
				c.send(p, r);
			}
			break;
		}
		case 17: {
			int kicked = p.decodeInt();
			Packet r = reply(18, room != null && room.masterId == c.heroId && room.member(kicked) != null ? 0 : 1);
			r.setId(kicked);
			if (r.getOption() == 0) {
				room.members.remove(room.member(kicked));
				push(kicked, r);
			}
			c.send(p, r);
			break;
		}
		case 19: {
			byte seat = p.decodeByte();
			room.seats ^= 1 << seat;
			Packet r = reply(20, (room.seats >> seat) & 1);
			r.enter(seat);
			c.send(p, r);
			break;
		}
		case 33:
		case 35:
			ready(room, c.heroId, p.getType() == 33);
			break;
		case 37: {
			room.passId = p.getOption() == 2 ? p.decodeShort() : room.passId;
			room.dif = p.getOption() == 2 ? p.decodeByte() : room.dif;
			c.send(p, reply(38, 0));
			// A dungeon has no opponents to wait for; an arena room waits for matched().
			if (room.model == 2) {
				matched(room);
			}
			break;
		}
		case 39:
			c.send(p, reply(40, 0));
			break;
		case 247: {
			// The invitation goes to the invited player's client, if it is online.
			Packet r = reply(248, 0);
			r.setId(c.heroId);
			r.enter(hero.name);
			r.enter(room.id);
			r.enter(room.model);
			if (room.model == 2) {
				r.enter(room.dif);
				r.enter((int) room.passId);
			}
			push(p.decodeInt(), r);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/** The room with that id (and model, unless -1), or null. */
	private Room find(int id, int model) {
		for (Room r : rooms) {
			if (r.id == id && (model < 0 || r.model == model)) {
				return r;
			}
		}
		return null;
	}

	private Room quickRoom(int model) {
		for (Room r : rooms) {
			if (r.model == model && !r.full() && !r.started) {
				return r;
			}
		}
		return null;
	}

	private byte freeSeat(Room room) {
		for (byte i = 0; i < 3; i++) {
			boolean taken = false;
			for (Member m : room.members) {
				taken |= m.seat == i;
			}
			if (!taken && (room.seats >> i & 1) == 1) {
				return i;
			}
		}
		return 0;
	}

	/** The hero joins the room: the room as the join reply gives it, or why it can't. */
	private Packet join(LoginArea.Role hero, Room room) {
		String error = room == null ? "No room to join" : room.started ? "The game has started" : room.full() ? "The room is full" : null;
		if (error != null) {
			Packet r = reply(8, 1);
			r.enter(error);
			return r;
		}
		leave(roomOf(hero.id), hero.id);
		room.members.add(new Member(hero, freeSeat(room)));
		for (Member m : room.members) {
			if (m.role != hero) {
				push(m.role.id, joined(room));
			}
		}
		return joined(room);
	}

	/** The room and its members, as resJoinRoom reads them. */
	private Packet joined(Room room) {
		Packet r = reply(8, 0);
		r.enter(room.id);
		r.enter(room.masterId);
		r.enter((short) 1); // map
		r.enter(room.model);
		r.enter(room.name);
		r.enter(false); // made by the arena's creator
		r.enter(true); // a room of this server
		if (room.model == 2) {
			r.enter(room.passId);
			r.enter(room.dif);
		}
		r.enter(false); // no guide of this mode
		r.enter((byte) room.members.size());
		for (Member m : room.members) {
			RoleArea.Hero h = server.area(RoleArea.class).hero(m.role.id);
			r.enter(m.role.id);
			r.enter(h.vipLevel);
			r.enter(h.level);
			r.enter(m.role.name);
			r.enter(""); // guild
			r.enter(0); // ranking
			r.enter(0); // wins
			r.enter(0); // battles
			r.enter(100); // fighting
			r.enter(m.seat);
			r.enter(m.role.gender);
			r.enter((byte) 0); // attack equipment strength
			r.enter((byte) 0); // defence equipment strength
			r.enter(0); // medal image
			r.enter(m.state);
			enterEquip(r);
		}
		r.enter(room.seats);
		r.enter(room.dif);
		return r;
	}

	/** The role leaves its room; the others are told, and an empty room closes. */
	synchronized Packet leave(Room room, int roleId) {
		if (room == null) {
			return null;
		}
		room.members.remove(room.member(roleId));
		if (room.members.isEmpty()) {
			rooms.remove(room);
		} else if (room.masterId == roleId) {
			room.masterId = room.members.get(0).role.id;
		}
		Packet r = reply(16, 0);
		r.setId(roleId);
		r.enter(room.masterId);
		for (Member m : room.members) {
			push(m.role.id, r);
		}
		return r;
	}

	/**
	 * The battle of a matched room, as resMatchRoom reads it: its members on the left, one
	 * computer player on the right, no map images and no elements.
	 */
	private Packet battle(Room room) {
		Packet r = reply(4, 0);
		r.enter((short) 1); // game
		r.enter((short) 1); // map
		r.enter((byte) (room.members.size() + 1));
		int x = 200;
		for (Member m : room.members) {
			RoleArea.Hero h = server.area(RoleArea.class).hero(m.role.id);
			enterFighter(r, m.role.id, h.level, (byte) 1, x, m.role.name, m.role.gender, (byte) 0);
			x += 100;
		}
		enterFighter(r, -1, (short) 1, (byte) 21, 900, "Robot", (byte) 0, (byte) -1);
		r.enter((byte) 0); // elements
		r.enter((short) 5); // gravity
		r.enter((short) 80); // bomb speed
		r.enter((byte) 1); // wind amplify
		r.enter((byte) 0); // wind factor
		r.enter(false); // hole mode
		r.enter("map1");
		r.enter((byte) 0); // map images
		r.enter((short) 30); // rounds
		r.enter(room.model == 2 ? "Defeat the robot" : "Defeat the other team");
		r.enter("");
		r.enter(false); // camera points from the fighters
		r.enter("A loopback battlefield");
		r.enter(true); // wind shown
		r.enter("Loopback field");
		r.enter("Aim, then fire");
		return r;
	}

	/** A fighter: a player (type 0) or a computer player (-1), as GamePlayerVo reads it. */
	static void enterFighter(Packet r, int id, short level, byte team, int x, String name, byte gender, byte type) {
		r.enter(id);
		r.enter(level);
		r.enter(team);
		r.enter((short) x);
		r.enter((short) 400);
		r.enter((byte) (team > 20 ? 0 : 1));
		r.enter(name);
		r.enter(gender);
		r.enter(500); // hp
		r.enter(500); // hp max
		r.enter((short) 0); // anger
		r.enter((short) 100); // anger max
		r.enter(false); // hidden
		r.enter((short) 45); // angle
		r.enter(type);
		r.enter((short) 60); // width
		r.enter((short) 100); // height
		enterEquip(r);
		r.enter(50); // attack
		r.enter(20); // defense
		r.enter((short) 10); // agility
		r.enter((short) 10); // luck
		r.enter((byte) 1); // bombs
		r.enter(true); // fires at once
		r.enter(100); // fighting
	}
}
