/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.scene.Node;

/** Turns the node by an angle in degrees from its rotation when it starts. */
public class RotateBy extends RotateTo {

	public static RotateBy create_2(float duration, float angle) {
		return new RotateBy(duration, angle);
	}

	private final float angle;

	private RotateBy(float duration, float angle) {
		super(duration, 0);
		this.angle = angle;
	}

	@Override
	public void start(Node node) {
		end = node.getRotation() + angle;
		super.start(node);
	}
}
