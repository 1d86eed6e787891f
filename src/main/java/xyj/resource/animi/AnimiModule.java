/*
 * Plain per-module record read from animation data; scaleX and scaleY default to 1 and every other
 * field to zero or null.
 */
package xyj.resource.animi;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;

/**
 * One module placed in an animation frame: the image region it draws and where and how it is
 * drawn.
 */
public class AnimiModule {
	/** 模组ID */
	public short frameModuleID;
	public short x;
	public short y;
	public short transRotate;
	public float scaleX = 1;
	public float scaleY = 1;
	/** 逆时针旋转 */
	public short angle;
	/** 所在图片的编号 */
	public byte imageIndex;
	public RectangleF clip;
	public Image moduleImage;

	/**
	 * Turns the file's rotation in degrees (0, 90, 180, 270) into the sprite transform code.
	 */
	public void translateRotate() {
		// Any value other than 90, 180 or 270 is left as it is, so 0 stays 0; the mapped codes are
		// not mapped again, so a second call turns 90 into 5 once and then leaves 5 alone.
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
