/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics.image;

import com.qq.engine.drawing.RectangleF;

/** A placed region of an image, as a UI editor file gives it. */
public class Module {

	public float x;
	public float y;
	public float scaleX = 1;
	public float scaleY = 1;
	public short angle;
	public RectangleF clip;
	public short transRotate;

	/** Turns the editor's rotation in degrees (0, 90, 180, 270) into the sprite transform code. */
	public void translateRotate() {
		switch (transRotate) {
		case 90:
			transRotate = 5;
			break;
		case 180:
			transRotate = 3;
			break;
		case 270:
			transRotate = 6;
			break;
		}
	}
}
