/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.ease;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Runs its action to its end and bounces there, as a dropped ball. */
public class EaseBounceOut extends IntervalAction {

	public static EaseBounceOut create(IntervalAction action) {
		return new EaseBounceOut(action);
	}

	private final IntervalAction action;

	private EaseBounceOut(IntervalAction action) {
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
		if (t < 1 / 2.75f) {
			action.update(7.5625f * t * t);
		} else if (t < 2 / 2.75f) {
			t -= 1.5f / 2.75f;
			action.update(7.5625f * t * t + 0.75f);
		} else if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			action.update(7.5625f * t * t + 0.9375f);
		} else {
			t -= 2.625f / 2.75f;
			action.update(7.5625f * t * t + 0.984375f);
		}
	}
}
