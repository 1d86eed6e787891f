/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.ease;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Runs its action slow, fast, then slow again, with the curve's power the rate. */
public class EaseInOut extends IntervalAction {

	public static EaseInOut create(IntervalAction action, float rate) {
		return new EaseInOut(action, rate);
	}

	private final IntervalAction action;
	private final float rate;

	private EaseInOut(IntervalAction action, float rate) {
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
		t *= 2;
		if (t < 1) {
			action.update(0.5f * (float) Math.pow(t, rate));
		} else {
			action.update(1 - 0.5f * (float) Math.pow(2 - t, rate));
		}
	}
}
