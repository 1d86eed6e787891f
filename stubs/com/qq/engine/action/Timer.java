/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action;

/** Calls its callback each time the interval has passed in the times given to update, until set over. */
public class Timer {

	public static Timer create(IUpdateCallback callback, float interval) {
		return new Timer(callback, interval);
	}

	private final IUpdateCallback callback;
	private final float interval;
	private float time;
	private boolean over;

	private Timer(IUpdateCallback callback, float interval) {
		this.callback = callback;
		this.interval = interval;
	}

	/** Calls back once per whole interval passed, with the interval as the elapsed time. */
	public void update(float dt) {
		time += dt;
		while (!over && time >= interval) {
			time -= interval;
			callback.updateCallback(interval);
		}
	}

	public void setOver(boolean over) {
		this.over = over;
	}
}
