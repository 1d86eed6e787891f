/*
 * Loads and holds the images for the task window through the given GLImageLoaderManager at
 * construction. Background boxes, a UI packer under "ui/task" and a packer under the images/skill/
 * path supply the list and task button images, and shared buttons and images come from
 * CommonButtons. Order matters: commonBtns must exist before commonImages and imgTaskIcos2 are
 * read from it, and each packer must be created before images are taken from it.
 */
package xyj.game.role.task;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.game.commonui.res.CommonButtons;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class TaskRes extends CommonRes {
	/** 图片路径 */
	private final String PATH_IMAGES = "images/skill/";

	/** 窗体背景图 */
	public Image imgBox01;
	/** 窗体背景图 */
	public Image imgBox02;
	/** 窗体背景图 */
	public Image imgBox03;
	/** 窗体背景图 */
	public Image imgBox10;

	public CommonButtons commonBtns;

	public CommonImages commonImages;

	public UEImagePacker ueRes;

	/**
	 * Not loaded here; it is the same packer as commonImages.imgGameBtns.
	 */
	public ImagePacker imgTaskIcos2;

	public ImagePacker imgTaskIcos5;
	
	/** 列表按钮 - 普通 */
	public Image imgTaskListNormal;
	/** 列表按钮 - 点中 */
	public Image imgTaskListSelect;

	/** 任务按钮图片：未完成、前往、领取 */
	public Image[] imgTaskBtnIcos;

	/** 完 */
	public Image imgWan;
	/** 新 */
	public Image imgNew;
	public Image imgNewBig;

	public TaskRes(GLImageLoaderManager loader) {
		super(loader);

		imgBox01 = Boxes.createBoxesImage(loader, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loader, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loader, "game_bg_03.png");
		imgBox10 = Boxes.createBoxesImage(loader, "game_bg_10.png");

		commonBtns = CommonButtons.create();
		commonImages = commonBtns.commonImages;

		ueRes = UEImagePacker.create(loader, "ui/task");

		imgTaskIcos2 = commonImages.imgGameBtns;
		imgTaskIcos5 = ImagesUtil.createImagePacker(loader, PATH_IMAGES
				+ "skill_batton");

		imgTaskListNormal = imgTaskIcos5.getImage("game_btn_task__up.png");
		imgTaskListSelect = imgTaskIcos5.getImage("game_btn_task_over.png");

		// Index 0 is the unfinished image, 1 and 2 the go-to button's up and over states, and 3
		// and 4 the receive button's up and over states.
		imgTaskBtnIcos = new Image[5];

		imgTaskBtnIcos[0] = ueRes.getImage("task_btn_unfinished.png");
		imgTaskBtnIcos[1] = ueRes.getImage("task_btn_goto_up.png");
		imgTaskBtnIcos[2] = ueRes.getImage("task_btn_goto_over.png");
		imgTaskBtnIcos[3] = ueRes.getImage("task_btn_receive_up.png");
		imgTaskBtnIcos[4] = ueRes.getImage("task_btn_receive_over.png");

		imgWan = ueRes.getImage("task_icon_wan.png");
		imgNew = ueRes.getImage("task_icon_xin.png");
		imgNewBig = ueRes.getImage("task_new.png");
	}
}
