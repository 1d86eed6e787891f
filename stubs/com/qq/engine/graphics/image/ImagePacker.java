/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics.image;

import java.util.HashMap;

/** An atlas: one image and its named sub-images. */
public class ImagePacker {

	private final Image source;
	private final ImagePackerData data;
	private final HashMap<String, Image> images = new HashMap<String, Image>();

	ImagePacker(Image source, ImagePackerData data) {
		this.source = source;
		this.data = data;
	}

	/** The sub-image of that name, or null when the atlas has none. */
	public Image getImage(String name) {
		Image img = images.get(name);
		int[] r = data.rects.get(name);
		if (img == null && r != null) {
			img = new Image(source.key + "#" + name, source.bitmap, r[0], r[1], r[2], r[3]);
			images.put(name, img);
		}
		return img;
	}

	public Image getSourceImage() {
		return source;
	}

	public void recycle() {
		images.clear();
		source.recycle();
	}
}
