/*
 * Stand-in for the game's server (see GameServer): accounts, the server list, the roles of each
 * account, the screens not open yet, the client's version check (current, or an update offer),
 * the reconnect after a timeout and the quit (handler 0, LoginHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class LoginArea extends Area {

	/** An account and the roles made on it. */
	public static class Account {
		public final int userId;
		public final String password;
		public final ArrayList<Role> roles = new ArrayList<Role>();
		int lastRoleId;

		Account(int userId, String password) {
			this.userId = userId;
			this.password = password;
		}
	}

	/** A role: its id, name and gender. */
	public static class Role {
		public final int id;
		public final String name;
		public final byte gender;

		Role(int id, String name, byte gender) {
			this.id = id;
			this.name = name;
			this.gender = gender;
		}
	}

	static final short SERVER_ID = 1;
	static final String SERVER_NAME = "Loopback";

	/** The server's state in the list: 0 closed for maintenance, 1 to 3 open with a low to high load. */
	public byte serverState = 1;

	/** The link of a newer client that the version check offers, or null: the client is current. */
	public String updateLink;

	/** The screens (view flags) not open yet, with the tip the client shows; pushed at role login. */
	public final HashMap<Integer, String> closedViews = new HashMap<Integer, String>();

	private final HashMap<String, Account> accounts = new HashMap<String, Account>();
	private final HashMap<Integer, Account> byUser = new HashMap<Integer, Account>();
	private int nextUserId = 1000;
	private int nextRoleId = 5000;

	LoginArea(GameServer server) {
		super(server, 0);
	}

	/** Makes an account, as a registration does; returns it. */
	public synchronized Account addAccount(String name, String password) {
		Account a = new Account(nextUserId++, password);
		accounts.put(name, a);
		byUser.put(a.userId, a);
		return a;
	}

	/** Makes a role on the account, as role creation does. */
	public synchronized Role addRole(Account a, String name, byte gender) {
		Role r = new Role(nextRoleId++, name, gender);
		a.roles.add(r);
		a.lastRoleId = r.id;
		return r;
	}

	public synchronized Account account(String name) {
		return accounts.get(name);
	}

	synchronized Account accountOfUser(int userId) {
		return byUser.get(userId);
	}

	/** Every role on every account, oldest first. */
	public synchronized ArrayList<Role> roles() {
		ArrayList<Role> list = new ArrayList<Role>();
		for (Account a : byUser.values()) {
			list.addAll(a.roles);
		}
		list.sort((x, y) -> x.id - y.id);
		return list;
	}

	/** The role with that name, or null. */
	public synchronized Role roleNamed(String name) {
		for (Role r : roles()) {
			if (r.name.equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** Which screens are open, as SystemOpenManager reads it: the count in the option. */
	synchronized Packet systemOpen() {
		Packet r = reply(252, closedViews.size());
		for (Integer flag : closedViews.keySet()) {
			r.enter(flag.byteValue());
			r.enter(false);
			r.enter(closedViews.get(flag));
		}
		return r;
	}

	/** The role with that id, on any account, or null. */
	public synchronized Role role(int roleId) {
		for (Account a : accounts.values()) {
			for (Role r : a.roles) {
				if (r.id == roleId) {
					return r;
				}
			}
		}
		return null;
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 16:
			login(c, p);
			break;
		case 18:
			register(c, p);
			break;
		case 20:
			roleList(c, p);
			break;
		case 22:
			createRole(c, p);
			break;
		case 28: {
			Packet r = reply(29, 0);
			r.enter((short) 1);
			r.enter(SERVER_ID);
			r.enter(SERVER_NAME);
			r.enter(server.hostAsInt());
			r.enter(server.port());
			r.enter(serverState);
			r.enter((byte) 0);
			c.send(p, r);
			break;
		}
		case 192: {
			// The reconnect after a timeout: option 1 puts the hero back in the city, 3 sends it
			// to the login screen.
			String token = p.decodeString();
			Role role = role(p.getHeroId());
			Packet r = reply(193, 3);
			for (Account a : byUser.values()) {
				if (a.roles.contains(role) && token.equals("token" + a.userId)) {
					r.setOption((byte) 1);
					server.area(RoleArea.class).online(c, role.id);
				}
			}
			c.send(p, r);
			break;
		}
		case 224:
			// The quit: the client closes the connection next; no reply.
			break;
		case 96: {
			Packet r = reply(97, 0);
			r.enter((byte) 1);
			r.enter("Tip: the loopback server is running");
			c.send(p, r);
			break;
		}
		case 242:
			c.send(p, reply(243, 0));
			break;
		case 244: {
			Packet r = reply(245, 0);
			r.enter("Server " + p.decodeShort() + " is closed for maintenance");
			c.send(p, r);
			break;
		}
		case 248: {
			Packet r = reply(249, updateLink == null ? 0 : 1);
			if (updateLink != null) {
				r.enter(updateLink);
				r.enter((byte) 3); // the newer version, its size
				r.enter((byte) 32);
				r.enter(20 << 20);
			}
			c.send(p, r);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	private void login(GameServer.Connection c, Packet p) {
		String name = p.decodeString();
		String password = p.decodeString();
		Account a = accounts.get(name);
		if (a == null || !a.password.equals(password)) {
			Packet r = reply(17, 1);
			r.enter(a == null ? "No such account" : "Wrong password");
			c.send(p, r);
			return;
		}
		Packet r = reply(17, 0);
		entered(r, a);
		r.enter(false);
		c.send(p, r);
	}

	private void register(GameServer.Connection c, Packet p) {
		String name = p.decodeString();
		String password = p.decodeString();
		if (accounts.containsKey(name)) {
			Packet r = reply(19, 1);
			r.enter((byte) 1);
			r.enter((byte) 1);
			r.enter("Account already taken");
			c.send(p, r);
			return;
		}
		Packet r = reply(19, 0);
		entered(r, addAccount(name, password));
		c.send(p, r);
	}

	/** What a login and a registration answer with: user id, token, last server and role. */
	private void entered(Packet r, Account a) {
		r.setId(a.userId);
		r.enter("token" + a.userId);
		r.enter(SERVER_ID);
		r.enter(a.lastRoleId);
		r.enter((short) 0);
	}

	private void roleList(GameServer.Connection c, Packet p) {
		Account a = byUser.get(p.getHeroId());
		// Option 1 sends an account without roles to role creation.
		Packet r = reply(21, a != null && a.roles.isEmpty() ? 1 : 0);
		r.enter((short) (a == null ? 0 : a.roles.size()));
		for (int i = 0; a != null && i < a.roles.size(); i++) {
			Role role = a.roles.get(i);
			r.enter(role.id);
			r.enter(role.name);
			r.enter(role.gender);
			enterEquip(r);
		}
		c.send(p, r);
	}

	private void createRole(GameServer.Connection c, Packet p) {
		String name = p.decodeString();
		byte gender = p.decodeByte();
		Account a = byUser.get(p.getHeroId());
		Packet r;
		if (a == null) {
			r = reply(23, 1);
			r.enter("Not logged in");
		} else {
			r = reply(23, 0);
			r.setId(addRole(a, name, gender).id);
		}
		c.send(p, r);
	}
}
