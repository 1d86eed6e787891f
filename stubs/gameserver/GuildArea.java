/*
 * Stand-in for the game's server (see GameServer): the guilds, their members, join applications,
 * notices, constellations and activities (handler 11, SociatyHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.List;

import com.qq.engine.net.Packet;

public class GuildArea extends Area {

	/** A guild member: post 1 leader, 2 deputy, 3 member. */
	public static class Member {
		public final int id;
		public final String name;
		public byte post;
		public int contribution;
		public short level = 1;
		public boolean online = true;

		public Member(int id, String name, byte post) {
			this.id = id;
			this.name = name;
			this.post = post;
		}
	}

	/** A guild with its members and its pending applications. */
	public static class Guild {
		public final int id;
		public final String name;
		public byte level = 1;
		public short maxMembers = 20;
		public int exp = 100;
		public int expNext = 1000;
		public String notice = "";
		public final ArrayList<Member> members = new ArrayList<Member>();
		public final ArrayList<Member> applicants = new ArrayList<Member>();

		Guild(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public Member member(int roleId) {
			for (Member m : members) {
				if (m.id == roleId) {
					return m;
				}
			}
			return null;
		}

		String leader() {
			for (Member m : members) {
				if (m.post == 1) {
					return m.name;
				}
			}
			return "";
		}
	}

	static final int PAGE = 10;

	/** The level that creating a guild needs, as the guild list tells the client. */
	public byte createLevel = 1;
	/** What creating a guild costs. */
	public int createCopper = 5000, createSilver = 100;
	/** The salary claims and the copper and gold prayers left today. */
	public int fenglu = 1, prayersCopper = 2, prayersGold = 1;

	private final ArrayList<Guild> guilds = new ArrayList<Guild>();
	private int nextId = 100;

	GuildArea(GameServer server) {
		super(server, 11);
	}

	/** Makes a guild led by a player of that id and name; returns it. */
	public synchronized Guild addGuild(String name, int leaderId, String leaderName) {
		Guild g = new Guild(nextId++, name);
		g.members.add(new Member(leaderId, leaderName, (byte) 1));
		guilds.add(g);
		return g;
	}

	/** The guild that the role belongs to, or null. */
	public synchronized Guild guildOf(int roleId) {
		for (Guild g : guilds) {
			if (g.member(roleId) != null) {
				return g;
			}
		}
		return null;
	}

	/** Puts the hero into the guild with that post and tells its client, as an accepted application does. */
	public synchronized void join(int roleId, Guild g, byte post) {
		g.members.add(new Member(roleId, server.area(LoginArea.class).role(roleId).name, post));
		Packet r = reply(52, 0);
		r.enter(g.name);
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	/** Adds a player's application to join the guild. */
	public synchronized void apply(Guild g, int roleId, String name) {
		g.applicants.add(new Member(roleId, name, (byte) 3));
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		int hero = c.heroId;
		Guild mine = guildOf(hero);
		Packet r;
		switch (p.getType()) {
		case 1:
			r = reply(2, mine == null ? 1 : 0);
			if (mine == null) {
				r.enter("You are in no guild");
			} else {
				enterGuild(r, mine, hero);
				for (Member m : mine.members) {
					r.enter(m.post);
					r.enter(m.name);
					r.enter(m.contribution);
					r.enter(m.id);
					r.enter(m.online);
					r.enter(m.level);
					r.enter(m.id == hero);
				}
			}
			break;
		case 3:
		case 21: {
			List<Guild> list = new ArrayList<Guild>();
			String name = p.getType() == 21 ? p.decodeString() : null;
			String leader = name == null ? null : p.decodeString();
			int page = name == null ? Math.max(1, p.decodeInt()) : 1;
			for (Guild g : guilds) {
				if (name == null || (!name.isEmpty() && g.name.contains(name)) || (!leader.isEmpty() && g.leader().contains(leader))) {
					list.add(g);
				}
			}
			if (name != null && list.isEmpty()) {
				r = reply(22, 1);
				r.enter("No guild found");
				break;
			}
			r = reply(p.getType() + 1, 0);
			if (name == null) {
				r.enter(createLevel);
			}
			int pages = (list.size() + PAGE - 1) / PAGE;
			page = Math.min(page, Math.max(pages, 1));
			list = list.subList(Math.min((page - 1) * PAGE, list.size()), Math.min(page * PAGE, list.size()));
			r.enter(pages);
			r.enter(page);
			r.enter((byte) list.size());
			for (Guild g : list) {
				enterGuild(r, g, hero);
			}
			break;
		}
		case 5:
		case 67: {
			Guild g = guild(p.decodeInt());
			Member a = g == null ? null : applicant(g, hero);
			boolean apply = p.getType() == 5;
			boolean ok = g != null && mine == null && (apply ? a == null : a != null);
			r = reply(p.getType() + 1, ok ? 0 : 1);
			if (ok && apply) {
				g.applicants.add(new Member(hero, server.area(LoginArea.class).role(hero).name, (byte) 3));
			} else if (ok) {
				g.applicants.remove(a);
			}
			r.enter(!ok ? "Not possible" : apply ? "Application sent" : "Application revoked");
			break;
		}
		case 81:
			r = reply(82, 0);
			r.enter(createCopper);
			r.enter(createSilver);
			break;
		case 41: {
			String name = p.decodeString();
			RoleArea.Hero h = server.area(RoleArea.class).hero(hero);
			String error = mine != null ? "You are in a guild" : named(name) != null ? "Name already taken"
					: h.copper < createCopper || h.silver < createSilver ? "Not enough money" : null;
			r = reply(48, error == null ? 0 : 1);
			if (error == null) {
				addGuild(name, hero, h.role.name);
				h.copper -= createCopper;
				h.silver -= createSilver;
				server.area(RoleArea.class).pushProperty(h);
			}
			r.enter(error == null ? "Guild created" : error);
			break;
		}
		case 25:
			mine.notice = p.decodeString();
			r = reply(32, 0);
			r.enter("Notice changed");
			break;
		case 33: {
			Member m = mine.member(p.decodeInt());
			m.post = p.getOption();
			r = reply(34, 0);
			r.enter(m.name + " is now of post " + m.post);
			break;
		}
		case 35: {
			Member m = mine.member(p.decodeInt());
			mine.members.remove(m);
			r = reply(36, 0);
			r.enter(m.name + " left the guild");
			break;
		}
		case 69: {
			Member m = mine.member(p.decodeInt());
			mine.member(hero).post = m.post;
			m.post = 1;
			r = reply(70, 0);
			r.enter(m.name + " leads the guild");
			break;
		}
		case 17:
			mine.members.remove(mine.member(hero));
			if (mine.members.isEmpty()) {
				guilds.remove(mine);
			}
			r = reply(18, 0);
			r.enter("You left " + mine.name);
			break;
		case 71: {
			String[] names = { "Jiao", "Kang", "Di" };
			r = reply(72, 0);
			r.enter(names.length);
			for (int i = 0; i < names.length; i++) {
				r.enter(i + 1);
				r.enter(names[i]);
				r.enter(i + 1);
				r.enter(names[i] + " raises attack");
				r.enter(mine.level > i);
				if (mine.level <= i) {
					r.enter((short) (i + 1));
				}
			}
			break;
		}
		case 7:
		case 9:
		case 87: {
			if (p.getType() == 87) {
				mine.applicants.clear();
				r = reply(88, 0);
				r.enter("All applications ignored");
				break;
			}
			int page = 1;
			r = reply(p.getType() == 7 ? 8 : 16, 0);
			if (p.getType() == 7) {
				p.decodeInt();
				page = p.decodeInt();
			} else {
				Member a = applicant(mine, p.decodeInt());
				page = p.decodeInt();
				mine.applicants.remove(a);
				if (p.getOption() == 0) {
					a.post = 3;
					mine.members.add(a);
				}
				r.enter(a.name + (p.getOption() == 0 ? " joined the guild" : " was refused"));
			}
			int pages = (mine.applicants.size() + PAGE - 1) / PAGE;
			page = Math.max(1, Math.min(page, pages));
			List<Member> list = mine.applicants.subList(Math.min((page - 1) * PAGE, mine.applicants.size()),
					Math.min(page * PAGE, mine.applicants.size()));
			r.enter(mine.applicants.size());
			r.enter(pages);
			r.enter(page);
			r.enter((byte) list.size());
			for (Member a : list) {
				r.enter(a.id);
				r.enter(a.name);
				r.enter(a.level);
				r.enter("1 hour ago");
				r.enter(0);
				r.enter((byte) 0);
			}
			break;
		}
		case 73:
			r = reply(80, 0);
			r.enter(2);
			r.enter((byte) 1);
			r.enter(fenglu);
			r.enter("Salary");
			r.enter(true);
			r.enter((byte) 2);
			enterPrayers(r, prayersCopper);
			enterPrayers(r, prayersGold);
			r.enter((byte) 0);
			r.enter((byte) 0);
			r.enter(10);
			r.enter(30);
			r.enter("Prayer");
			r.enter(true);
			break;
		case 49: {
			byte activity = p.decodeByte();
			byte type = activity == 2 ? p.decodeByte() : 0;
			int left = activity == 1 ? fenglu : type == 1 ? prayersCopper : prayersGold;
			r = reply(50, left > 0 ? 0 : 1);
			if (left <= 0) {
				r.enter("None left today");
				break;
			}
			r.enter(activity);
			if (activity == 1) {
				r.enter(--fenglu);
				r.enter("Salary received");
				break;
			}
			r.enter((byte) 1);
			r.enter("Upper prayer");
			for (int i = 0; i < 5; i++) {
				r.enter(i == 0 ? 500 : 0);
			}
			left = type == 1 ? --prayersCopper : --prayersGold;
			enterPrayers(r, left);
			r.enter(true);
			r.enter("Prestige +10");
			break;
		}
		default:
			return false;
		}
		c.send(p, r);
		return true;
	}

	/** A guild as GuildValue reads it: state 0 or 1 (applied) in lists, 2 with the post in one's own. */
	private void enterGuild(Packet r, Guild g, int hero) {
		r.enter(g.id);
		r.enter(g.name);
		r.enter(g.level);
		r.enter((short) g.members.size());
		r.enter(g.maxMembers);
		r.enter(false);
		r.enter(g.exp);
		r.enter(g.expNext);
		r.enter(g.notice);
		r.enter(g.leader());
		r.enter(guilds.indexOf(g) + 1);
		Member m = g.member(hero);
		r.enter((byte) (m != null ? 2 : applicant(g, hero) != null ? 1 : 0));
		if (m != null) {
			r.enter(m.post);
		}
	}

	private static void enterPrayers(Packet r, int left) {
		r.enter(left);
		if (left > 0) {
			r.enter(1000);
		}
	}

	private Guild guild(int id) {
		for (Guild g : guilds) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	private Guild named(String name) {
		for (Guild g : guilds) {
			if (g.name.equals(name)) {
				return g;
			}
		}
		return null;
	}

	private static Member applicant(Guild g, int roleId) {
		for (Member a : g.applicants) {
			if (a.id == roleId) {
				return a;
			}
		}
		return null;
	}
}
