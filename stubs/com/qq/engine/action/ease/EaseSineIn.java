/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.ease;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Runs its action slow at first, along a quarter sine wave. */
public class EaseSineIn extends IntervalAction {

	public static EaseSineIn create(IntervalAction action) {
		return new EaseSineIn(action);
	}

	private final IntervalAction action;

	private EaseSineIn(IntervalAction action) {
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
		action.update(1 - (float) Math.cos(t * Math.PI / 2));
	}

	/** The reversed action, eased the same way. */
	@Override
	public IntervalAction reverse() {
		return create(action.reverse());
	}
}
