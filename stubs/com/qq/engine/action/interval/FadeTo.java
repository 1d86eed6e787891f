/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Changes the node's alpha (0 to 255) from what it is to a value. */
public class FadeTo extends IntervalAction {

	public static FadeTo create(float duration, int alpha) {
		return new FadeTo(duration, alpha);
	}

	private final int end;
	private int start;

	protected FadeTo(float duration, int alpha) {
		super(duration);
		end = alpha;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		start = node.getAlpha();
	}

	@Override
	public void update(float t) {
		target.setAlpha((int) (start + (end - start) * t));
	}
}
