/*
 * Plain pair of public fields with no logic; the constructor only stores the image and the width.
 */
package xyj.window.control;

import com.qq.engine.graphics.image.Image;

/** A strip of digit glyphs 0 to 9 side by side and the width of one digit's cell. */
public class NumberImage {
	public Image img;
	public int width;

	public NumberImage(Image img, int width) {
		this.img = img;
		this.width = width;
	}
}
