/*
 * Loads the lottery screen's images: the common resources through the superclass, a boxed
 * background image used by the tip box, and the editor layout packed under ui/lottery.
 */
package xyj.game.square.mall.lattery;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

/**
 * 抽奖，图片资源
 * 
 */
public class LotteryRes extends CommonRes {

	public Image imgBox08;
	public UEImagePacker ueRes;

	public LotteryRes(GLImageLoaderManager manager) {
		super(manager);
		imgBox08 = Boxes.createBoxesImage(manager, "game_bg_08.png");
		ueRes = UEImagePacker.create(manager, "ui/lottery");
	}

}
