/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics.image;

import android.graphics.Bitmap;

/**
 * A texture, or a region of one (an atlas' sub-image). Its size comes from the decoded file.
 * Images are shared through ImageCache and counted: retain adds a user, recycle drops one.
 */
public class Image {

	/** Texture pixels per game pixel. */
	public float scale = 1;

	final String key;
	Bitmap bitmap;
	final int x;
	final int y;
	final int width;
	final int height;
	private int refs = 1;
	private Image gray;

	Image(String key, Bitmap bitmap, int x, int y, int width, int height) {
		this.key = key;
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** The image's name: its file, or its atlas and sub-image. */
	@Override
	public String toString() {
		return key;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The texture that the image is drawn from. */
	public Image getTexture() {
		return this;
	}

	/** The same region in grey, made once and kept with the image. */
	public Image getGrayImage() {
		if (gray == null) {
			gray = new Image(key + ":gray", bitmap, x, y, width, height);
		}
		return gray;
	}

	public void checkLoadDone() {
	}

	public boolean isLoadDone() {
		return bitmap != null;
	}

	public Image retain() {
		refs++;
		return this;
	}

	public void recycle() {
		if (--refs <= 0) {
			ImageCache.remove(this);
			bitmap = null;
		}
	}
}
