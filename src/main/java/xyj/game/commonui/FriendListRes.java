/*
 * Extends the common resources with the invite UI packer, two role button images taken from it,
 * and three box backgrounds, all loaded through the loader passed to the constructor.
 */
package xyj.game.commonui;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

/**
 * 好友列表的图片链
 * 
 * 
 */

public class FriendListRes extends CommonRes {

	public UEImagePacker ueImage;
	public Image imgBtn1;
	public Image imgBtn2;
	/** 小背景 */
	public Image imgBox02;
	public Image imgBox03;
	/** 大框框 */
	public Image imgBox04;

	public FriendListRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		// Both button images are read from this packer, so it must be created first.
		ueImage = UEImagePacker.create(loaderManager, "ui/invite");
		imgBtn1 = ueImage.getImage("friend_btn_role_up.png");
		imgBtn2 = ueImage.getImage("friend_btn_role_over.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
	}
}
