/*
 * Obtains an image for a storage slot and path, either from local storage or through a shared
 * DownloadBin, then waits until the image reports it has finished loading. download is polled from
 * the constructor and doing. The first call with no bin checks storage under the path plus "x" and
 * otherwise creates a bin that saves under that name; later calls poll the bin and load the stored
 * image when it finishes. isDownloaded becomes true only once the file is present and the image's
 * own loading is done.
 */
package xyj.resource.download;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.net.ResInfo;
import com.qq.engine.utils.Debug;

import xyj.resource.ResLoader;
import xyj.service.IDoing;

/**
 * 下载图片
 */
public class DownloadImage extends DownloadBase implements IDoing {
	public static final String EXTENDSION_PNG = ".png";
	public static final String EXTENDSION_JPG = ".jpg";
	public static final String PNG_X = "x";
	private Image img;
	private DownloadBin db;

	/**
	 * 传入path，通过下载，来得到网络图片对象
	 * 
	 * @param rmsID
	 * @param imgPath
	 */
	public DownloadImage(byte rmsID, String imgPath) {
		this(true, rmsID, imgPath, null);
	}

	/**
	 * 直接获得Image
	 * 
	 * @param img
	 */
	public DownloadImage(Image img) {
		this.img = img;
		// The image is taken as given, but loadingOver stays false until download is polled and
		// the image reports it is loaded.
		this.downloaded = true;
	}

	/**
	 * 传入path，通过下载，来得到网络图片对象
	 * 
	 * @param rmsStore
	 * @param rmsID
	 * @param imgPath
	 */
	public DownloadImage(boolean rmsStore, byte rmsID, String imgPath) {
		this(rmsStore, rmsID, imgPath, null);
	}

	/**
	 * 传入path，通过下载，来得到网络图片对象。
	 * 
	 * @param rmsStore
	 * @param rmsID
	 * @param imgPath
	 * @param img
	 */
	public DownloadImage(boolean rmsStore, byte rmsID, String imgPath, Image img) {
		this.rmsStore = rmsStore;
		this.rmsID = rmsID;
		this.downloadName = imgPath;
		this.downloadKey = ResLoader.getKey(rmsID, imgPath);
		downloaded = false;
		downloading = false;
		this.img = img;

		download();
	}

	/**
	 * 解析。<br>
	 */
	private void parse() {
		img = ResLoader.getImage(rmsID, downloadName + PNG_X);
	}

	/**
	 * 资源释放
	 */
	public void destroy() {
		downloaded = false;
		downloading = false;
		if (img != null) {
			img.recycle();
			img = null;
		}

		if (db != null) {
			DownloadBins.getInstance().remove(db);
			db = null;
		}
	}

	/**
	 * 执行
	 */
	@Override
	public void doing() {
		download();
	}

	/**
	 * 下载。
	 */
	@Override
	public void download() {
		if (downloaded) {
			// After the file phase, each poll checks the image's load state; a null image counts
			// as done.
			if (!loadingOver) {
				if (img != null) {
					img.checkLoadDone();
					loadingOver = img.isLoadDone();
				} else {
					loadingOver = true;
				}
			}
			return;
		}

		if (db == null) {
			// With rmsStore false the stored copy is skipped, but the bin still saves the
			// downloaded file.
			if (rmsStore) {
				img = ResLoader.getImage(rmsID, downloadName + PNG_X);
				if (img != null) {
					downloaded = true;
					return;
				}
			}
			Debug.d("DownloadImage.download:name = ", downloadName, ",rmsid = ", rmsID);
			// The stored name adds "x", which differs from the requested name, so DownloadBin
			// prefixes the payload with its marker byte.
			db = DownloadBins.createDownloadBin(true, rmsID, downloadName, downloadName + PNG_X);
		} else {
			db.download();
			if (db.isDownloaded()) {
				// Loads the image from the just-stored file, then releases the bin; loadingOver is
				// settled on the next poll.
				parse();
				DownloadBins.getInstance().remove(db);
				db = null;
				downloaded = true;
			}
		}
	}

	/**
	 * 下载回调
	 */
	@Override
	public void downloadCallback(ResInfo resInfo) {

	}

	public Image getImg() {
		return img;
	}

	/**
	 * 是否调用过此动作
	 */
	@Override
	public boolean isDoingOver() {
		return isDownloaded();
	}

	/**
	 * 是否下载了
	 */
	@Override
	public boolean isDownloaded() {
		// Requires both the file and the image load, so isDoingOver stays false until a poll after
		// the download sees the image loaded.
		return super.isDownloaded() && loadingOver;
	}

}
