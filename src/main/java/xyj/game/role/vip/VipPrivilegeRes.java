/*
 * Holds the images for the VIP privilege popup. It loads the "ui/vip_welfare" layout packer and
 * three box backgrounds. VipPrivilegeIntroView draws imgBox04 under its main panel and imgBox02
 * under its secondary widget.
 */
package xyj.game.role.vip;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class VipPrivilegeRes extends CommonRes {

	public UEImagePacker ueImagePacker;

	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;

	public VipPrivilegeRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		ueImagePacker=UEImagePacker.create(loaderManager, "ui/vip_welfare");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
	}
 
}
