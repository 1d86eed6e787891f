/*
 * Loads the bottom-menu image pack and two hint animations through the given loader manager. The
 * animations go into static fields that MenuBtns reads when it builds hint sprites, and they are
 * marked so sprites do not clean them.
 */
package xyj.game.square.menu;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.animi.AnimiInfo;
import xyj.window.uieditor.UEImagePacker;

public class MenuBtnRes extends CommonRes {

	public static AnimiInfo animiOk;
	public static AnimiInfo animiNew;

	public UEImagePacker ueImg;

	public MenuBtnRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		ueImg = UEImagePacker.create(loaderManager, "ui/meau_bottom");
		animiOk = AnimiInfo.create("animi/citysquare/tishi1");
		animiOk.setCleanByAnimiSprite(false);
		animiNew = AnimiInfo.create("animi/citysquare/tishi2");
		animiNew.setCleanByAnimiSprite(false);
	}

}
