/*
 * Bundles resources shared across screens. It holds the loader it is given, the shared common
 * buttons and their images, and a box set loaded through that loader. Progress comes from the
 * loader, and recycle() frees only the boxes.
 */
package xyj.game.commonui;

import loader.GLImageLoaderManager;

import xyj.game.commonui.res.CommonButtons;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.Boxes;

/**
 * 共用图片链
 * 
 * 
 */
public class CommonRes {
	/** 欢迎界面 */
	public static final String ANIMI_PATH_WELCOME = "animi/welcome/";
	/** 主城 */
	public static final String ANIMI_PATH_CITYSQUARE = "animi/citysquare/";
	/** 组队和大厅 */
	public static final String ANIMI_PATH_ROOM = "animi/room/";
	protected GLImageLoaderManager loaderManager;
	public CommonButtons commonBtns;
	public CommonImages commonImages;
	public Boxes boxes;

	public CommonRes(GLImageLoaderManager loaderManager) {
		this.loaderManager = loaderManager;
		commonBtns = CommonButtons.create();// 常用的按钮
		commonImages = commonBtns.commonImages;// 常用的图片
		boxes = new Boxes(loaderManager);
	}

	public float getLoadProgress() {
		// A null loader counts as fully loaded, so progress reads 1.0.
		return loaderManager == null ? 1.0f : loaderManager.getLoadProgress();
	}

	public void recycle() {
		boxes.recycle();
	}

}
