/*
 * Stand-in for the game's server (see GameServer): the notices shown in the city, the horns bought
 * (handler 10, AttachHandler), and the notices the server pushes to a hero's client: passing tips,
 * award tips, pay tips, the tournament's start, a proposal and a guide.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashSet;

import com.qq.engine.net.Packet;

public class NoticeArea extends Area {

	/** The notices: title and text. */
	public final ArrayList<String[]> notices = new ArrayList<String[]>();
	/** Horns bought. */
	public int horns;
	/** The clients already shown the notices; later asks get none. */
	private final HashSet<GameServer.Connection> told = new HashSet<GameServer.Connection>();

	NoticeArea(GameServer server) {
		super(server, 10);
		notices.add(new String[] { "Welcome", "The loopback server is open." });
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 3: {
			Packet r = reply(4, 0);
			if (told.add(c)) {
				r.enter((byte) notices.size());
				for (String[] n : notices) {
					r.enter(n[0]);
					r.enter(n[1]);
				}
			} else {
				r.enter((byte) 0);
			}
			c.send(p, r);
			return true;
		}
		case 9:
			// A horn bought: no reply.
			horns++;
			return true;
		default:
			return false;
		}
	}

	/** Pushes a passing tip shown for that many seconds. */
	public void tip(int roleId, String text, int seconds) {
		Packet r = reply(255, 1);
		r.setId(seconds * 1000);
		r.enter(text);
		push(roleId, handlerId, r);
	}

	/** Pushes an award tip of one item: its picture number, count and name. */
	public void award(int roleId, int picture, int count, String name) {
		Packet r = reply(18, 0);
		r.enter((byte) 1);
		r.enter(picture);
		r.enter(count);
		r.enter(name);
		push(roleId, handlerId, r);
	}

	/** Pushes a pay tip of that type, counting down that many seconds. */
	public void payTip(int roleId, int type, int seconds, String text) {
		Packet r = reply(170, type);
		r.setId(seconds);
		r.enter(text);
		push(roleId, handlerId, r);
	}

	/** Pushes the tournament's start notice (PodiumHandler): round, match and seconds to the battle. */
	public void tournamentStart(int roleId, int round, int match, int seconds) {
		Packet r = reply(157, 0);
		r.enter((byte) round);
		r.enter((byte) match);
		r.enter(seconds);
		push(roleId, 18, r);
	}

	/** Pushes a proposal notice (WeddingHandler). */
	public void proposal(int roleId, String text) {
		Packet r = reply(57, 0);
		r.enter(text);
		push(roleId, 21, r);
	}

	/** Pushes the start of a guide (TaskHandler). */
	public void guide(int roleId, int guide) {
		Packet r = reply(32, 0);
		r.enter((byte) guide);
		push(roleId, 2, r);
	}

	private void push(int roleId, int handlerId, Packet r) {
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}
}
