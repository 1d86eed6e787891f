/*
 * Loads the images for a pet screen when constructed: the "ui/pet_xiuxian" UI packer, three
 * background boxes and a bar, all through the shared loader manager. The fields are public so the
 * screen using them reads them directly.
 */
package xyj.game.square.pet;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class PetXiuXianRes extends CommonRes{

	public UEImagePacker ueRes;

	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBar;
	
	public PetXiuXianRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

        /** 控件图片*/
        ueRes = UEImagePacker.create(loaderManager, "ui/pet_xiuxian");
        
		/** 背景图片*/
        imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
        imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
        imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
        imgBar = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
	}

}
