/*
 * Singleton that turns skill resource infos into downloads. Each animation and its images go to
 * DoingManager and are kept in two lists, so clear can remove every one from the manager and
 * destroy it.
 */
package game.battle.attack.skill.base;

import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.resource.ResLoader;
import xyj.resource.download.DownloadAnimiInfo;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * The skill animations of the running battle, downloaded from the names the server sends.
 */
public class BattleSkills {
	private static BattleSkills instance;
	private ArrayList<DownloadAnimiInfo> animis = new ArrayList<DownloadAnimiInfo>();
	private ArrayList<DownloadImage> images = new ArrayList<DownloadImage>();

	public static BattleSkills getInstance() {
		if (instance == null) {
			instance = new BattleSkills();
		}
		return instance;
	}

	public void load(SkillResDownloadInfo[] infos) {
		if (infos == null) {
			return;
		}
		for (SkillResDownloadInfo info : infos) {
			// Null infos, infos without an animation name, and null image names are skipped. Each
			// load adds to the lists, so earlier downloads stay until clear.
			if (info == null || info.aniName == null) {
				continue;
			}
			DownloadAnimiInfo animi = new DownloadAnimiInfo(ResLoader.ID_SKILL,
					info.aniName + DownloadAnimiInfo.EXTENSION_NAME_ANI, false);
			DoingManager.getInstance().put(animi);
			animis.add(animi);
			for (String png : info.pngNames) {
				if (png != null) {
					DownloadImage image = new DownloadImage(true, ResLoader.ID_SKILL,
							png + DownloadImage.EXTENDSION_PNG);
					DoingManager.getInstance().put(image);
					images.add(image);
				}
			}
			Debug.d("BattleSkills.load ", info.aniName);
		}
	}

	public void clear() {
		for (DownloadAnimiInfo animi : animis) {
			DoingManager.getInstance().remove(animi);
			animi.destroy();
		}
		for (DownloadImage image : images) {
			DoingManager.getInstance().remove(image);
			image.destroy();
		}
		animis.clear();
		images.clear();
	}
}
