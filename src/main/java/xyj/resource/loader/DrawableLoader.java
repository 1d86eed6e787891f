/*
 * Supplies a GL texture from an Android drawable resource id: the bitmap is decoded through
 * ImageCache, no stream source is offered, and the texture size comes from a bounds-only decode.
 */
package xyj.resource.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qq.engine.GameDriver;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.image.ImageCache;
import com.qq.engine.utils.Debug;

import java.io.IOException;
import java.io.InputStream;

import loader.glloader.GLResourceLoader;

public class DrawableLoader extends GLResourceLoader{
	private int resId;

	public DrawableLoader(int resId) {
		this.resId = resId;
		// getResourceName throws Resources.NotFoundException for an unknown id, so a bad id fails
		// here in the constructor.
		key = "drawable_"+GameDriver.ANDROID_ACTIVITY.getResources().getResourceName(resId);
	}

	@Override
	public Bitmap createBitmap() {
		try {
			return ImageCache.createBitmap(resId, rgbaConfig);
		} catch (IOException e) {
			e.printStackTrace();
			Debug.initError(e, false);
		}
		// An IOException is logged and yields a null bitmap.
		return null;
	}

	@Override
	public InputStream createSource() {
		return null;
	}

	@Override
	public SizeF readTextureSize() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
		// allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(GameDriver.ANDROID_ACTIVITY.getResources(), resId , opts);
		return SizeF.create(opts.outWidth, opts.outHeight);
	}

}
