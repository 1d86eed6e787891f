/*
 * Stand-in for the game's server (see GameServer): the first-recharge award, its items and whether
 * the hero may take it (handler 24, PayHandler). Nothing here pays: the state only changes when a
 * test sets it.
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class FirstPayArea extends Area {

	/** 0 never recharged, 1 recharged and the award not taken, 2 award taken (FristPayDatas). */
	public byte payType;
	/** The award's items. */
	public final ArrayList<BagArea.Item> items = new ArrayList<BagArea.Item>();

	FirstPayArea(GameServer server) {
		super(server, 24);
		items.add(new BagArea.Item(801, "First recharge gift", 7, 1));
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 5) {
			return false;
		}
		// The body's option: 0 asks for the state, 1 takes the award.
		byte option = p.decodeByte();
		Packet r;
		if (option == 1 && payType != 1) {
			r = reply(6, 2);
			r.enter(payType == 0 ? "No recharge yet" : "Award already taken");
		} else {
			if (option == 1) {
				payType = 2;
				for (BagArea.Item item : items) {
					server.area(BagArea.class).give(c.heroId, item);
				}
			}
			r = reply(6, 0);
			r.enter(payType);
			if (payType != 2) {
				r.enter((byte) items.size());
				for (BagArea.Item item : items) {
					BagArea.enterItem(r, item);
				}
			}
		}
		c.send(p, r);
		return true;
	}
}
