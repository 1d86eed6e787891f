/*
 * Stand-in for the game's server (see GameServer): a part that answers requests of one handler.
 */
package gameserver;

import com.qq.engine.net.Packet;

public abstract class Area {

	final GameServer server;
	final int handlerId;

	Area(GameServer server, int handlerId) {
		this.server = server;
		this.handlerId = handlerId;
	}

	/** Answers a request of this area's handler; false when the request is not one of its. */
	abstract boolean request(GameServer.Connection c, Packet p);

	/** A reply of that type and option, for the body to be entered into. */
	static Packet reply(int type, int option) {
		Packet r = new Packet(type);
		r.setOption((byte) option);
		return r;
	}

	/** A role's worn equipment as EquipData reads it: no keys, weapon behind, no fashion. */
	static void enterEquip(Packet r) {
		for (int i = 0; i < 5; i++) {
			r.enter("");
		}
		r.enter((byte) 0);
		r.enter(false);
	}
}
