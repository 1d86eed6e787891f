/*
 * Stand-in for the game's server (see GameServer): each hero's shortcut phrases for the city's
 * chat and for battle, and their editing (handler 1, RoleHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class PhraseArea extends Area {

	private final HashMap<Integer, ArrayList<String>> phrases = new HashMap<Integer, ArrayList<String>>();

	PhraseArea(GameServer server) {
		super(server, 1);
	}

	/** The hero's phrases of that type (0 the city's chat, 1 battle). */
	public synchronized ArrayList<String> phrases(int heroId, int type) {
		return phrases.computeIfAbsent(heroId * 2 + type, k -> new ArrayList<String>(type == 0
				? Arrays.asList("Hello all", "Who joins me?") : Arrays.asList("Go!", "Help!")));
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 0x38: {
			ArrayList<String> list = phrases(c.heroId, p.getOption());
			Packet r = reply(0x39, p.getOption());
			r.enter((byte) list.size());
			for (String s : list) {
				r.enter(s);
			}
			c.send(p, r);
			return true;
		}
		case 0x40: {
			ArrayList<String> list = phrases(c.heroId, 0);
			byte index = p.decodeByte();
			String text = p.decodeString();
			boolean ok = index >= 0 && index < list.size();
			if (ok) {
				list.set(index, text);
			}
			Packet r = reply(0x41, ok ? 0 : 1);
			r.enter(ok ? "Phrase saved" : "No such phrase");
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}
}
