/*
 * Holds the images for the VIP gift-claim popup. It loads the "ui/vip_award" layout packer and the
 * game_bg_06 box background used behind the popup's widgets.
 */
package xyj.game.role.vip;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class VipAwardRes extends CommonRes {

	public UEImagePacker ueRes;

	public Image[] libaoIcons;
	public Image[] libaoTextIcons;
	public Image imgBox06;

	public VipAwardRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		
		ueRes = UEImagePacker.create(loaderManager, "ui/vip_award");
		
		imgBox06 = Boxes.createBoxesImage(loaderManager, "game_bg_06.png");

	
		// Gray versions of the two yellow button images are requested at load time. The returned
		// images are not kept in fields.
		ueRes.getImage("game_btn_yellow04_01.png").getGrayImage();
		ueRes.getImage("game_btn_yellow04_02.png").getGrayImage();
		
	}

}
