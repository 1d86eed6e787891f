/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.Action;
import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Runs its actions one after the other; each starts when the one before ends. */
public class ActionSequence extends IntervalAction {

	public static ActionSequence create(Action... actions) {
		IntervalAction[] list = new IntervalAction[actions.length];
		float duration = 0;
		for (int i = 0; i < actions.length; i++) {
			list[i] = (IntervalAction) actions[i];
			duration += list[i].getDuration();
		}
		return new ActionSequence(duration, list);
	}

	private final IntervalAction[] actions;
	/** The action running now, and the sum of the durations of those before it. */
	private int current;
	private float passed;

	private ActionSequence(float duration, IntervalAction[] actions) {
		super(duration);
		this.actions = actions;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		current = 0;
		passed = 0;
		actions[0].start(node);
	}

	/** Ends every action that time has passed, in order, starting the next one as each ends. */
	@Override
	public void update(float t) {
		float time = t * duration;
		while (current < actions.length) {
			IntervalAction a = actions[current];
			float d = a.getDuration();
			if (time < passed + d) {
				if (d > 0) {
					a.update((time - passed) / d);
				}
				return;
			}
			a.update(1);
			passed += d;
			current++;
			if (current < actions.length) {
				actions[current].start(target);
			}
		}
	}
}
