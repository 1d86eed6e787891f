/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.ease;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Remaps its action's time t to t to the power 1 / rate: a rate over 1 starts fast and slows down. */
public class EaseOut extends IntervalAction {

	public static EaseOut create(IntervalAction action, float rate) {
		return new EaseOut(action, rate);
	}

	private final IntervalAction action;
	private final float rate;

	private EaseOut(IntervalAction action, float rate) {
		super(action.getDuration());
		this.action = action;
		this.rate = rate;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		action.start(node);
	}

	@Override
	public void update(float t) {
		action.update((float) Math.pow(t, 1 / rate));
	}
}
