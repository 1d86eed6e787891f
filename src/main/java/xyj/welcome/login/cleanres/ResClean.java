/*
 * Deletes every file directly inside each resource directory, one id at a time, spending about 60
 * ms per update. When the last id is done, it records the resource version in ResLoader and
 * ResSetting.
 */
package xyj.welcome.login.cleanres;

import com.qq.engine.utils.Debug;

import java.io.File;

import xyj.resource.ResLoader;
import xyj.resource.ResSetting;
import xyj.resource.ResStore;

public class ResClean extends ResList {

	private File[] files;

	/**
	 * Example with 4 ids, currentRes 1 and 5 of 10 files deleted: (50 + 100) / 4 = 37.5. A null or
	 * empty directory counts as 10.
	 */
	@Override
	protected float getPercent() {
		if (currentRes == resIDs.length) {
			return 100;
		}
		float percent = (((files == null || files.length == 0)
				? 10
				: ((currentFile * 100.0f) / files.length))
				+ (100.0f * (currentRes))) / resIDs.length;
		return percent;
	}

	@Override
	protected void initCurrentRes() {
		currentRes++;
		// Past the last id, files is left as is; update then calls resOk instead of resDoing.
		if (currentRes < resIDs.length) {
			files = ResStore.getFile(resIDs[currentRes]).listFiles();
		}
		currentFile = 0;
	}

	@Override
	protected void resDoing() {
		if (files != null) {
			long begin = System.currentTimeMillis();
			// The time slice spreads large deletions over many frames.
			while ((System.currentTimeMillis() - begin) < 60) {
				if (currentFile >= files.length) {
					initCurrentRes();
					break;
				}

				Debug.d("CleanRes.doing:delete name = ", resIDs[currentRes], "/"
						, files[currentFile].getName());
				files[currentFile].delete();
				currentFile++;
			}
		} else {
			this.initCurrentRes();
		}
	}

	@Override
	protected void resOk() {
		super.resOk();
		ResLoader.setVersion();
		ResSetting.getInstance().writeVersion();
	}
}
