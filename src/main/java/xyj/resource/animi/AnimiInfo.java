/*
 * Parses a binary ".ani2" animation description and binds module images to it. The stream lists
 * image names and module rectangles, then frames as placed modules, then actions as lists of frame
 * IDs. Parsing fills the arrays that AnimiActor and AnimiFrame read. initImagePackers then finds
 * each named image in the given packers and gives every module its image, setting the load flag.
 * Streams come from ResLoader with resID 0 for default resources or 1 for external storage.
 */
package xyj.resource.animi;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.utils.Debug;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;

import xyj.resource.ImagesUtil;
import xyj.resource.ResLoader;

public class AnimiInfo {
	public static final String ANIMI_SUF = ".ani2";
	public short frameCount;// 帧个数
	public short moduleCount;// 模块个数
	public short actionCount;// 动作个数
	public byte[] moduleFileID;// 模块所在图片ID
	public short[][] moduleRect;// 模块坐标、宽度高度信息
	public AnimiModule[][] animiModules;// 帧对应模块信息
	public short[][] actionFrameID;// 动作对应的帧ID
	private boolean cleanByAnimiSprite = true;

	public Image[] imgLists;
	public ImagePacker[] imgSources;
	public byte imgNum;
	public String[] imgNames;

	public boolean intersertEnable;

	public String name;

	private boolean loadFinsih;

	public String key;

	private static String animiName(String aniPath) {
		// Example: "ui/role/hero" yields "hero".
		String[] names = aniPath.split(File.separator);
		return names.length > 0 ? names[names.length - 1] : "";
	}

	public static AnimiInfo create(String path) {
		ImagePacker packer = ImagesUtil.createImagePacker(null,path);
		return create(path, new ImagePacker[] { packer });
	}

	public static AnimiInfo create(String path, ImagePacker[] imgSources) {
		return create(path, (byte) 0, imgSources);
	}

	// resID: 0 为默认资源, 1 为 sdcard
	public static AnimiInfo create(String path, byte resID, ImagePacker[] img) {

		AnimiInfo ai = new AnimiInfo();
		ai.name = path;
		InputStream ds = null;
		// The stream name is the path plus ".ani2", opened from the location chosen by resID.
		ds = ResLoader.getResourceAsStream(path + ANIMI_SUF, resID);
		ai.init(ds, img);

		return ai;
	}

	public static AnimiInfo createFromSdcard(String path) {
		return createFromSdcard(path, true);
	}

	public static AnimiInfo createFromSdcard(String path, boolean isLoadImg) {
		AnimiInfo ai = new AnimiInfo();
		ai.initFromSdcard(path, isLoadImg);
		return ai;
	}

