/*
 * Stand-in for the game's server (see GameServer): the daily sign-in, the make-up of yesterday's
 * sign-in and the taking of a sign-in award, on the record and awards that SignRecordArea keeps
 * (handler 18, PodiumHandler).
 */
package gameserver;

import java.util.Calendar;

import com.qq.engine.net.Packet;

public class SignArea extends Area {

	SignArea(GameServer server) {
		super(server, 18);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		SignRecordArea signs = server.area(SignRecordArea.class);
		switch (p.getType()) {
		case 7: {
			// Option 0 signs today, 1 makes up yesterday.
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - p.getOption();
			Packet r;
			if (day < 1 || (signs.record >> day & 1) == 1) {
				r = reply(8, 1);
				r.enter(signs.record);
				r.enter(p.getOption() == 0 ? "Already signed in today" : "Nothing to make up");
			} else {
				signs.record |= 1 << day;
				r = reply(8, 0);
				r.enter(signs.record);
				r.enter("Signed in");
			}
			c.send(p, r);
			return true;
		}
		case 9: {
			// The option names the award by its count of signed days.
			SignRecordArea.Award award = null;
			for (SignRecordArea.Award a : signs.awards) {
				if (a.signCount == p.getOption()) {
					award = a;
				}
			}
			Packet r = reply(16, 1);
			if (award == null || award.got) {
				r.enter("No award to take");
			} else if (Integer.bitCount(signs.record) < award.signCount) {
				r.enter("Not signed in on enough days");
			} else {
				award.got = true;
				for (BagArea.Item item : award.items) {
					server.area(BagArea.class).give(c.heroId, item);
				}
				r.setOption((byte) 0);
				r.enter("Award taken");
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}
}
