/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qq.engine.GameDriver;

import loader.GLImageLoaderManager;
import loader.glloader.GLResourceLoader;

/** Makes images from their loaders and keeps one per key while it is in use. */
public class ImageCache {

	/** The screen density that Android gave the density drawable. */
	public static int density;

	private static final HashMap<String, Image> CACHE = new HashMap<String, Image>();

	/** The loader's image, or null when its source has none. */
	public static Image createImage(GLImageLoaderManager lm, GLResourceLoader loader) {
		Image img = CACHE.get(loader.key);
		if (img != null) {
			img.retain();
		} else {
			Bitmap bmp = loader.createBitmap();
			if (bmp == null) {
				return null;
			}
			img = new Image(loader.key, bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
			CACHE.put(loader.key, img);
		}
		if (lm != null) {
			lm.add(img);
		}
		return img;
	}

	/** An empty image of the given size under the key, for drawing into. */
	public static Image createImage(GLImageLoaderManager lm, String textureKey, int width, int height) {
		Image img = new Image(textureKey, Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888), 0, 0, width, height);
		if (lm != null) {
			lm.add(img);
		}
		return img;
	}

	/**
	 * An atlas: the image of the loader, cut by the sub-rectangles of its JSON, or of the data
	 * registered beforehand for its key less the file extension; null when either is missing.
	 */
	public static ImagePacker createImagePacker(GLImageLoaderManager lm, GLResourceLoader loader, InputStream json) {
		String key = loader.key;
		ImagePackerData data = ImagePackerData.get(key.contains(".") ? key.substring(0, key.lastIndexOf('.')) : key);
		if (data == null && json != null) {
			data = ImagePackerData.read(json);
		}
		Image img = data == null ? null : createImage(lm, loader);
		return img == null ? null : new ImagePacker(img, data);
	}

	public static Bitmap createBitmap(int resId, Bitmap.Config config) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config;
		Bitmap bmp = BitmapFactory.decodeResource(GameDriver.ANDROID_ACTIVITY.getResources(), resId, opts);
		if (bmp == null) {
			throw new IOException("no drawable " + resId);
		}
		return bmp;
	}

	static void remove(Image img) {
		if (CACHE.get(img.key) == img) {
			CACHE.remove(img.key);
		}
	}
}
