/*
 * Keeps one shared image loader for screens outside battle. load() creates it once and queues the
 * menu buttons, the chat background, two packed image sets and the invite resources onto it.
 * getLoaderProgress() reads its progress, and recycle() releases it so that the next load()
 * rebuilds everything.
 */
package xyj.game;

import loader.GLImageLoaderManager;

import xyj.game.role.invite.InviteRes;
import xyj.game.square.menu.MenuBtnRes;
import xyj.resource.ImagesUtil;

/**
 * 非战斗使用图片资源
 *
 */
public class NotBattleRes {

	private static GLImageLoaderManager loaderManager;

	public static float getLoaderProgress() {
		// Call this only between load() and recycle(), because the manager exists only in that
		// window.
		return loaderManager.getLoadProgress();
	}

	public static void load() {
		if (loaderManager == null) {
			loaderManager = new GLImageLoaderManager();
			new MenuBtnRes(loaderManager);
			ImagesUtil.createImage(loaderManager, "images/battle/battle_chat_msg_bg.png");
			ImagesUtil.createImagePacker(loaderManager, "images/award_tip/award_tip");
			ImagesUtil.createImagePacker(loaderManager, "images/notice2/notice2");
			InviteRes.load(loaderManager);
		}
	}

	public static void recycle() {
		if (loaderManager != null) {
			loaderManager.recycle();
			loaderManager = null;
		}
	}
}
