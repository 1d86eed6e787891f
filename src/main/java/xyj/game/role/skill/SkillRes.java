/*
 * Loads the skill screen's images through the given loader manager, all in the constructor, and
 * exposes them as public fields for the screen code. There are three box backgrounds, two image
 * packers, and images pulled from those packers: list-button states, three button icons in the
 * order the inline comment gives, and three level badges. A UI-editor packer for the skill layout
 * is also loaded.
 */
package xyj.game.role.skill;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class SkillRes extends CommonRes {

	/**
	 * Prefix joined with the packer names "skill" and "skill_batton".
	 */
	private final String PATH_IMAGES = "images/skill/";

	public Image imgBox01, imgBox02, imgBox03;

	public ImagePacker imgSkillIcos;

	public ImagePacker imgSkillBtns;

	public Image imgSkillListNormal, imgSkillListSelect;

	public Image[] imgSkillBtnIcos;

	public Image[] imgLv;

	public UEImagePacker ueRes;

	public SkillRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");

		imgSkillIcos = ImagesUtil.createImagePacker(loaderManager, PATH_IMAGES + "skill");
		imgSkillBtns = ImagesUtil.createImagePacker(loaderManager, PATH_IMAGES + "skill_batton");

		// The list-button states come from the button packer, not from the icon packer.
		imgSkillListNormal = imgSkillBtns.getImage("game_btn_task__up.png");
		imgSkillListSelect = imgSkillBtns.getImage("game_btn_task_over.png");

		// 0 skill_btn_learn_over.png
		// 1 skill_btn_lvup_over.png
		// 2 skill_btn_full.png
		imgSkillBtnIcos = new Image[3];
		imgSkillBtnIcos[0] = imgSkillIcos.getImage("skill_btn_learn_over.png");
		imgSkillBtnIcos[1] = imgSkillIcos.getImage("skill_btn_lvup_over.png");
		imgSkillBtnIcos[2] = imgSkillIcos.getImage("skill_btn_full.png");

		imgLv = new Image[3];
		// Index 0, 1 and 2 hold the files named high, mid and low, in that fixed order.
		imgLv[0] = imgSkillIcos.getImage("skill_lv_high.png");
		imgLv[1] = imgSkillIcos.getImage("skill_lv_mid.png");
		imgLv[2] = imgSkillIcos.getImage("skill_lv_low.png");

		ueRes = UEImagePacker.create(loaderManager, "ui/skill");
	}

}
