/*
 * Holds the images for the main VIP screen. It loads the "ui/vip" layout packer, four gift-pack
 * icons and four caption images, plus three box backgrounds and a bar image. libaoIcons and
 * libaoTextIcons are parallel arrays: each slot pairs an icon with its caption. Both cover slots 0
 * to 3, the same range that getLibaoIndex in VipAwardPopBox produces.
 */
package xyj.game.role.vip;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class VipRes extends CommonRes {

	public UEImagePacker ueImagePacker;

	public Image[] libaoIcons;
	public Image[] libaoTextIcons;
	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBar;

	public VipRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

		ueImagePacker = UEImagePacker.create(loaderManager, "ui/vip");

		libaoIcons = new Image[4];

		// Each slot must stay aligned with the same slot in libaoTextIcons below.
		libaoIcons[0] = ueImagePacker.getImage("vip_icon_sclb.png");
		libaoIcons[1] = ueImagePacker.getImage("vip_icon_czfl.png");
		libaoIcons[2] = ueImagePacker.getImage("vip_icon_mrlb.png");
		libaoIcons[3] = ueImagePacker.getImage("vip_icon_thlb.png");

		libaoTextIcons = new Image[4];

		libaoTextIcons[0] = ueImagePacker.getImage("vip_text_sclb.png");
		libaoTextIcons[1] = ueImagePacker.getImage("vip_text_czfl.png");
		libaoTextIcons[2] = ueImagePacker.getImage("vip_text_mrlb.png");
		libaoTextIcons[3] = ueImagePacker.getImage("vip_text_thlb.png");

		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBar = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
	}
 
}
