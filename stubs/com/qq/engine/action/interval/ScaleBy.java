/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Adds to the node's scale what it is when it starts. */
public class ScaleBy extends ScaleTo {

	public static ScaleBy create_2(float duration, float dx, float dy) {
		return new ScaleBy(duration, dx, dy);
	}

	private final float dx, dy;

	private ScaleBy(float duration, float dx, float dy) {
		super(duration, 0, 0);
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public void start(Node node) {
		endX = node.getScaleX() + dx;
		endY = node.getScaleY() + dy;
		super.start(node);
	}

	@Override
	public IntervalAction reverse() {
		return create_2(duration, -dx, -dy);
	}
}
