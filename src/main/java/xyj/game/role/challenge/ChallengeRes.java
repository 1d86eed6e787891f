/*
 * Loads the images for the challenge screen: the packed editor sheet "ui/leitai", a background
 * picture, four box backgrounds, and win and loss icons. The icons are looked up in ueRes, so the
 * sheet is created before them. ChallengeView builds one instance in its init and reads these
 * public fields for its layout and record rows.
 */
package xyj.game.role.challenge;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class ChallengeRes extends CommonRes
{
	public UEImagePacker ueRes;
	public Image imgBg;
	
	public Image imgBox11;
	public Image imgBox12;
	public Image imgBox05;
	public Image imgBox03;
	
	public Image imgIcoWin;
	public Image imgIcoFail;
	
	public ChallengeRes(GLImageLoaderManager loaderManager)
	{
		super(loaderManager);
		ueRes = UEImagePacker.create(loaderManager, "ui/leitai");
		imgBg = ImagesUtil.createImage(loaderManager, "images/leitai/leitai_bg.jpg");
		imgBox11 = Boxes.createBoxesImage(loaderManager, "game_bg_11.png");
		imgBox12 = Boxes.createBoxesImage(loaderManager, "game_bg_12.png");
		imgBox05 = Boxes.createBoxesImage(loaderManager, "game_bg_05.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		
		imgIcoWin = this.ueRes.getImage("leitai_icon_sheng.png");
		imgIcoFail = this.ueRes.getImage("leitai_icon_bai.png");
		
	}
}
