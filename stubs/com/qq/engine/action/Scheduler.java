/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action;

import java.util.ArrayList;

/** Updates each added IUpdate once a frame, called by the game loop. */
public class Scheduler {

	private static Scheduler instance;

	public static Scheduler getInstance() {
		if (instance == null) {
			instance = new Scheduler();
		}
		return instance;
	}

	private final ArrayList<IUpdate> updates = new ArrayList<IUpdate>();

	public void add(IUpdate update) {
		if (!updates.contains(update)) {
			updates.add(update);
		}
	}

	/** Drops every entry, when the game ends. */
	public void clear() {
		updates.clear();
	}

	public void update(float dt) {
		for (IUpdate u : new ArrayList<IUpdate>(updates)) {
			u.update(dt);
		}
	}
}
