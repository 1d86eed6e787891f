/*
 * Stand-in for the game's server (see GameServer): the activities that the event list shows, each
 * with its image and whether it is open (handler 18, PodiumHandler). There are none until a test
 * or a run adds them.
 */
package gameserver;

import java.util.ArrayList;

import com.qq.engine.net.Packet;

public class ActivityArea extends Area {

	/** An activity, as ActivityVo reads it. */
	private static class Activity {
		final int id;
		final String image;
		final boolean open;

		Activity(int id, String image, boolean open) {
			this.id = id;
			this.image = image;
			this.open = open;
		}
	}

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	ActivityArea(GameServer server) {
		super(server, 18);
	}

	/** Adds an activity to the list: its id (the competition it opens), image and whether it is open. */
	public synchronized void add(int id, String image, boolean open) {
		activities.add(new Activity(id, image, open));
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 1) {
			return false;
		}
		Packet r = reply(2, 0);
		r.enter((byte) activities.size());
		for (Activity a : activities) {
			r.enter(a.id);
			r.enter(a.image);
			r.enter(a.open);
		}
		c.send(p, r);
		return true;
	}
}
