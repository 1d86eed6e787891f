/*
 * Loads the recent-contacts popup's resources: the chat_list1 UI atlas with the normal and pressed
 * images for each contact button, plus three stretchable box images from Boxes. RecentlyRoleList
 * uses box 04 for the outer frame, 02 for the inner panel and 03 behind the list.
 */
package xyj.game.square.chat.contact;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class RecentlyRes extends CommonRes {
	public UEImagePacker ueImage;

	public Image imgBtn1;
	public Image imgBtn2;

	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;

	public RecentlyRes(GLImageLoaderManager glLoaderManager) {
		super(glLoaderManager);

		ueImage = UEImagePacker.create(glLoaderManager, "ui/chat_list1");

		imgBtn1 = ueImage.getImage("chat_btn_playerslect_01.png");
		imgBtn2 = ueImage.getImage("chat_btn_playerslect_02.png");

		imgBox02 = Boxes.createBoxesImage(glLoaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(glLoaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(glLoaderManager, "game_bg_04.png");
	}
}
