/*
 * getNextActivity checks its conditions in order, so a pending clean or an unfinished copy always
 * comes before the preload, and the login view is returned only when both checks pass.
 */
package xyj.welcome.login;

import xyj.resource.ResLoader;
import xyj.welcome.login.cleanres.CleanResView;
import xyj.welcome.login.cleanres.ResLoadView;
import xyj.window.Activity;

/**
 * Chooses the welcome screen that follows the logo: the resource clean and unpack while the
 * stored resources are stale, then the preload, then the channel's login view.
 */
public class VersionCheck {

	/** 资源是否已预加载 */
	public static boolean isLoadRes = false;

	public static Activity getNextActivity() {
		if (ResLoader.isCleanRes || !ResLoader.isDoneCopyRes()) {
			return CleanResView.create();
		}
		// isLoadRes is never set in this class; it stays false until other code marks the preload
		// as done.
		if (!isLoadRes) {
			return ResLoadView.create();
		}
		return LoginView.create_2();
	}
}
