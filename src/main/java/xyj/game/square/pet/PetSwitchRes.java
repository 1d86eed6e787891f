/*
 * Loads the images used by the pet switch pop-up: two background boxes and, from the
 * "ui/pet_qiehuan" packer, the row button in normal and selected form, an orange button backing
 * and the switch label. ueRes is public so the view can build its editor layout from it.
 */
package xyj.game.square.pet;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class PetSwitchRes extends CommonRes{

	public UEImagePacker ueRes;

	public Image imgBox04;
	
	public Image img_ptbutton_normal;//宠物按钮
	public Image img_ptbutton_selected;//宠物按钮

	public Image imgBox02;
	
	public Image imgQiehuan;
	
	public Image imgSwitch01;
	
	public PetSwitchRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		
		/** 背景图片*/
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		
        /** 控件图片*/
        ueRes = UEImagePacker.create(loaderManager, "ui/pet_qiehuan");
        
        img_ptbutton_normal = ueRes.getImage("pet_cc_btn_xz_01.png");
        img_ptbutton_selected = ueRes.getImage("pet_cc_btn_xz_02.png");
        
        imgQiehuan = ueRes.getImage("pet_btn_qiehuan_01.png");
        
        imgSwitch01 = ueRes.getImage("game_btn_orange01_01.png");
        
	}

}