	private Image getImageFromSouces(String name) {
		if (imgSources != null) {
			for (int i = 0; i < imgSources.length; i++) {
				if (imgSources[i] != null) {
					Image image = imgSources[i].getImage(name);
					if (image != null) {
						return image;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Layout, read big-endian: a byte image count, then that many UTF names. Next a short module
	 * count, each module a byte image index plus x, y, w and h shorts. Then a short frame count,
	 * each frame a short length and 7 shorts per placed module. Last a short action count, each
	 * action a short length and its frame ID shorts.
	 */
	private void init(DataInputStream ds) throws Exception {
		if (ds == null) {
			Debug.e("AnimiSprite intt error ds == null");
			return;
		}

		// readByte is signed, so counts above 127 come out negative.
		imgNum = ds.readByte();// 图片个数
		imgNames = new String[imgNum];
		for (int i = 0; i < imgNames.length; i++) {
			imgNames[i] = ds.readUTF();
		}
		moduleCount = ds.readShort();// 模块数量
		moduleFileID = new byte[moduleCount];// 模块所在的文件编号
		moduleRect = new short[moduleCount][4];
		for (int i = 0; i < moduleCount; i++) {
			moduleFileID[i] = ds.readByte();// 模块所在的图片ID
			moduleRect[i][0] = ds.readShort();// 模块x,y,w,h
			moduleRect[i][1] = ds.readShort();
			moduleRect[i][2] = ds.readShort();
			moduleRect[i][3] = ds.readShort();
		}
		frameCount = ds.readShort();
		animiModules = new AnimiModule[frameCount][];
		for (int i = 0; i < frameCount; i++) {
			short length = ds.readShort();
			animiModules[i] = new AnimiModule[length];
			for (int j = 0; j < length; j++) {
				animiModules[i][j] = new AnimiModule();
				animiModules[i][j].frameModuleID = ds.readShort();// 模组ID
				animiModules[i][j].x = ds.readShort();// 在大区域内的x
				animiModules[i][j].y = ds.readShort();// 在大区域内的y
				animiModules[i][j].transRotate = ds.readShort();
				// Scales are stored in tenths, so 15 becomes 1.5.
				animiModules[i][j].scaleX = ds.readShort() / 10f;// scale_x
				animiModules[i][j].scaleY = ds.readShort() / 10f;// scale_y
				animiModules[i][j].angle = ds.readShort();// 逆时针旋转

				// The clip copies the referenced module's rectangle, so frameModuleID must be
				// below moduleCount.
				animiModules[i][j].clip = new RectangleF(
						moduleRect[animiModules[i][j].frameModuleID][0],
						moduleRect[animiModules[i][j].frameModuleID][1],
						moduleRect[animiModules[i][j].frameModuleID][2],
						moduleRect[animiModules[i][j].frameModuleID][3]);

				// Index into imgNames and imgLists of the image this module is cut from.
				animiModules[i][j].imageIndex = moduleFileID[animiModules[i][j].frameModuleID];
				animiModules[i][j].translateRotate();
			}
		}

		actionCount = ds.readShort();// 动作个数
		actionFrameID = new short[actionCount][];

		for (int i = 0; i < actionCount; i++) {
			short idLength = ds.readShort();
			actionFrameID[i] = new short[idLength];
			for (int j = 0; j < idLength; j++) {
				actionFrameID[i][j] = ds.readShort();
			}

		}
	}

	private void init(InputStream is, ImagePacker[] packers) {

		// A null stream leaves every array unset. Any later call that reads them would then fail.
		if (is == null) {
			Debug.e("AnimiInfo intt error inputstream == null  name=",
					this.name);
			return;
		}

		DataInputStream ds = null;
		try {
			ds = new DataInputStream(is);
			init(ds);
			// Images are bound only after parsing, because binding needs imgNum and imgNames.
			initImagePackers(packers);
		} catch (Exception e) {
			e.printStackTrace();
			Debug.initError(e, false);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private void initFromSdcard(String path, boolean isLoadImg) {
		this.name = path;
		InputStream ds = null;
		ds = ResLoader.getResourceAsStream(path + ANIMI_SUF,
				(byte) 1);
		if (isLoadImg) {
			init(ds, new ImagePacker[] { ImagesUtil.createImagePacker(null,
					path, (byte) 1) });
		} else {
			init(ds, null);
		}

	}

	public int getActionFrameCount(int actionIndex) {
		return actionFrameID[actionIndex].length;
	}

	public byte getImgNum() {
		return imgNum;
	}

	public String getKey() {
		return key;
	}

	public boolean imgLoadOk() {
		// Null packers, or packers without a source image, are skipped. The result is true only
		// when each remaining source image reports it has finished loading.
		if (imgSources == null) {
			return false;
		}
		for (int i = 0; i < imgSources.length; i++) {
			if (imgSources[i] != null && imgSources[i].getSourceImage() != null) {
				Image image = imgSources[i].getSourceImage();
				image.checkLoadDone();
				if (!image.isLoadDone()) {
					return false;
				}
			}
		}
		return true;
	}

	public void initImagePackers(ImagePacker[] packers) {
		if (packers == null) {
			return;
		}
		this.imgSources = packers;

		// imgLists follows imgNames order. For each name, the first packer that returns an image
		// supplies it.
		imgLists = new Image[imgNum];
		for (int i = 0; i < imgLists.length; i++) {
			imgLists[i] = getImageFromSouces(imgNames[i]);
			if (imgLists[i] == null) {
				Debug.e(getClass().getSimpleName(), "  initImage error  name=",
						imgNames[i], "  animi=",key);
			}
		}
		initImages(imgLists);
	}

	public void initImages(Image[] img) {

		// Each module takes img at its imageIndex. loadFinsih is rewritten for every module
		// checked, and with no frames it stays unchanged.
		for (int i = 0; i < frameCount; i++) {
			for (int j = 0; j < animiModules[i].length; j++) {
				animiModules[i][j].moduleImage = img[animiModules[i][j].imageIndex];
				loadFinsih = animiModules[i][j].moduleImage != null;
				if (!loadFinsih) {
					break;
				}
			}

		}

	}

	public boolean isCleanByAnimiSprite() {
		return cleanByAnimiSprite;
	}

	public boolean isLoadFinsih() {
		return loadFinsih;
	}

	public void recycle() {

		// Releases every packer and image and nulls both arrays. initImagePackers can bind new
		// ones afterwards.
		if (imgSources != null) {
			for (int i = 0; i < imgSources.length; i++) {
				if (imgSources[i] != null) {
					imgSources[i].recycle();
				}
			}
			imgSources = null;
		}

		if (imgLists != null) {
			for (int i = 0; i < imgLists.length; i++) {
				if (imgLists[i] != null) {

					imgLists[i].recycle();
				}

			}
			imgLists = null;
		}

	}

	public void setCleanByAnimiSprite(boolean cleanByAnimiSprite) {
		this.cleanByAnimiSprite = cleanByAnimiSprite;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLoadFinsih(boolean loadFinsih) {
		this.loadFinsih = loadFinsih;
	}

}
