/*
 * Stand-in for the game's server (see GameServer): the texts that tell what each VIP level gives
 * (handler 8, ItemHandler).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class VipArea extends Area {

	VipArea(GameServer server) {
		super(server, 8);
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 101) {
			return false;
		}
		Packet r = reply(102, 0);
		r.enter((byte) 10);
		for (int level = 1; level <= 10; level++) {
			r.enter("VIP " + level + ": " + level * 10 + " more stamina a day");
		}
		c.send(p, r);
		return true;
	}
}
