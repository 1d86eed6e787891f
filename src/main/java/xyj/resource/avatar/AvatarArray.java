/*
 * Queues avatar downloads in arrival order and hands each download result to the head of the
 * queue, removing the head once it reports completion, so each response is applied to the oldest
 * pending entry.
 */
package xyj.resource.avatar;

import com.qq.engine.utils.Debug;

import java.util.ArrayList;

/**
 * 图像<BR>
 * 池类|单利
 */
public class AvatarArray {
	private static AvatarArray instance;
	private ArrayList<AvatarDownloadBin> list;// 等待的下载

	public static AvatarArray getInstance() {
		if (instance == null) {
			instance = new AvatarArray();
		}
		return instance;
	}

	private AvatarArray() {
		list = new ArrayList<AvatarDownloadBin>();
	}

	public void cleanAll() {
		list.clear();
	}

	public void doing() {
		if (list.size() > 0) {
			if (list.get(0).isDownloadOver()) {
				// Only the head is checked; later finished entries leave as they reach the front.
				list.remove(0);
			}
		}
	}

	/**
	 * 获得指定图像解析对象
	 * 
	 * @param rid
	 * @return
	 */
	public AvatarDownloadBin getAvatar(int rid, byte imgIndex) {
		AvatarDownloadBin av;
		for (int i = 0; i < list.size(); i++) {
			av = list.get(i);
			if (av.roleId == rid && av.imgIndex == imgIndex) {
				return av;
			}
		}
		av = null;
		return av;
	}

	public void parse(boolean success, byte[] squen) {
		if (list.size() > 0) {
			list.get(0).parse(success, squen);
			doing();
		}
	}

	public void put(AvatarDownloadBin av) {
		list.add(av);
		// Adding an entry also sends its request, since init triggers download.
		av.init();
		Debug.i("AvatarArray  av.id=" + av.getRid());
	}

}
