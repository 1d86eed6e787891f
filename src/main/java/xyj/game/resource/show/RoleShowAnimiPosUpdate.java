/*
 * Loads one position's animation for a RoleShowAnimi as a task. The constructor marks the position
 * not ready and tries at once, and each doing() call tries again until DownloadAnimiInfo reports
 * done. The result then goes to updatePos and isDoingOver turns true.
 */
package xyj.game.resource.show;

import com.qq.engine.utils.Debug;

import xyj.resource.download.DownloadAnimiInfo;
import xyj.service.IDoing;

public class RoleShowAnimiPosUpdate implements IDoing {

	private byte pos;
	private String key;
	private RoleShowAnimi heroAnimi;

	private boolean over;

	private DownloadAnimiInfo downloadAnimi;

	public RoleShowAnimiPosUpdate(RoleShowAnimi heroAnimi, byte pos, String key) {
		this.heroAnimi = heroAnimi;
		this.pos = pos;
		this.key = key;
		Debug.i("RoleShowAnimiPosUpdate update pos=" + pos + " key=" + key);

		heroAnimi.downloadeds[pos] = false;
		// An empty key means nothing is equipped: the position is cleared with a null info and no
		// download happens.
		if (this.key.length() == 0) {
			// 无装备
			this.heroAnimi.updatePos(pos, "", null, true);
			over = true;
		}
		download();
	}

	protected void download() {
		if (over) {
			return;
		}
		if (downloadAnimi == null) {
			// Created once and reused across retries; position 4 uses a different type byte from
			// the other positions.
			downloadAnimi = new DownloadAnimiInfo(pos == 4 ? (byte) 19
					: (byte) 13, key + ".ani2");
		}
		downloadAnimi.download();
		if (downloadAnimi.isDownloaded()) {
			// 下载完毕
			heroAnimi.updatePos(pos, key, downloadAnimi.getAnimi(), true);
			over = true;
		}
	}

	@Override
	public boolean isDoingOver() {
		return over;
	}

	@Override
	public void doing() {
		download();
	}
}
