/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.ease;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Runs its action past its end a little, then back to it. */
public class EaseBackOut extends IntervalAction {

	public static EaseBackOut create(IntervalAction action) {
		return new EaseBackOut(action);
	}

	private final IntervalAction action;

	private EaseBackOut(IntervalAction action) {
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
		float s = 1.70158f;
		t -= 1;
		action.update(t * t * ((s + 1) * t + s) + 1);
	}
}
