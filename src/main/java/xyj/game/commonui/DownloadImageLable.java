/*
 * Sprite that shows an image which may need downloading first. If the image is not yet downloaded
 * it is queued with the doing manager, and update() polls every frame until the download reports
 * done, then applies the image. An image already downloaded is applied at once. clean() and
 * updateIcon() destroy the held download.
 */
package xyj.game.commonui;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;

import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

public class DownloadImageLable extends Sprite {

	private DownloadImage di;
	private boolean downloading;

	public static DownloadImageLable create(DownloadImage di) {
		DownloadImageLable layer = new DownloadImageLable();
		layer.init(di);
		return layer;
	}

	private void download() {
		if (di != null) {
			if (!di.isDownloaded()) {
				DoingManager.getInstance().put(di);
				downloading = true;
			} else {
				downloadOver();
			}
		}
	}

	private void downloadOver() {
		Image img = di.getImg();
		if (img != null) {
			// The sprite is sized to the whole image; a null image leaves the sprite unchanged.
			initWithImage(img, new RectangleF(0, 0, img.getWidth(), img.getHeight()));
		}
	}

	@Override
	public void clean() {
		super.clean();
		if (di != null) {
			di.destroy();
			di = null;
		}
	}

	protected void init(DownloadImage di) {
		super.init();
		setAnchor(96);
		this.di = di;
		download();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (downloading) {
			if (di == null) {
				downloading = false;
			} else if (di.isDoingOver()) {
				downloadOver();
				downloading = false;
			}
		}
	}

	public void updateIcon(DownloadImage di) {
		// 销毁之前下载保存的图
		if (this.di != null) {
			this.di.destroy();
		}
		// 更换新的图
		this.di = di;
		download();
	}
}
