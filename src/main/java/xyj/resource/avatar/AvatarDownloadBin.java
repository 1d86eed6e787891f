/*
 * Holds one avatar image for a role id and image index, from request through decoding, with
 * reference counting for shared use. init sends the request through the role handler. The reply
 * comes back through parse, which decodes the bytes only if the entry is still marked as
 * downloading, then marks it finished and notifies the callback. destroy releases the image and
 * callback once the last reference is gone.
 */
package xyj.resource.avatar;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.avatar.AvatarData;
import xyj.net.handler.HandlerManage;
import xyj.resource.ImagesUtil;
import xyj.resource.loader.BytesLoader;

/**
 * 下载图像单元
 */
public class AvatarDownloadBin {
	/** 缩略头像 */
	public static final byte DOWNLOAD_SMALL = 1 << 3 | 1 << 1;
	/**
	 * Starts at 1 for the creator; retain adds one and destroy removes one, freeing the image and
	 * callback at 0.
	 */
	private int refCount;
	private IEventCallback callback;
	private boolean isDownloaded;// 是否下载过
	private boolean isDownloading;// 是否正在下载
	private Image img;

	public byte imgIndex;
	public int roleId;// 图像的对应的主人id

	public AvatarDownloadBin(int rid, byte imgIndex) {
		this.roleId = rid;
		this.imgIndex = imgIndex;
		refCount = 1;
	}

	private void callback() {
		if (callback != null) {
			// Fired on success and failure alike with result code 0, so hasAvatar is what shows
			// whether an image arrived.
			callback.eventCallback(new EventResult(0), this);
		}
	}

	private void downloadOver() {
		isDownloading = false;
		isDownloaded = true;
	}

	/**
	 * 析构方法,用于资源回收
	 */
	public void destroy() {
		// Clearing the flag makes a reply still in flight skip decoding in parse.
		isDownloading = false;
		refCount--;
		if (refCount == 0) {
			if (img != null) {
				img.recycle();
				img = null;
			}
			callback = null;
		}
	}

	/**
	 * 执行下载头像
	 */
	public void download() {
		isDownloading = true;
		HandlerManage.getRoleHandler().reqDownLoadAvatar(roleId, imgIndex);
	}

	/**
	 * 是否正在下载
	 * 
	 * @return
	 */
	public boolean downloading() {
		return isDownloading;
	}

	/**
	 * 绘制图像
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		if (img != null) {
			g.drawImage(img, x, y, anchor);
		}
	}

	public IEventCallback getCallback() {
		return callback;
	}

	public int getHeight() {
		return img != null ? img.getHeight() : 0;
	}

	public Image getImage() {
		return img;
	}

	public int getImgIndex() {
		return imgIndex;
	}

	public int getRid() {
		return roleId;
	}

	public int getWidth() {
		return img != null ? img.getWidth() : 0;
	}

	/**
	 * 是否有图像
	 * 
	 * @return
	 */
	public boolean hasAvatar() {
		return img != null;
	}

	/**
	 * 初始化图像<br>
	 * 状态信息置初始化<br>
	 * 发出请求<br>
	 */
	public void init() {
		isDownloaded = false;
		isDownloading = false;
		download();
	}

	public boolean isDownloadOver() {
		// True only after a reply has been handled and nothing is in flight; AvatarArray uses this
		// to drop the queue head.
		return !isDownloading && isDownloaded;
	}

	public void makeCanSetData() {
		// Marks the entry as accepting data, since parse only decodes bytes while this flag is
		// set.
		isDownloading = true;
	}

	/**
	 * 是否没下载过
	 * 
	 * @return
	 */
	public boolean noDownload() {
		return !isDownloading && !isDownloaded && !hasAvatar();
	}

	/**
	 * 图像解析<br>
	 * 使用setBytes
	 * 
	 * @param squen
	 */
	public void parse(boolean success, byte[] squen) {
		if (success) {
			Debug.d("DownloadImage.parse:roleId =" + roleId + ",imgIndex=" + imgIndex
					+ ", success=" + success);
		} else {
			Debug.e("DownloadImage.parse:roleId =" + roleId + ",imgIndex=" + imgIndex, "下载失败");
		}

		// A failed reply, or one that arrives after stopDownload or destroy, only marks the entry
		// finished without touching the current image.
		if (success && downloading()) {
			setBytes(squen);
		} else {
			downloadOver();
		}
		callback();
	}

	/**
	 * 该对象的图像下载未完成  状态信息置 空闲
	 */
	public void resume() {
		isDownloaded = false;
		isDownloading = false;
	}

	/**
	 * 引用计数+1
	 */
	public void retain() {
		refCount++;
	}

	/**
	 * setter byte[] 状态信息置下载完成
	 * 
	 * @param bytes
	 */
	public void setBytes(byte[] bytes) {
		try {
			// The previous image is recycled first, so repeated replies do not keep two images.
			if (img != null) {
				img.recycle();
				img = null;
			}
			img = ImagesUtil.createImage(null,
					new BytesLoader(bytes, AvatarData.getDownloadImageKey(roleId, imgIndex)));
		} catch (Exception e) {
			Debug.initError(e, false);
			Debug.e("DownloadImage.parse:roleId = " + roleId + ", imgIndex=" + imgIndex + "下载错误");
		}
		// Reached even when decoding throws, so a bad payload still ends the download, with no
		// image.
		downloadOver();
	}

	/**
	 * setter callback
	 * 
	 * @param callback
	 */
	public void setCallback(IEventCallback callback) {
		this.callback = callback;
	}

	/**
	 * 停止下载,
	 */
	public void stopDownload() {
		isDownloading = false;
	}

}
