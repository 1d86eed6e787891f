/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.scene.Node;

/** Scales the node from its scale to a scale. */
public class ScaleTo extends IntervalAction {

	public static ScaleTo create(float duration, float sx, float sy) {
		return new ScaleTo(duration, sx, sy);
	}

	protected float endX, endY;
	private float startX, startY;

	protected ScaleTo(float duration, float sx, float sy) {
		super(duration);
		endX = sx;
		endY = sy;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScale(startX + (endX - startX) * t, startY + (endY - startY) * t);
	}
}
