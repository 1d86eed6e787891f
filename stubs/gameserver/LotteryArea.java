/*
 * Stand-in for the game's server (see GameServer): the mall lottery's eight prizes, the hero's
 * draws left and the prize that the next draw gives, which every reply names ahead so that the
 * wheel can stop on it (handler 18, PodiumHandler).
 */
package gameserver;

import java.util.HashMap;

import com.qq.engine.net.Packet;

public class LotteryArea extends Area {

	/** The prizes, as items that a draw puts in the bag. */
	public final BagArea.Item[] prizes = new BagArea.Item[8];
	/** The index of the prize that the next draw gives. */
	public int next = 2;
	/** The money spent so far towards a free draw, and the money a draw costs. */
	public short moneyNow = 40, moneyBase = 100;

	LotteryArea(GameServer server) {
		super(server, 18);
		for (int i = 0; i < prizes.length; i++) {
			prizes[i] = new BagArea.Item(801 + i, "Prize " + (i + 1), 5, 1);
		}
	}

	private final HashMap<Integer, Integer> draws = new HashMap<Integer, Integer>();

	/** Gives the hero that many draws, and tells its client (the lottery bit of a property update). */
	public synchronized void draws(int roleId, int count) {
		draws.put(roleId, count);
		Packet r = reply(0xaa, 0);
		r.enter(1 << 4);
		r.enter((short) count);
		server.area(RoleArea.class).push(roleId, 1, r);
	}

	/** The hero's draws left. */
	public synchronized int draws(int roleId) {
		return draws.getOrDefault(roleId, 0);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 32) {
			return false;
		}
		Packet r;
		if (p.getOption() == 0) {
			r = info(0);
		} else {
			BagArea.Item won = prizes[next];
			draws(c.heroId, draws(c.heroId) - 1);
			server.area(BagArea.class).give(c.heroId, new BagArea.Item(won.id, won.name, won.ptype, won.subtype));
			next = (next + 3) % prizes.length;
			r = info(1);
			r.enter("You won " + won.name);
		}
		c.send(p, r);
		return true;
	}

	/** The prizes, the money towards a draw and the next prize, as resMallLotteryInfo reads them. */
	private Packet info(int option) {
		Packet r = reply(33, option);
		r.enter((byte) prizes.length);
		for (BagArea.Item it : prizes) {
			r.enter(it.name);
			r.enter("A " + it.name.toLowerCase());
		}
		r.enter(moneyNow);
		r.enter(moneyBase);
		r.enter((byte) next);
		return r;
	}
}
