/*
 * Loads the notice popup's editor pack from "ui/notice2" on top of the common resources and keeps
 * its title-bar image for each notice heading.
 */
package xyj.game.square.notice;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.window.uieditor.UEImagePacker;

public class NoticeRes extends CommonRes {

	public UEImagePacker ueRes;
	public Image imgTitleBar;

	public NoticeRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		
		ueRes = UEImagePacker.create(loaderManager, "ui/notice2");
		
		imgTitleBar = ueRes.getImage("notice_line.png");
	}
	
}
