/*
 * Stand-in for the game's server (see GameServer): the hero's VIP level (RoleArea's hero), its
 * VIP experience toward the next level, and the VIP level packs, one a level, each taken once
 * into the bag (BagArea) (handler 8, ItemHandler).
 */
package gameserver;

import java.util.HashMap;

import com.qq.engine.net.Packet;

public class VipLevelArea extends Area {

	/** The VIP experience of each hero. */
	public final HashMap<Integer, Integer> exp = new HashMap<Integer, Integer>();
	/** The highest level pack that each hero took. */
	private final HashMap<Integer, Integer> taken = new HashMap<Integer, Integer>();

	VipLevelArea(GameServer server) {
		super(server, 8);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
		int packLevel = taken.getOrDefault(c.heroId, 0) + 1;
		switch (p.getType()) {
		case 97: {
			Packet r = reply(98, 0);
			int next = (h.vipLevel + 1) * 100;
			r.enter(h.vipLevel);
			r.enter(exp.getOrDefault(c.heroId, 0));
			r.enter(next);
			r.enter(next - exp.getOrDefault(c.heroId, 0)); // gold to the next level
			enterPack(r, packLevel);
			c.send(p, r);
			return true;
		}
		case 99: {
			Packet r = reply(100, h.vipLevel < packLevel ? 1 : 0);
			if (h.vipLevel < packLevel) {
				r.enter("The pack needs VIP " + packLevel);
			} else {
				server.area(BagArea.class).give(c.heroId, pack(packLevel));
				taken.put(c.heroId, packLevel);
				r.enter("VIP " + packLevel + " pack taken");
				enterPack(r, packLevel + 1);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	private static BagArea.Item pack(int level) {
		return new BagArea.Item(900 + level, "VIP " + level + " pack", 7, 1);
	}

	/** The pack of that level as VipPacksData reads it: its level, then its one item. */
	private static void enterPack(Packet r, int level) {
		r.enter((byte) level);
		r.enter((byte) 1);
		BagArea.enterItem(r, pack(level));
	}
}
