/*
 * Loads the chat screen's resources through the shared loader: the "ui/chat" layout image pack and
 * three box background images, which the chat view draws behind its widgets.
 */
package xyj.game.square.chat;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class ChatRes extends CommonRes {
	public UEImagePacker ueImage;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;

	
	public ChatRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		ueImage = UEImagePacker.create(loaderManager, "ui/chat");
		
		imgBox02 = Boxes.createBoxesImage(loaderManager,"game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager,"game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager,"game_bg_04.png");
		
	}

}
