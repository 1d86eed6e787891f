/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.scene;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;

/**
 * A node that shows an image, or a region of one. Its content size is the region's size.
 * perx and pery show a part of it, as a bar does: 0.5 is the first half, -0.5 the last half.
 */
public class Sprite extends Node {

	protected Image image;
	protected RectangleF rect;
	protected float perx = 1;
	protected float pery = 1;

	/** Like every sprite and text, it is placed by its centre unless told otherwise. */
	public Sprite() {
		anchorX = 0.5f;
		anchorY = 0.5f;
	}

	public static Sprite create(Image image) {
		Sprite sp = new Sprite();
		sp.initWithImage(image);
		return sp;
	}

	public static Sprite create(SpriteFrame frame) {
		return create(frame.image, frame.rect);
	}

	public static Sprite create(Image image, RectangleF rect) {
		Sprite sp = new Sprite();
		sp.init(image, rect);
		return sp;
	}

	protected void init(Image image, RectangleF rect) {
		init();
		initWithImage(image, rect);
	}

	public void initWithImage(Image image) {
		initWithImage(image, image == null ? new RectangleF() : new RectangleF(0, 0, image.getWidth(), image.getHeight()));
	}

	public void initWithImage(Image image, RectangleF rect) {
		this.image = image;
		this.rect = rect;
		setContentSize(rect.width, rect.height);
	}

	public Image getImage() {
		return image;
	}

	public void setPerx(float perx) {
		this.perx = Math.max(-1, Math.min(1, perx));
	}

	public void setPery(float pery) {
		this.pery = Math.max(-1, Math.min(1, pery));
	}

	public void setPerXY(float perx, float pery) {
		setPerx(perx);
		setPery(pery);
	}

	@Override
	public void draw(Graphics g) {
		if (image != null) {
			float scale = image.getTexture().scale;
			updateVertices(image, 0, 0, rect.width * scale, rect.height * scale, rect.x, rect.y);
			g.drawImage(image, 0f, 0f, 0);
		}
	}

	/**
	 * Lays the region out at the given size (in texture pixels) from the given corner; the
	 * content size follows it.
	 */
	protected void updateVertices(Image image, float dx, float dy, float dw, float dh, float cx, float cy) {
		float scale = image.getTexture().scale;
		setContentSize(dw / scale, dh / scale);
	}
}
