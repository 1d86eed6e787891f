/*
 * Stand-in for the game's server (see GameServer): chat on the city's channels, in private and in
 * a battle (to its fighters), and the items shown in chat (handler 10, AttachHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class ChatArea extends Area {

	/** The items shown in chat, by the index that their links carry. */
	private final ArrayList<BagArea.Item> shown = new ArrayList<BagArea.Item>();

	ChatArea(GameServer server) {
		super(server, 10);
	}

	/** Another player says that on that channel (5 in private) to the hero's client. */
	public void say(int heroId, int fromId, String fromName, int channel, String msg) {
		server.area(RoleArea.class).push(heroId, handlerId, message(fromId, fromName, channel, msg));
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 1: {
			byte channel = p.getOption();
			LoginArea login = server.area(LoginArea.class);
			String name = login.role(c.heroId).name;
			LoginArea.Role to = null;
			if (channel == 5) {
				to = p.decodeByte() == 0 ? login.roleNamed(p.decodeString()) : login.role(p.decodeInt());
				if (to == null) {
					Packet r = reply(255, 1);
					r.enter("No such player");
					c.send(p, r);
					return true;
				}
			}
			String msg = p.decodeString() + p.decodeString();
			if (to != null && to.id != c.heroId) {
				server.area(RoleArea.class).push(to.id, handlerId, message(c.heroId, name, channel, msg));
			}
			RoomArea.Room battle = channel == 4 ? server.area(RoomArea.class).roomOf(c.heroId) : null;
			for (RoomArea.Member m : battle != null ? battle.members : new ArrayList<RoomArea.Member>()) {
				if (m.role.id != c.heroId) {
					say(m.role.id, c.heroId, name, channel, msg);
				}
			}
			c.send(p, message(c.heroId, to != null ? to.name : name, channel, msg));
			return true;
		}
		case 5: {
			short key = p.decodeShort();
			Packet r = reply(6, 0);
			BagArea.Item item = server.area(BagArea.class).item(c.heroId, key);
			if (item != null) {
				shown.add(item);
			}
			r.enter((short) (shown.size() - 1));
			c.send(p, r);
			return true;
		}
		case 7: {
			short index = p.decodeShort();
			Packet r = reply(8, index < shown.size() ? 0 : 1);
			if (index < shown.size()) {
				BagArea.enterItem(r, shown.get(index));
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** A chat line as resSendMessage reads it: the speaker's id, the channel, a name and the text. */
	private static Packet message(int fromId, String name, int channel, String msg) {
		Packet r = reply(2, channel);
		r.setId(fromId);
		r.enter(name);
		r.enter(msg);
		return r;
	}
}
