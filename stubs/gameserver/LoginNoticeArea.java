/*
 * Stand-in for the game's server (see GameServer): the notice board of the SDK login screen, a page
 * at a time (handler 0, LoginHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.List;

import com.qq.engine.net.Packet;

public class LoginNoticeArea extends Area {

	/** Notices on one page. */
	public static final int PAGE = 10;

	/** The notices, newest first: title and text. */
	public final List<String[]> notices = new ArrayList<String[]>();

	LoginNoticeArea(GameServer server) {
		super(server, 0);
		notices.add(new String[] { "Server open", "The loopback server is open for logins." });
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 48) {
			return false;
		}
		// The option is the page; a page past the last one is empty.
		int from = Math.min(p.getOption() * PAGE, notices.size());
		List<String[]> page = notices.subList(from, Math.min(from + PAGE, notices.size()));
		Packet r = reply(49, 0);
		r.enter((byte) page.size());
		for (String[] n : page) {
			r.enter(n[0]);
			r.enter(n[1]);
		}
		c.send(p, r);
		return true;
	}
}
