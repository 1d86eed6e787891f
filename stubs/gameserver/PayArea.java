/*
 * Stand-in for the game's server (see GameServer): recharge and the VIP gift info (handler 24,
 * PayHandler). No recharge is ever paid here: the recharge request is answered as unpaid, and only
 * a test's own call (chargeSuccess) tells the client that a charge went through.
 */
package gameserver;

import com.qq.engine.net.Packet;

public class PayArea extends Area {

	/** The message of an unpaid recharge. */
	public static final String UNPAID = "充值未到账：订单尚未支付";

	PayArea(GameServer server) {
		super(server, 24);
	}

	/** Tells the hero's client that its charge (the order, of that value) went through. */
	public void chargeSuccess(int roleId, int value, String orderId) {
		Packet r = reply(255, 0);
		r.enter(value);
		r.enter(orderId);
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 1: {
			Packet r = reply(2, 0);
			for (int i = 0; i < 4; i++) {
				r.enter("VIP gift " + i);
			}
			r.enter(false);
			r.enter((byte) 0);
			c.send(p, r);
			return true;
		}
		case 24: {
			Packet r = reply(25, 1);
			r.enter(UNPAID);
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}
}
