/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.ease;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/**
 * Runs its action back a little after it starts and past its end a little before it ends. The
 * rate the call gives does not shape the curve.
 */
public class EaseBackInOut extends IntervalAction {

	public static EaseBackInOut create(IntervalAction action, float rate) {
		return new EaseBackInOut(action);
	}

	private final IntervalAction action;

	private EaseBackInOut(IntervalAction action) {
		super(action.getDuration());
		this.action = action;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		action.start(node);
	}

	@Override
	public void update(float t) {
		float s = 1.70158f * 1.525f;
		t *= 2;
		if (t < 1) {
			action.update(t * t * ((s + 1) * t - s) / 2);
		} else {
			t -= 2;
			action.update(t * t * ((s + 1) * t + s) / 2 + 1);
		}
	}
}
