/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package loader;

import java.util.ArrayList;

import com.qq.engine.graphics.image.Image;

/** The images that one screen loaded, released together when the screen goes. */
public class GLImageLoaderManager {

	private final ArrayList<Image> images = new ArrayList<Image>();

	public void add(Image image) {
		images.add(image);
	}

	/** The share of this screen's images that are loaded, from 0 to 1. */
	public float getLoadProgress() {
		if (images.isEmpty()) {
			return 1;
		}
		int done = 0;
		for (Image img : images) {
			if (img.isLoadDone()) {
				done++;
			}
		}
		return done / (float) images.size();
	}

	public void recycle() {
		for (Image img : images) {
			img.recycle();
		}
		images.clear();
	}
}
