/*
 * Loads the pet screen's images when constructed: three background boxes and a bar through Boxes,
 * the "ui/pet" UI packer, and an item-box packer. Two single images are then taken from the
 * packers, so everything is ready as soon as the constructor returns.
 */
package xyj.game.square.pet;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class PetMainRes extends CommonRes{
	public UEImagePacker ueRes;

	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBar;
	
	public Image imgBtnItem1;
	public Image imgPetSkillTipIcon;
	private ImagePacker imgItemBtnImages;
	
	
	public PetMainRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		
		/** 背景图片*/
		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		
		imgBar = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
		
        /** 控件图片*/
        ueRes = UEImagePacker.create(loaderManager, "ui/pet");
        
        // Kept private because it is only needed here, to pull out the empty item-box image below.
        imgItemBtnImages = ImagesUtil.createImagePacker(loaderManager, "images/item/item_box");
        
        // Must come after ueRes is created above; reordering would read from a null packer.
        imgPetSkillTipIcon = ueRes.getImage("pet_btn_point_up.png");
        imgBtnItem1 = imgItemBtnImages.getImage("item_box_empty.png");
	}

}
