/*
 * Loads the talent screen's images in the constructor: four box backgrounds and one talent packer.
 * From the packer it takes a level label, a level-digit strip, a max-level image and two
 * button-state images, and it also loads a UI-editor packer. `getGiftButton` turns the two
 * button-state images into a new ButtonSprite on each call.
 */
package xyj.game.role.skill;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class SkillTalentRes  extends CommonRes {
	
	
	
      private final String PATH_IMAGES = "images/skill/";
      
	 public Image imgBox04,imgBox02,imgBox03,imgBox05;
	 
	 private ImagePacker ipTalent;
	 
	 public Image imgLv; 
	 public Image imgLvnum;
	 public Image imgFull;
	 public Image imgGift1;
	 public Image imgGift2;
	 public UEImagePacker ueRes;
	public SkillTalentRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		
		// Sets the inherited `loaderManager` field directly, as well as passing it to the super
		// constructor.
		this.loaderManager = loaderManager;
		
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox05 = Boxes.createBoxesImage(loaderManager, "game_bg_05.png");
		
		ipTalent = ImagesUtil.createImagePacker(loaderManager, PATH_IMAGES + "skill_talent");

		imgLv = ipTalent.getImage("talent_lv.png");
		// A strip that SkillTalentTipBox cuts into four equal-width cells to show one level digit.
		imgLvnum = ipTalent.getImage("talent_lvnum.png");
		imgFull = ipTalent.getImage("talent_manji.png");
		imgGift1 = ipTalent.getImage("talent_btn_up.png");
		imgGift2 = ipTalent.getImage("talent_btn_over.png");
		
	
	
		
		ueRes = UEImagePacker.create(loaderManager, "ui/skill_talent");
	}

	/** 天赋按钮 */
	public ButtonSprite getGiftButton(int idx) {
		// `idx` is passed straight through to ButtonSprite.create.
		return ButtonSprite.create(imgGift1, imgGift2, idx);
	}

}
