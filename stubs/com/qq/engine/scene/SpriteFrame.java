/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.scene;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;

/** A region of an image. */
public class SpriteFrame {

	public Image image;
	public RectangleF rect;

	public static SpriteFrame create(Image image, RectangleF rect) {
		SpriteFrame frame = new SpriteFrame();
		frame.image = image;
		frame.rect = rect;
		return frame;
	}
}
