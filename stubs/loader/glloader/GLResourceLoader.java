/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package loader.glloader;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qq.engine.drawing.SizeF;

/** Where an image's bytes come from; the key names the image in the cache. */
public abstract class GLResourceLoader {

	public String key;
	protected Bitmap.Config rgbaConfig = Bitmap.Config.ARGB_8888;

	public abstract InputStream createSource();

	/** Decodes the source, or gives null when there is none. */
	public Bitmap createBitmap() {
		InputStream is = createSource();
		if (is == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = rgbaConfig;
			return BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public SizeF readTextureSize() {
		InputStream is = createSource();
		if (is == null) {
			return SizeF.create(0, 0);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opts);
		try {
			is.close();
		} catch (IOException e) {
		}
		return SizeF.create(opts.outWidth, opts.outHeight);
	}
}
