/*
 * Plain data holder that pairs an image index with a clip rectangle inside that image.
 */
package xyj.window.uieditor;

import com.qq.engine.drawing.RectangleF;

/** A region of one of a UI file's images: the image's index and the clip inside it. */
public class UEModule {
	public byte imgindex;
	public RectangleF clip;
}
