/*
 * Builds a parallax background around a UIEditor. camera scales the horizontal offset by speedx
 * out of 10, while update slides an inner layer by autoMoveSpeed on its own and wraps it after the
 * editor's width.
 */
package xyj.game.square.square.layer;

import com.qq.engine.scene.Layer;

import xyj.window.uieditor.UIEditor;

public class SqLayer extends Layer {
	private static final int MAX_SPEED_X = 10;
	private int width;
	private Layer layer1;
	private float offx;
	private int speedx;
	private float time;
	private float autoMoveSpeed;

	public static SqLayer create(int speedx, UIEditor ue, float autoMoveSpeed) {
		SqLayer t = new SqLayer();
		t.init(speedx, ue, autoMoveSpeed);
		return t;
	}

	public void camera(float offx, float offy) {
		// For example, speedx 5 and offx 200 give sx 100, which is half the camera movement; y is
		// used unscaled.
		float sx = offx * (1f * speedx / MAX_SPEED_X);
		setPosition(sx, offy);
	}

	protected void init(int speedx, UIEditor ue, float autoMoveSpeed) {
		super.init();
		width = ue.width;
		this.speedx = speedx;
		layer1 = Layer.create();
		layer1.addChild(ue);
		this.addChild(layer1);
		this.autoMoveSpeed = autoMoveSpeed;
	}

	@Override
	public void update(float delay) {
		super.update(delay);
		time += delay;
		// The drift advances one autoMoveSpeed step per tick longer than 0.04 s, not once per
		// frame.
		if (time > 0.04f) {
			time = 0;
			offx += autoMoveSpeed;
		}
		if (offx > width) {
			offx -= width;
		}
		layer1.setPosition(offx, 0);
	}
}
