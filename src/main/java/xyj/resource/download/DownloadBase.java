package xyj.resource.download;

import com.qq.engine.net.IDownloadCallback;

/**
 * 下载的基类<br>
 * 定义了下载最基本的信息。还没有提供下载方法download
 */
public abstract class DownloadBase implements IDownloadCallback {
	/** 是否完成下载 */
	protected boolean downloaded;
	/** 是否正在下载 */
	protected boolean downloading;
	/** 抽象化出来。某些加载是有延迟的。该变量用于判断是否已经加载完毕。 */
	protected boolean loadingOver;
	/** 是否采用rms存储这些下载数据 */
	protected boolean rmsStore;
	/** 下载所用的key。规则，rmsID + downloadName */
	protected String downloadKey;
	/** 下载名。无路径 */
	protected String downloadName;
	/** rms存放的期号 */
	protected byte rmsID;

	/**
	 * 见 downloadKey
	 * 
	 * @return
	 */
	public String getDownloadKey() {
		// DownloadBins uses this key to share one bin per rmsID and name.
		return downloadKey;
	}

	/**
	 * 见 downloadName
	 * 
	 * @return
	 */
	public String getDownloadName() {
		return downloadName;
	}

	/**
	 * 见 downloaded
	 * 
	 * @return
	 */
	public boolean isDownloaded() {
		// Subclasses may narrow this; DownloadImage also requires the image load to finish.
		return downloaded;
	}

	/**
	 * 见 downloading
	 * 
	 * @return
	 */
	public boolean isDownloading() {
		return downloading;
	}

	/**
	 * 下载函数。未实现。要靠子类实现
	 */
	public abstract void download();
}
