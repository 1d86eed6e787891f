/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.Node;

/** Moves the node by an offset from where it is when it starts. */
public class MoveBy extends MoveTo {

	public static MoveBy create_2(float duration, PointF delta) {
		return new MoveBy(duration, delta);
	}

	private final PointF delta;

	private MoveBy(float duration, PointF delta) {
		super(duration, null);
		this.delta = delta;
	}

	@Override
	public void start(Node node) {
		end = PointF.create(node.getPositionX() + delta.x, node.getPositionY() + delta.y);
		super.start(node);
	}
}
