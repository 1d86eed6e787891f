/*
 * Loads the images the box skins draw. A box background comes from Boxes. Three image packers are
 * created, and named entries are pulled from them: button frames, item description panels, action
 * button labels, experience bar parts and skill button labels. All loading happens in the
 * constructor, so every new instance loads its images again; CommonBoxSkin.init creates one per
 * skin.
 */
package xyj.game.popbox.skin;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;

public class BoxCommonRes extends CommonRes {
	public Image imgBox06;

	/**
	 * The packers stay protected; callers use only the single images extracted from them below.
	 */
	protected ImagePacker imgGamedBtns;
	protected ImagePacker imgItemBtns;
	protected ImagePacker imgBagBtns;
	protected ImagePacker imgSkillBtns;
	protected ImagePacker imgTaskBtns;

	/**
	 * imgBtn1 and imgBtn2 are the pair of images CommonBoxSkin passes to ButtonSprite.create for
	 * every bottom button; the close pair is used only for tip flag 1.
	 */
	public Image imgBtn1;
	public Image imgBtn2;
	public Image imgBtnClose1;
	public Image imgBtnClose2;
	public Image imgProBg;
	public Image imgBasePro;
	public Image imgInlayPro;
	public Image imgMagicPro;
	public Image imgItemPro;
	public Image imgCanStr;
	public Image imgCanMel;

	/**
	 * Label images that CommonBoxSkin centres on top of a bottom button, one per tip flag.
	 */
	public Image imgBtnMagicIco;
	public Image imgBtnEquipIco;
	public Image imgBtnUnloadIco;
	public Image imgBtnUseIco;
	public Image imgBtnInlayIco;
	public Image imgBtnOutlayIco;
	public Image imgBtnPutInIco;
	public Image imgBtnDrillIco;
	public Image imgBtnShouQuIco;
	public Image imgBtnBuyIco;

	public Image imgEXPstr;
	public Image imgEXPbg;
	public Image imgEXPbar;

	public Image imgSkillUp;
	public Image imgSkillFull;

	public BoxCommonRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		imgBox06 = Boxes.createBoxesImage(loaderManager, "game_bg_06.png");

		imgGamedBtns = ImagesUtil.createImagePacker(loaderManager,
				"images/button/game_btn1");
		imgItemBtns = ImagesUtil.createImagePacker(loaderManager,
				"images/item/item_descrip");
		imgBagBtns = ImagesUtil
				.createImagePacker(loaderManager, "images/bag/bag");
		imgSkillBtns = ImagesUtil.createImagePacker(loaderManager,
				"images/skill/skill");

		// Each image is looked up by entry name, so this must run after its packer has been
		// created above.
		imgBtn1 = imgGamedBtns.getImage("game_btn_yellow04_01.png");
		imgBtn2 = imgGamedBtns.getImage("game_btn_yellow04_02.png");
		imgBtnClose1 = imgGamedBtns.getImage("game_btn_close02_01.png");
		imgBtnClose2 = imgGamedBtns.getImage("game_btn_close02_02.png");

		imgProBg = imgItemBtns.getImage("item_descrip_bottom.png");
		imgBasePro = imgItemBtns.getImage("item_descrip_basic.png");
		imgInlayPro = imgItemBtns.getImage("item_descrip_hoel.png");
		imgMagicPro = imgItemBtns.getImage("item_descrip_magic.png");
		imgItemPro = imgItemBtns.getImage("item_descrip_des.png");
		imgCanStr = imgItemBtns.getImage("item_descrip_str.png");
		imgCanMel = imgItemBtns.getImage("item_descrip_melting.png");

		imgBtnMagicIco = imgItemBtns
				.getImage("item_descrip_btn_magic_up.png");
		imgBtnEquipIco = imgItemBtns
				.getImage("item_descrip_btn_equip_up.png");
		imgBtnUnloadIco = imgItemBtns
				.getImage("item_descrip_btn_unequip_up.png");
		imgBtnUseIco = imgItemBtns.getImage("item_descrip_btn_use_01.png");
		imgBtnInlayIco = imgItemBtns.getImage("item_descrip_btn_putin_01.png");
		imgBtnOutlayIco = imgItemBtns
				.getImage("item_descrip_btn_getback_up.png");
		imgBtnPutInIco = imgItemBtns.getImage("item_descrip_btn_putin_02.png");
		// Taken from the item description packer like the other labels, not from a separate
		// packer.
		imgBtnDrillIco = imgItemBtns.getImage("smithy_inlay_btn_dig_up.png");
		imgBtnShouQuIco = imgItemBtns
				.getImage("item_descrip_btn_receive_01.png");
		imgBtnBuyIco = imgItemBtns.getImage("mall_buy_text_buy_up.png");

		imgEXPstr = imgBagBtns.getImage("bag_text_exp.png");
		imgEXPbg = imgBagBtns.getImage("bag_exp_box.png");
		imgEXPbar = imgBagBtns.getImage("bag_exp_value.png");

		// Labels CommonBoxSkin uses for tip flags 12 and 13.
		imgSkillUp = imgSkillBtns.getImage("skill_btn_lvup_over.png");
		imgSkillFull = imgSkillBtns.getImage("skill_btn_full.png");
	}
}
