/*
 * Loads four box and bar images once through the loader manager so the view can frame its layout
 * widgets with them; the panel images feed BoxesLable and the bar image feeds BarLable.
 */
package xyj.game.square.pet;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;

public class PetChuanChengRes extends CommonRes {
	
	public PetChuanChengRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		this.imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		this.imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		this.imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		this.imgBar = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
	}

	public Image imgBox04;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBar;
	
}
