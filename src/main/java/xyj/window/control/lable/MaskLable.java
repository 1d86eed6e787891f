/*
 * A plain rectangle node that fills its content area with one colour, with an opacity that
 * combines its own fill alpha and the node's alpha.
 */
package xyj.window.control.lable;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;

/**
 *         遮罩
 */
public class MaskLable extends Node {
	private int fillAlpha;
	private int fillColor;

	public static MaskLable create(float x, float y, float width, float height,
								   int fillColor) {
		// This colour-only form defaults to a fully opaque fill of 255.
		return create(x, y, width, height, 255, fillColor);
	}

	public static MaskLable create(float x, float y, float width, float height,
								   int fillAlpha, int fillColor) {
		MaskLable bg = new MaskLable();
		bg.init(x, y, width, height, fillAlpha, fillColor);
		return bg;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// Integer scaling that stays in 0..255 when both inputs are in that range: fillAlpha 128
		// with node alpha 128 gives 64.
		int currentAlpha = fillAlpha * alpha / 255;
		g.fillRect(0f, 0f, size.width, size.height, currentAlpha, fillColor,
				worldMatrix);
	}

	public int getFillAlpha() {
		return fillAlpha;
	}

	public int getFillColor() {
		return fillColor;
	}

	protected void init(float x, float y, float width, float height,
						int fillAlpha, int fillColor) {
		super.init();
		this.fillAlpha = fillAlpha;
		this.fillColor = fillColor;
		setPosition(x, y);
		setContentSize(width, height);
	}

	public void setFillAlpha(int fillAlpha) {
		this.fillAlpha = fillAlpha;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

}
