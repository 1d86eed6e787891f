/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Runs its action again each time it ends, from where the node then is; it is never done. */
public class ActionRepeatForever extends IntervalAction {

	public static ActionRepeatForever create(IntervalAction action) {
		return new ActionRepeatForever(action);
	}

	private final IntervalAction action;

	private ActionRepeatForever(IntervalAction action) {
		super(action.getDuration());
		this.action = action;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		action.start(node);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (duration > 0 && elapsed >= duration) {
			action.update(1);
			elapsed -= duration;
			action.start(target);
		}
		action.update(duration > 0 ? elapsed / duration : 1);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
