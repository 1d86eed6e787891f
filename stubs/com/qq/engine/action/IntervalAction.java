/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action;

import com.qq.engine.scene.Node;

/** An action that lasts a duration: the elapsed part of it, 0 to 1, goes to update(t). */
public abstract class IntervalAction extends Action {

	protected float duration;
	protected float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	/** Sets the target as it is at t (0 at the start, 1 at the end). */
	public void update(float t) {
	}

	/** The action that undoes this one. */
	public IntervalAction reverse() {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
	}
}
