/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.Node;

/** Moves the node in a straight line from where it is to a position. */
public class MoveTo extends IntervalAction {

	public static MoveTo create(float duration, PointF position) {
		return new MoveTo(duration, position);
	}

	protected PointF end;
	private float startX, startY;

	protected MoveTo(float duration, PointF end) {
		super(duration);
		this.end = end;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		startX = node.getPositionX();
		startY = node.getPositionY();
	}

	@Override
	public void update(float t) {
		target.setPosition(startX + (end.x - startX) * t, startY + (end.y - startY) * t);
	}
}
