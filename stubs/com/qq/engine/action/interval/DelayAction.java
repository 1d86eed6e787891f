/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;

/** Waits its duration and changes nothing. */
public class DelayAction extends IntervalAction {

	public static DelayAction create(float duration) {
		return new DelayAction(duration);
	}

	public static DelayAction create_2(float duration) {
		return new DelayAction(duration);
	}

	private DelayAction(float duration) {
		super(duration);
	}
}
