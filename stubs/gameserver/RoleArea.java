/*
 * Stand-in for the game's server (see GameServer): role creation with a random name, a role's
 * login into the game, its hero's data and the pushes of its changes, and the hero's client
 * while it is online (handler 1, RoleHandler).
 */
package gameserver;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import com.qq.engine.net.Packet;

public class RoleArea extends Area {

	/** What the server keeps of a role's hero. */
	public static class Hero {
		public final LoginArea.Role role;
		public short level = 1;
		public int gold = 1000;
		public int silver = 1000;
		public int copper = 10000;
		public int tili = 100;
		public int tiliMax = 100;
		public byte vipLevel;
		/** The level that the hero's client was last told. */
		short toldLevel;
		/** A new role whose first login starts the tutorial battle. */
		public boolean tutorial;

		Hero(LoginArea.Role role) {
			this.role = role;
		}
	}

	private static final String[] NAMES = { "Wukong", "Bajie", "Wujing", "Chang", "Nezha", "Yutu" };

	private final HashMap<Integer, Hero> heroes = new HashMap<Integer, Hero>();
	private final ConcurrentHashMap<Integer, GameServer.Connection> online = new ConcurrentHashMap<Integer, GameServer.Connection>();
	private int nextName;

	RoleArea(GameServer server) {
		super(server, 1);
	}

	/** The hero of that role, made when first asked for. */
	public synchronized Hero hero(int roleId) {
		LoginArea.Role role = server.area(LoginArea.class).role(roleId);
		if (role == null) {
			return null;
		}
		return heroes.computeIfAbsent(roleId, id -> new Hero(role));
	}

	/** Binds the client's connection to its hero, for replies and pushes. */
	void online(GameServer.Connection c, int roleId) {
		c.heroId = roleId;
		online.put(roleId, c);
	}

	/**
	 * Sends a packet that no request asked for to the hero's client, as a reply of that handler;
	 * false when the hero is not online.
	 */
	public boolean push(int roleId, int handlerId, Packet reply) {
		GameServer.Connection c = online.get(roleId);
		if (c == null) {
			return false;
		}
		Packet via = new Packet(0);
		via.setHandlerId(handlerId);
		c.send(via, reply);
		return true;
	}

	/** Pushes the hero's stamina and money, and its level where it changed, as a property update. */
	public void pushProperty(Hero h) {
		boolean level = h.level != h.toldLevel;
		h.toldLevel = h.level;
		Packet r = reply(0xaa, 0);
		r.enter((level ? 1 << 2 : 0) | 1 << 5 | 1 << 17 | 1 << 18 | 1 << 20); // level, tili, copper, gold, silver
		if (level) {
			r.enter(h.level);
			r.enter(100); // max exp
		}
		r.enter(h.tili);
		r.enter(h.copper);
		r.enter(h.gold);
		r.enter(h.silver);
		push(h.role.id, handlerId, r);
	}

	/** Drops the hero's client's connection, as a lost network does. */
	public void disconnect(int roleId) {
		GameServer.Connection c = online.remove(roleId);
		if (c != null) {
			c.close();
		}
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 0x11: {
			LoginArea login = server.area(LoginArea.class);
			LoginArea.Account a = login.accountOfUser(p.getHeroId());
			String name = p.decodeString();
			byte gender = p.decodeByte();
			Packet r = reply(0x50, 1);
			if (a == null) {
				r.enter("Not logged in");
			} else if (login.roleNamed(name) != null) {
				r.enter("Name already taken");
			} else {
				r.setOption((byte) 0);
				r.setId(login.addRole(a, name, gender).id);
			}
			c.send(p, r);
			return true;
		}
		case 0x47: {
			// The same names for either gender (the body's byte), numbered.
			Packet r = reply(0x48, 0);
			r.enter(NAMES[nextName % NAMES.length] + nextName++);
			c.send(p, r);
			return true;
		}
		case 0x12: {
			Hero h = hero(p.decodeInt());
			if (h == null) {
				Packet r = reply(0x15, 1);
				r.enter("No such role");
				c.send(p, r);
			} else {
				online(c, h.role.id);
				Packet r = reply(0x15, h.tutorial ? 2 : 0);
				enterHero(r, h);
				c.send(p, r);
				push(h.role.id, 0, server.area(LoginArea.class).systemOpen());
				if (h.tutorial) {
					server.area(RoomArea.class).tutorial(h.role.id);
				}
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** The hero as HeroData.setData reads it. */
	void enterHero(Packet r, Hero h) {
		h.toldLevel = h.level;
		r.setId(h.role.id);
		r.enter(h.role.name);
		r.enter(h.level);
		r.enter(h.role.gender);
		r.enter("Loopback");
		r.enter(100); // fighting
		r.enter(0); // ranking
		r.enter((byte) 0); // win rate
		r.enter(0); // exp
		r.enter(100); // max exp
		r.enter(50); // attack
		r.enter(20); // defense
		for (int i = 0; i < 5; i++) {
			r.enter((short) 10); // agility, luck, hurt, armor, crit
		}
		r.enter(500); // life
		for (int i = 0; i < 3; i++) {
			r.enter((short) 0); // ignore defence, bisha, ias
		}
		r.enter(h.tili);
		r.enter(h.tiliMax);
		r.enter(h.gold);
		r.enter(h.silver);
		r.enter(0); // integral
		r.enter(h.copper);
		GuildArea.Guild guild = server.area(GuildArea.class).guildOf(h.role.id);
		r.enter(guild == null ? "" : guild.name);
		enterEquip(r);
		r.enter(h.vipLevel > 0);
		r.enter(h.vipLevel);
		r.enter((short) 0); // set state
		r.enter(false); // open local or internet service
		r.enter(false); // bag password set
		r.enter((byte) 0); // marry status
		r.enter((short) 10); // stamina buy price
		r.enter((short) 20); // stamina buy value
		r.enter(0); // shengwang
		r.enter(0); // zhanhun
		r.enter(0); // battle point
		r.enter(0); // talent point
		r.enter(0); // highest battle point
		r.enter(0); // shenshi
		r.enter((short) 0); // lottery count
		r.enter((byte) 0);
		r.enter((byte) 0);
		r.enter((byte) 0);
	}
}
