/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Turns the node from its rotation to an angle in degrees, the whole way (turns over 360 are made). */
public class RotateTo extends IntervalAction {

	public static RotateTo create(float duration, float angle) {
		return new RotateTo(duration, angle);
	}

	protected float end;
	private float start;

	protected RotateTo(float duration, float angle) {
		super(duration);
		end = angle;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		start = node.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(start + (end - start) * t);
	}
}
