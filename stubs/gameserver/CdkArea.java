/*
 * Stand-in for the game's server (see GameServer): the redeeming of activation codes, each good
 * once for an item put in the hero's bag (handler 18, PodiumHandler).
 */
package gameserver;

import java.util.HashMap;

import com.qq.engine.net.Packet;

public class CdkArea extends Area {

	private final HashMap<String, BagArea.Item> codes = new HashMap<String, BagArea.Item>();

	CdkArea(GameServer server) {
		super(server, 18);
	}

	/** Makes a code good for that item, once. */
	public synchronized void addCode(String code, BagArea.Item item) {
		codes.put(code, item);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 37) {
			return false;
		}
		BagArea.Item item = codes.remove(p.decodeString());
		Packet r = reply(38, 0);
		if (item == null) {
			r.enter("Invalid or used code");
		} else {
			server.area(BagArea.class).give(c.heroId, item);
			r.enter("Redeemed: " + item.name);
		}
		c.send(p, r);
		return true;
	}
}
