/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.timer;

/** A clock over a duration whose progress, 0 to 1, is eased out: fast at first, slowing to the end. */
public class EaseOut {

	private final float duration;
	private final int rate;
	private float time;

	public EaseOut(float duration, int rate) {
		this.duration = duration;
		this.rate = rate;
	}

	public void start() {
		time = 0;
	}

	public void update(float dt) {
		time += dt;
	}

	/** Exactly 1 once the duration has passed. */
	public float getPer() {
		if (time >= duration) {
			return 1;
		}
		return (float) Math.pow(time / duration, 1.0 / rate);
	}
}
