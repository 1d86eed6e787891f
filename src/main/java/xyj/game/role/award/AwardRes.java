/*
 * Loads and holds every image the award screen draws: three box backgrounds, plus a UI-editor
 * image pack and the item backgrounds, avatar frame, two claim-button image pairs and a status
 * image taken from it. Everything is fetched once in the constructor through the given loader
 * manager. The two button helpers build a new ButtonSprite from a stored normal/selected pair on
 * each call.
 */
package xyj.game.role.award;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class AwardRes extends CommonRes{

	public Image 
	imgBox02, imgBox03, imgBox04;
	
	public UEImagePacker ueRes;
	
	public Image itemBg01, itemBg02, itemBg03, itemBg04;
	
	public Image iconBound;
	
	private Image 
		normalBtn01, selectedBtn01,
		normalBtn02, selectedBtn02;
	
	public Image tiping;
	
	public AwardRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");

		// The pack must be created before any of the getImage calls below, since they all read
		// from it; AwardTipBox also feeds it to UIEditor.create as the layout source.
		ueRes = UEImagePacker.create(loaderManager, "ui/award");
		
		itemBg01 = ueRes.getImage("award_btn_award_01.png");
		itemBg02 = ueRes.getImage("award_btn_award_02.png");
		
		itemBg03 = ueRes.getImage("award_friend_01.png");
		itemBg04 = ueRes.getImage("award_friend_02.png");
		
		iconBound = ueRes.getImage("award_icon_touxiang.png");
		
		normalBtn01 = ueRes.getImage("award_btn_lingqu01_01.png");
		selectedBtn01 = ueRes.getImage("award_btn_lingqu01_02.png");
		
		normalBtn02 = ueRes.getImage("award_btn_lingqu02_01.png");
		selectedBtn02 = ueRes.getImage("award_btn_lingqu02_02.png");
		
		tiping = ueRes.getImage("award_tip_ing.png");
	}

	/**
	 * getButton uses the second image pair and getButton01 the first. The key is passed straight
	 * to ButtonSprite, and AwardTipBox later decodes it from list events.
	 */
	public ButtonSprite getButton(int key) {
		return ButtonSprite.create(normalBtn02, selectedBtn02, key);
	}
	
	public ButtonSprite getButton01(int key) {
		return ButtonSprite.create(normalBtn01, selectedBtn01, key);
	}
}
