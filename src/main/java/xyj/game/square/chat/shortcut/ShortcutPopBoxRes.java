/*
 * Loads the images for the quick chat popup. The row backgrounds and the save and edit captions
 * come from the quick chat image packer, and the orange button images from the shared game
 * buttons. A box background is also loaded. The public fields are read directly by ShortcutPopbox.
 */
package xyj.game.square.chat.shortcut;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;

public class ShortcutPopBoxRes extends CommonRes {
	
	private ImagePacker imgs;
	
	public Image imgListBtn1;
	public Image imgListBtn2;
	
	public Image imgBtnSaveText;
	public Image imgBtnBianjiText;
	
	public Image imgBtn1;
	public Image imgBtn2;
	public Image imgBox06;

	public ShortcutPopBoxRes(GLImageLoaderManager imageLoader) {
		super(imageLoader);
		imgs = ImagesUtil.createImagePacker(imageLoader, "images/chat/battle_quickchat");
		imgListBtn1 = imgs.getImage("battle_btn_yuju_01.png");
		imgListBtn2 = imgs.getImage("battle_btn_yuju_02.png");
		imgBtnSaveText = imgs.getImage("battle_btn_baocun_01.png");
		imgBtnBianjiText = imgs.getImage("battle_btn_bianji_01.png");
		// Two images of the same orange button serve as the two states passed to
		// ButtonSprite.create.
		imgBtn1 = CommonImages.getInstance().imgGameBtns.getImage("game_btn_orange01_01.png");
		imgBtn2 = CommonImages.getInstance().imgGameBtns.getImage("game_btn_orange01_02.png");
		imgBox06 = Boxes.createBoxesImage(imageLoader,"game_bg_06.png");
	}

}
