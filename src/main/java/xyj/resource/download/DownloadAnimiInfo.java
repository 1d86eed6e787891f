/*
 * Downloads an animation file and, when asked, its packed image, then builds an AnimiInfo from the
 * stored files. download is polled from the constructor, doing and getAnimi. The shared
 * DownloadBin for the data and the DownloadPackerImage both make progress on each call, and the
 * AnimiInfo is created only once the needed parts are stored locally. destroy recycles the
 * animation and releases the helpers.
 */
package xyj.resource.download;

import com.qq.engine.net.ResInfo;

import java.io.File;

import xyj.resource.ResLoader;
import xyj.resource.animi.AnimiInfo;
import xyj.service.IDoing;

/**
 * 下载动画系列<br>
 */
public class DownloadAnimiInfo extends DownloadBase implements IDoing {

	public static final String EXTENSION_NAME_ANI = ".ani";
	public static final String EXTENSION_NAME_ANI2 = ".ani2";
	protected DownloadBin db;
	protected DownloadPackerImage imgDb;// 图像下载 ,默认autoDownloadImg
	protected AnimiInfo animi;
	protected String animiName;// 不带.ani的动画名
	protected boolean autoDownloadImage;// 根据需求决定是否自己下载对应的img

	/**
	 * 创建动画解析工具,默认下载对应图片
	 * 
	 * @param rmsID
	 *            动画期号
	 * @param downloadName
	 *            动画名,含后缀
	 */
	public DownloadAnimiInfo(byte rmsID, String downloadName) {
		this(rmsID, downloadName, true);
	}

	/**
	 * 创建动画解析工具
	 * 
	 * @param rmsID
	 *            动画期号
	 * @param downloadName
	 *            动画名,含后缀
	 */
	public DownloadAnimiInfo(byte rmsID, String downloadName, boolean autoDownloadImage) {
		this.autoDownloadImage = autoDownloadImage;
		this.rmsID = rmsID;
		rmsStore = true;
		this.downloadName = downloadName;
		downloadKey = ResLoader.getKey(rmsID, downloadName);
		downloaded = false;
		downloading = false;
		// Bins are shared by key, so loaders asking for the same file get the same download.
		db = DownloadBins.createDownloadBin(rmsStore, rmsID, downloadName);
		// downloadName must contain ".ani", or substring throws; the name is cut at its first
		// ".ani", so "x.ani2" also gives "x".
		animiName = downloadName.substring(0, downloadName.indexOf(EXTENSION_NAME_ANI));
		if (autoDownloadImage) {
			imgDb = new DownloadPackerImage(rmsID, animiName);
		}
		download();
	}

	/**
	 * 析构方法
	 */
	public void destroy() {
		if (animi != null) {
			animi.recycle();
			animi = null;
		}

		if (imgDb != null) {
			imgDb.destroy();
			imgDb = null;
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
		if (!downloaded && !downloading) {
			download();
		}
	}

	/**
	 * 下载<br>
	 * 调用成功后置完成状态
	 */
	@Override
	public void download() {
		if (downloaded) {
			return;
		}

		if (db == null) {
			return;
		}

		// The image download is advanced on every poll, even before the data file is ready.
		if (autoDownloadImage) {
			imgDb.download();
		}

		db.download();
		if (db.isDownloaded()) {
			if (autoDownloadImage) {
				if (imgDb.isDownloaded()) {
					// With the image required, the AnimiInfo is built only after both the data and
					// the image are stored; until then later polls retry.
					animi = AnimiInfo.createFromSdcard(rmsID + File.separator + animiName);
					animi.setKey(getDownloadKey());
					db = null;
					imgDb.destroy();
					imgDb = null;
					downloaded = true;
				}
			} else {
				animi = AnimiInfo.createFromSdcard(rmsID + File.separator + animiName, false);
				animi.setKey(getDownloadKey());
				// Without an image, the finished bin is removed from the shared table because this
				// loader no longer needs it.
				if (db != null) {
					DownloadBins.getInstance().remove(db);
					db = null;
				}
				downloaded = true;
			}

		}

	}

	/**
	 * 回调函数
	 */
	@Override
	public void downloadCallback(ResInfo resInfo) {
		// 下载已经在downloadBin做了,这里不用做了
	}

	/**
	 * 获取动画
	 * 
	 * @return
	 */
	public AnimiInfo getAnimi() {
		if (animi == null) {
			// Polls once more, so this may still return null while the files are downloading.
			download();
		}

		return animi;
	}

	/**
	 * 是否执行过
	 * 
	 * @return
	 */
	@Override
	public boolean isDoingOver() {
		return downloaded;
	}
}
