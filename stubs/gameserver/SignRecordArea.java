/*
 * Stand-in for the game's server (see GameServer): the month's sign-in record and its awards, which
 * the client asks for when the game is entered and when the sign-in screen opens (handler 18,
 * PodiumHandler).
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class SignRecordArea extends Area {

	/** An award for signing in on that many days, as SignAward reads it. */
	public static class Award {
		public final byte signCount;
		public boolean got;
		public final ArrayList<BagArea.Item> items = new ArrayList<BagArea.Item>();

		public Award(int signCount, BagArea.Item item) {
			this.signCount = (byte) signCount;
			items.add(item);
		}
	}

	/** Bit d is set when day d of the month is signed. */
	public int record;
	/** The awards: the day's award first, then one per tab of the sign-in screen. */
	public final ArrayList<Award> awards = new ArrayList<Award>();

	SignRecordArea(GameServer server) {
		super(server, 18);
		int[] days = { 1, 3, 7, 14, 21, 28 };
		for (int i = 0; i < days.length; i++) {
			awards.add(new Award(days[i], new BagArea.Item(700 + i, "Sign gift " + days[i], 7, 1)));
		}
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 5) {
			return false;
		}
		Packet r = reply(6, 0);
		r.enter(record);
		r.enter((byte) awards.size());
		for (Award a : awards) {
			r.enter(a.signCount);
			r.enter(a.got);
			r.enter((byte) a.items.size());
			for (BagArea.Item item : a.items) {
				BagArea.enterItem(r, item);
			}
		}
		r.enter((int) (System.currentTimeMillis() / 1000)); // today, in seconds
		c.send(p, r);
		return true;
	}
}
