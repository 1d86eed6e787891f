/*
 * Loads the images used by the tradition-target pop-up: two background boxes and, from the
 * "ui/pet_qiehuan" packer, the row button in normal and selected form, an orange button backing,
 * and the "choose" and "not possible" labels. The same packer and most of the same files as
 * PetSwitchRes are used.
 */
package xyj.game.square.pet;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class PetSelectToChuanChengViewRes extends CommonRes{

	public UEImagePacker ueRes;

	public Image imgBox04;
	
	public Image img_ptbutton_normal;//宠物按钮
	public Image img_ptbutton_selected;//宠物按钮

	public Image imgBox02;
	
	public Image imgXuanze;
	public Image imgBukechuancheng;

	public Image imgSwitch01;
	
	public PetSelectToChuanChengViewRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		
		/** 背景图片*/
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		
        /** 控件图片*/
        ueRes = UEImagePacker.create(loaderManager, "ui/pet_qiehuan");
        
        img_ptbutton_normal = ueRes.getImage("pet_cc_btn_xz_01.png");
        img_ptbutton_selected = ueRes.getImage("pet_cc_btn_xz_02.png");
        
        imgXuanze = ueRes.getImage("pet_btn_xuanz_01.png");
        
        imgBukechuancheng = ueRes.getImage("pet_btn_buke.png");
        
        imgSwitch01 = ueRes.getImage("game_btn_orange01_01.png");
        
	}

}
