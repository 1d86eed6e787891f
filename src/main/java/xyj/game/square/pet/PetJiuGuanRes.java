/*
 * Loads the recruit screen's images from the "ui/pet_recruit" packer plus shared box images, along
 * with one selection animation, and releases that animation in recycle.
 */
package xyj.game.square.pet;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.animi.AnimiInfo;
import xyj.window.uieditor.UEImagePacker;

/**
 * 宠物召唤 资源
 */
public class PetJiuGuanRes extends CommonRes {
	public UEImagePacker ueRes;
	/**
	 * The loop below indexes this with imgShenWangs.length, which is 5, so it needs at least five
	 * names.
	 */
	public String [] petLeveName = { "pet_recruit_01.png","pet_recruit_02.png","pet_recruit_03.png","pet_recruit_04.png","pet_recruit_05.png"};
	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBar;
	
	public Image img_ptbutton_normal = null;
	public Image img_ptbutton_selected = null;
	
	public Image imgListBg;
	public Image imgListBgGray;
	
	public Image img_clickget;
	public Image img_haveget;
	
	public Image [] imgShenWangs;
	
	public AnimiInfo animiPetSelect;
	
	public PetJiuGuanRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		// Must be created first, because every getImage call below reads from it.
		ueRes = UEImagePacker.create(loaderManager, "ui/pet_recruit");
		
		this.imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		this.imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		this.imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		this.imgBar = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
		
		img_ptbutton_normal = ueRes.getImage("pet_recruit_btn_pet_up.png");
		img_ptbutton_selected = ueRes.getImage("pet_recruit_btn_pet_over.png");
		imgListBg = ueRes.getImage("pet_recruit_pet_bg.png");
		imgListBgGray = ueRes.getImage("pet_recruit_pet_bg1.png");
		
		img_clickget = ueRes.getImage("pet_recruit_tip.png");
		img_haveget  = ueRes.getImage("pet_recruit_already.png");
		
		imgShenWangs = new Image[5];
		for (int i = 0; i < imgShenWangs.length; i++) {
			imgShenWangs[i] = ueRes.getImage(petLeveName[i]);
		}
		
		this.animiPetSelect = AnimiInfo.create("animi/citysquare/tx_ui_qizhishanshuo");
		// Because the animation is not cleaned up by animation sprites, recycle releases it here.
		this.animiPetSelect.setCleanByAnimiSprite(false);
	}

	@Override
	public void recycle() {
		super.recycle();
		// Nulling after release makes a second recycle call skip the animation.
		if(animiPetSelect != null){
			animiPetSelect.recycle();
			animiPetSelect = null;
		}
	}
}
