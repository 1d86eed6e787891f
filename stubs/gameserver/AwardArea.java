/*
 * Stand-in for the game's server (see GameServer): the hero's system awards and stamina awards,
 * asked for when the game is entered; none are due (handler 25, AwardHandler).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class AwardArea extends Area {

	/** The level at which the stamina awards open. */
	public short staminaOpenLevel = 10;

	AwardArea(GameServer server) {
		super(server, 25);
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 1) {
			return false;
		}
		Packet r = reply(2, 0);
		r.enter((short) 0); // system awards
		r.enter(false); // stamina awards closed
		r.enter(staminaOpenLevel);
		c.send(p, r);
		return true;
	}
}
