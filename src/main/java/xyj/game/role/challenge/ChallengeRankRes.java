/*
 * Loads the images for the ranking popup through the loader manager. These are the packed editor
 * sheet "ui/leitai_bang", the row button images taken from that sheet, and four box background
 * images. The public fields are set once in the constructor and are read directly by
 * ChallengeRankPopbox.
 */
package xyj.game.role.challenge;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

/**排行资源
 */
public class ChallengeRankRes extends CommonRes
{
	public UEImagePacker ueRes;
	/**item按钮*/
	public Image imgBtn1;
	public Image imgBtn2;
	
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBar;
	public ChallengeRankRes(GLImageLoaderManager loaderManager)
	{
		super(loaderManager);
		// The sheet is created first because both button images are looked up in it.
		ueRes = UEImagePacker.create(loaderManager, "ui/leitai_bang");
		imgBtn1 = ueRes.getImage("leitai_btn_xz_01.png");
		imgBtn2 = ueRes.getImage("leitai_btn_xz_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		imgBar = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
	}

}
