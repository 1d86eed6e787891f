/*
 * Fetches one named file for a storage slot, preferring an already stored copy, and writes the
 * reply to local storage. download can be polled repeatedly: it returns at once when the file is
 * finished or in flight, otherwise checks local storage, and only then asks the login handler for
 * the file. downloadCallback stores the payload and marks the bin finished, and getFileData reads
 * it back from rmsID/storeName.
 */
package xyj.resource.download;

import com.qq.engine.net.ResInfo;
import com.qq.engine.utils.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import xyj.net.handler.HandlerManage;
import xyj.resource.ResData;
import xyj.resource.ResLoader;
import xyj.service.IDoing;

/**
 * 下载单元
 */
public class DownloadBin extends DownloadBase implements IDoing {
	/**
	 * Name the file is stored under locally; it may differ from the name requested from the
	 * server.
	 */
	private String storeName;

	/**
	 * 构造下载单元
	 * 
	 * @param rmsStore
	 *            是否保存
	 * @param rmsID
	 *            期号
	 * @param downloadName
	 *            下载名
	 * @param storeName
	 *            保存名
	 */
	DownloadBin(boolean rmsStore, byte rmsID, String downloadName, String storeName) {
		this.rmsStore = rmsStore;
		this.rmsID = rmsID;
		this.downloadName = downloadName;
		this.storeName = storeName;
		this.downloadKey = ResLoader.getKey(rmsID, downloadName);
		downloaded = false;
		downloading = false;
		// Construction starts the download right away, so a bin already stored locally is finished
		// on creation.
		download();
	}

	/**
	 * 从本地查找
	 */
	private boolean findFromLocal() {
		// Looks under storeName, not downloadName, so a file saved under a different name is still
		// found.
		if (!downloaded && rmsStore && ResLoader.checkExist(rmsID, storeName)) {
			downloaded = true;
			downloading = false;
			return true;
		} else {
			return false;
		}
	}

	/***
	 * 执行
	 */
	@Override
	public void doing() {
		download();
	}

	/**
	 * 下载
	 */
	@Override
	public void download() {
		if (downloaded) {
			return;
		}

		if (downloading) {
			return;
		}

		if (findFromLocal()) {
			return;
		}

		HandlerManage.getLoginHandler().reqDownloadFile(this, rmsID, downloadName);
		Debug.d("DownloadBin begin  download: name = ", downloadName);
		downloading = true;
	}

	/**
	 * 下载回调
	 * 
	 * @param resInfo
	 */
	@Override
	public void downloadCallback(ResInfo resInfo) {
		byte[] bytes = resInfo.getFileContent()[0];

		// 构造ResData，存入rms
		ResData data = new ResData(rmsID);
		data.setKey(downloadName);
		data.setSaveName(storeName);
		if (bytes != null) {
			// 保存名与下载名不同时，数据前加一个标记字节
			if (!downloadName.equals(storeName)) {
				ByteArrayOutputStream f = new ByteArrayOutputStream(bytes.length + 1);
				f.write(2);
				try {
					f.write(bytes);
					f.flush();
					data.setData(f.toByteArray());
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
					Debug.initError(e, false);
				}

			} else {
				data.setData(bytes);
			}

			if (bytes.length == 0) {
				Debug.e("DownloadBin.downloadCallback: length = 0 downloadName = ", downloadName,
						"  rmsID=" + rmsID);
			} else {
				Debug.d("DownloadBin.downloadCallback: length = + " + bytes.length
						+ " + downloadName = ", downloadName, "  rmsID=" + rmsID);
			}
			// Empty payloads are logged but not stored.
			if (rmsStore && bytes.length > 0) {
				ResLoader.add(rmsID, data);
			}
		}
		// The bin is marked finished even when the content is null or empty, so download will not
		// request it again.
		downloading = false;
		downloaded = true;
	}

	/**
	 * 获取文件数据
	 * 
	 * @return
	 */
	public InputStream getFileData() {
		StringBuilder sb = new StringBuilder();
		sb.append(rmsID).append(File.separator).append(storeName);
		return ResLoader.getResourceAsStream(sb.toString(), (byte) 1);
	}

	/**
	 * 是否完成下载
	 */
	@Override
	public boolean isDoingOver() {
		return isDownloaded();
	}

}
