/*
 * Keeps one shared DownloadBin per key built from rmsID and downloadName, so repeated requests for
 * the same file reuse one download. The table is a lazily created singleton holding up to
 * MAX_COUNT bins, and adding to a full table first evicts the bin at index 0. Loaders remove their
 * bin by key once they have used its result.
 */
package xyj.resource.download;

import com.qq.engine.utils.collections.VectorHash;

import xyj.resource.ResLoader;

/**
 * <br>
 * 正常的拥有最大100条上限 ,万一达到最大上限，则删除掉最早存入的那个item
 */

public class DownloadBins {
	private static int MAX_COUNT = 100;
	@SuppressWarnings("unused")
	private static int MAX_WEIGHT = 1024 * 1024 * 2;// 最大权重，这里不用了
	private static DownloadBins instance;

	/**
	 * 创建并得到DownloadBin对象
	 * 
	 * @param rmsStore
	 *            是否保存
	 * @param rmsID
	 *            期号
	 * @param downloadName
	 *            下载名
	 */
	public static DownloadBin createDownloadBin(boolean rmsStore, byte rmsID, String downloadName) {
		return createDownloadBin(rmsStore, rmsID, downloadName, downloadName);
	}

	/**
	 * 创建并得到DownloadBin对象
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
	public static DownloadBin createDownloadBin(boolean rmsStore, byte rmsID, String downloadName,
			String storeName) {
		DownloadBin db;
		// storeName is not part of the key, so an existing bin is returned even if it was created
		// with another storeName or rmsStore.
		String key = ResLoader.getKey(rmsID, downloadName);
		if (getInstance().containsKey(key)) {
			db = getInstance().getByKey(key);
			return db;
		}

		// The constructor already starts the download before the bin is stored.
		db = new DownloadBin(rmsStore, rmsID, downloadName, storeName);
		getInstance().put(db);
		return db;
	}

	/**
	 * 单利，获取DownloadBins对象
	 * 
	 * @return
	 */
	public static DownloadBins getInstance() {
		if (instance == null) {
			instance = new DownloadBins();
		}
		return instance;
	}

	/** 对于下载项，需要保存大量的下载项 */
	private VectorHash bins;

	private DownloadBins() {
		bins = new VectorHash(MAX_COUNT);
	}

	/**
	 * 删除项,这里只删除0号项。
	 */
	private void trim() {
		// Drops the item at index 0, the one the class comment calls the earliest stored.
		bins.remove(0);
	}

	/**
	 * 清理所有项
	 */
	public void clearNotDownloaded() {
		DownloadBin db;
		// Walks backward so that removing item i leaves the lower indexes unchanged.
		for (int i = bins.size() - 1; i >= 0; i--) {
			db = (DownloadBin) bins.getByIndex(i);
			bins.remove(i);
		}
	}

	/**
	 * 是否有包含该key的项
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(String key) {
		return bins.containsKey(key);
	}

	/**
	 * 获取该key的项
	 * 
	 * @param key
	 * @return
	 */
	public DownloadBin getByKey(String key) {
		return (DownloadBin) bins.getByKey(key);
	}

	public int getSize() {
		return bins.size();
	}

	public int getWeights() {
		return 0;
	}

	/**
	 * 存入项。
	 * <br>同样key的项只会存入一次
	 * 
	 * @param db
	 */
	public void put(DownloadBin db) {
		if (!bins.containsKey(db.downloadKey)) {
			// With 100 bins stored, adding the 101st evicts one first, keeping the size at 100.
			if (bins.size() >= MAX_COUNT) {
				trim();
			}

			bins.put(db.downloadKey, db);
		}
	}

	/**
	 * 删除项
	 * 
	 * @param db
	 */
	public void remove(DownloadBin db) {
		if (bins.containsKey(db.getDownloadKey())) {
			bins.remove(db.getDownloadKey());
		}
	}
}
