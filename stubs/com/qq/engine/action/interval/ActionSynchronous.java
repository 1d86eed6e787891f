/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.Action;
import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Runs its actions together; it lasts as long as the longest, and each ends once at its own time. */
public class ActionSynchronous extends IntervalAction {

	public static ActionSynchronous create(Action... actions) {
		IntervalAction[] list = new IntervalAction[actions.length];
		float duration = 0;
		for (int i = 0; i < actions.length; i++) {
			list[i] = (IntervalAction) actions[i];
			duration = Math.max(duration, list[i].getDuration());
		}
		return new ActionSynchronous(duration, list);
	}

	private final IntervalAction[] actions;
	private boolean[] ended;

	private ActionSynchronous(float duration, IntervalAction[] actions) {
		super(duration);
		this.actions = actions;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		ended = new boolean[actions.length];
		for (IntervalAction a : actions) {
			a.start(node);
		}
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		for (int i = 0; i < actions.length; i++) {
			float d = actions[i].getDuration();
			if (ended[i]) {
				continue;
			}
			if (time >= d) {
				actions[i].update(1);
				ended[i] = true;
			} else if (d > 0) {
				actions[i].update(time / d);
			}
		}
	}
}
