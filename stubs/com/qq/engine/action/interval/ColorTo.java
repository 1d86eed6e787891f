/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

import com.qq.engine.action.IntervalAction;
import com.qq.engine.drawing.Color;
import com.qq.engine.scene.Node;

/** Tints the node from its colour (white when it has none) to a colour. */
public class ColorTo extends IntervalAction {

	public static ColorTo create(float duration, Color color) {
		return new ColorTo(duration, color);
	}

	private final Color end;
	private Color start;

	private ColorTo(float duration, Color color) {
		super(duration);
		end = color;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		Color c = node.getColor();
		start = c == null ? Color.WHITE : new Color(c.r, c.g, c.b, c.a);
	}

	@Override
	public void update(float t) {
		target.setColor(new Color(start.r + (end.r - start.r) * t, start.g + (end.g - start.g) * t,
				start.b + (end.b - start.b) * t, start.a + (end.a - start.a) * t));
	}
}
