/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.drawing.BezierConfig;
import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.Node;

/**
 * Moves the node along a cubic Bezier curve from where it is, through the config's control points,
 * to its end point (the points are positions in the parent, as the game's configs give them).
 */
public class BezierTo extends IntervalAction {

	public static BezierTo create(float duration, BezierConfig config) {
		return new BezierTo(duration, config);
	}

	private final BezierConfig config;
	private float startX, startY;

	private BezierTo(float duration, BezierConfig config) {
		super(duration);
		this.config = config;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		startX = node.getPositionX();
		startY = node.getPositionY();
	}

	@Override
	public void update(float t) {
		PointF c1 = config.controlPoint_1, c2 = config.controlPoint_2, end = config.endPosition;
		target.setPosition(bezier(startX, c1.x, c2.x, end.x, t), bezier(startY, c1.y, c2.y, end.y, t));
	}

	private static float bezier(float a, float b, float c, float d, float t) {
		float u = 1 - t;
		return u * u * u * a + 3 * u * u * t * b + 3 * u * t * t * c + t * t * t * d;
	}
}
