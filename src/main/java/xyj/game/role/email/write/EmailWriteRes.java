/*
 * Loads the images for the mail writing screen on top of the shared CommonRes set: a UI layout
 * packer from "ui/mail_write", four box background images and one bar image, all created through
 * the given loader when the object is constructed.
 */
package xyj.game.role.email.write;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class EmailWriteRes extends CommonRes {
	public UEImagePacker ueMailWriteRes;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBox05;
	public Image imgBar;

	public EmailWriteRes(GLImageLoaderManager imgloader) {
		super(imgloader);
		ueMailWriteRes = UEImagePacker.create(imgloader, "ui/mail_write");

		imgBox02 = Boxes.createBoxesImage(imgloader, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(imgloader, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(imgloader, "game_bg_04.png");
		imgBox05 = Boxes.createBoxesImage(imgloader, "game_bg_05.png");
		imgBar = Boxes.createBoxesImage(imgloader, "game_bg_bar_01.png");
	}

}
