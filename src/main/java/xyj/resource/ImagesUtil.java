/*
 * Builds images and image packers through ImageCache, choosing where data is read from by a small
 * type code: 0 or any unknown value reads from assets, and 1 reads from the SD card. Overloads
 * without a type code use 0, and those without a loader manager pass null. A packer pairs a
 * picture file with a JSON description of the same base name, read through ResLoader with the same
 * type code. The class also sets ImageCache.density from a bundled drawable and builds a key
 * prefix from the type code.
 */
package xyj.resource;

import android.graphics.BitmapFactory;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImageCache;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;
import loader.glloader.GLResourceLoader;

import xyj.resource.loader.AssetsLoader;
import xyj.resource.loader.DrawableLoader;
import xyj.resource.loader.SDCardLoader;

public class ImagesUtil {
	public static GLImageLoaderManager loaderManager;

	public static Image createImage(int resId) {
		return ImageCache.createImage(null, new DrawableLoader(resId));
	}

	public static Image createImage(String fileName) {
		return createImage(null, fileName, (byte) 0);
	}

	public static Image createImage(GLImageLoaderManager loaderManager, int res) {
		return ImageCache.createImage(loaderManager, new DrawableLoader(res));
	}

	public static Image createImage(GLImageLoaderManager loaderManager, String fileName) {
		return createImage(loaderManager, fileName, (byte) 0);
	}

	public static Image createImage(GLImageLoaderManager loaderManager, String fileName,
			byte tag) {
		return ImageCache.createImage(loaderManager, getResourceLoader(tag, fileName));
	}

	public static Image createImage(GLImageLoaderManager loaderManager, String textureKey,
			int width, int height) {
		return ImageCache.createImage(loaderManager, textureKey, width, height);
	}

	public static Image createImage(GLImageLoaderManager loaderManager, GLResourceLoader loader) {
		return ImageCache.createImage(loaderManager, loader);
	}

	public static ImagePacker createImagePacker(GLImageLoaderManager loaderManager, String fileName) {
		return createImagePacker(loaderManager, fileName, (byte) 0);
	}

	/**
	 * With fileName "ui/a" and resType 1, the picture is read from "ui/a.pngx" and the description
	 * from "ui/a.json"; any other resType uses ".png".
	 */
	public static ImagePacker createImagePacker(GLImageLoaderManager loaderManager,
			String fileName, byte resType) {
		String suffix = ".png";
		if (resType == 1) {
			suffix = ".pngx";
		}
		return ImageCache.createImagePacker(loaderManager,
				getResourceLoader(resType, fileName + suffix),
				ResLoader.getResourceAsStream(fileName + ".json", resType));
	}

	/**
	 * Decodes the density drawable through BitmapFactory and stores the density Android assigns to
	 * that bitmap.
	 */
	public static void initDensity() {
		ImageCache.density = BitmapFactory.decodeResource(GameDriver.ANDROID_ACTIVITY.getResources(),
				R.drawable.density).getDensity();
	}

	/**
	 * resType 1 yields "createType:1:".
	 */
	public static String getCreateImageKey(byte resType) {
		StringBuffer s = new StringBuffer();
		s.append("createType:").append(resType).append(":");
		return s.toString();
	}

	public static GLResourceLoader getResourceLoader(int resType, String filePath) {
		GLResourceLoader assetsLoader;
		switch (resType) {
		case 0:
			assetsLoader = new AssetsLoader(filePath);
			break;
		case 1:
			assetsLoader = new SDCardLoader(filePath);
			break;
		default:
			assetsLoader = new AssetsLoader(filePath);
			break;
		}
		return assetsLoader;
	}

	public static void outDebug() {
	}

}
