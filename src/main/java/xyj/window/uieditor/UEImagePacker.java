/*
 * Loads the image packs for one UI screen. A text resource named after ueName lists pack names one
 * per line, and one ImagePacker is built for each name under images/. getImage then searches these
 * packs in list order. When the resource is absent, imgNames and imgs stay null and every lookup
 * returns null.
 */
package xyj.window.uieditor;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import loader.GLImageLoaderManager;

import xyj.resource.ImagesUtil;
import xyj.resource.ResLoader;

public class UEImagePacker {

	private String ueName;
	private ArrayList<String> imgNames;
	private ImagePacker[] imgs;
	private GLImageLoaderManager loaderManager;

	public static UEImagePacker create(GLImageLoaderManager loaderManager,
			String ueName) {
		UEImagePacker ueImagePacker = new UEImagePacker();
		ueImagePacker.init(loaderManager, ueName);
		return ueImagePacker;
	}

	/**
	 * The first pack that returns a non-null image wins, so a name that repeats in a later pack is
	 * never reached.
	 */
	public Image getImage(String imageName) {
		Image image = null;
		for (int i = 0; imgs != null && i < imgs.length; i++) {
			image = imgs[i].getImage(imageName);
			if (image != null) {
				break;
			}
		}
		return image;
	}

	public ArrayList<String> getImgNames() {
		return imgNames;
	}

	public ImagePacker[] getImgs() {
		return imgs;
	}

	public GLImageLoaderManager getLoaderManager() {
		return loaderManager;
	}

	public String getUeName() {
		return ueName;
	}

	protected void init(GLImageLoaderManager loaderManager, String ueName) {
		this.loaderManager = loaderManager;
		this.ueName = ueName;
		// For example, ueName "main" reads main.txt.
		InputStream is = ResLoader.getResourceAsStream(ueName + ".txt");
		if (is != null) {
			this.imgNames = readFile(is);
			initImages();
		}
	}

	protected void initImages() {
		if (imgNames != null) {
			// imgs[i] is built from imgNames.get(i), so both lists keep the same order.
			imgs = new ImagePacker[imgNames.size()];
			for (int i = 0; i < imgNames.size(); i++) {
				String name = imgNames.get(i);
				imgs[i] = ImagesUtil.createImagePacker(loaderManager, "images/"
						+ name);
			}
		}
	}

	protected ArrayList<String> readFile(InputStream is) {
		ArrayList<String> data = new ArrayList<String>();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(is));
			String contentLine = null;

			while ((contentLine = bufferedReader.readLine()) != null) {
				// Blank lines are skipped.
				if (contentLine.length() > 0) {
					data.add(contentLine);
				}
			}
			bufferedReader.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
		return data;
	}

	public void setImgNames(ArrayList<String> imgNames) {
		this.imgNames = imgNames;
	}

	public void setImgs(ImagePacker[] imgs) {
		this.imgs = imgs;
	}

	public void setLoaderManager(GLImageLoaderManager loaderManager) {
		this.loaderManager = loaderManager;
	}

	public void setUeName(String ueName) {
		this.ueName = ueName;
	}
}
