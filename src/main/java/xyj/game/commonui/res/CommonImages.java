/*
 * Loads and holds the shared UI images: button skins, item-slot frames and icons, quality, VIP,
 * rank and level-number images, default avatars and a battle background. load() builds the
 * singleton. Its constructor pulls images from packers through one GLImageLoaderManager and also
 * from the static imgCommons packer, so loadCommons() has to run before load(). getLoadProgress
 * reports that manager's progress, and recycle() drops the singleton and releases the manager.
 */
package xyj.game.commonui.res;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;

public class CommonImages {
	public static int levelNumW = 28, levelNumH = 33;
	public static CommonImages getInstance() {
		return instance;
	}

	/**
	 * Replaces any existing instance without recycling it; getInstance() returns null until this
	 * runs.
	 */
	public static void load() {
		instance = new CommonImages();
	}
	private static CommonImages instance;
	private GLImageLoaderManager loaderManager;

	public ImagePacker imgGameBtns;
	public ImagePacker imgItemBtnImages;
	/**
	 * Static and filled by loadCommons() with its own loader manager, so it outlives recycle() and
	 * is not counted in getLoadProgress().
	 */
	public static ImagePacker imgCommons;

	// 金钱图标
	/**
	 * 金币
	 */
	public Image imgMoneyIcon_Gold;
	/**
	 * 银币
	 */
	public Image imgMoneyIcon_Silver;
	/**
	 * 铜币
	 */
	public Image imgMoneyIcon_Copper;

	// 按钮
	public Image imgBtnClose1, imgBtnClose2;
	public Image imgBtnOrange01_1, imgBtnOrange02_2;
	public Image imgBtnOrangeNormal, imgBtnOrangeSelect;
	public Image imgBtnBlue01_01, imgBtnBlue01_02;
	/**
	 * 黄色按钮
	 */
	public Image imgBtnYellow04_01, imgBtnYellow04_02;
	/** 物品品质图标 */
	public Image[] imgItemQualityIcons;
	/**物品锁住的图标、物品格子*/
	public Image imgItemLockIco, imgBtnItem1, imgBtnItem3;
	/**
	 * 物品绑定
	 */
	public Image imgItemBind;
	/**
	 * 物品过期
	 */
	public Image imgItemExpired;
	/**
	 * 物品数量背景
	 */
	public Image imgItemCountBg;
	/**
	 * vip 资源
	 */
	public ImagePacker imgVipIcons;
	public Image imgVipLevelIcon, imgVipLevelIcon2, imgVipIconBg;

	/**
	 * 名字，云朵背景
	 */
	public Image imgRoleNameBg, imgRoleCloud;

	public Image[] imgRanksIcon1S = new Image[11];
	public Image[] imgRanksIcon2S = new Image[11];
	public ImagePacker imgPackerRankIcons;

	/**
	 * 等级的背景
	 */
	public ImagePacker imgLevelBgPacker;
	/**
	 * 等级图片的背景 6张
	 */
	public Image[] imgLevelBgs;
	public Image[] imgLevelNums;
	/**
	 * These static images are reassigned on each construction and keep their references after
	 * recycle().
	 */
	public static Image imgBoxe06;
	/** 默认女 */
	public static Image imgDefFemaleAvatar;
	/** 默认男 */
	public static Image imgDefMaleAvatar;
	public static Image imgBattleBg1;

	/**
	 * Protected so construction goes through load(). It reads imgCommons directly for the money
	 * icons, name backgrounds and level numbers, so a null imgCommons fails here with a
	 * NullPointerException.
	 */
	protected CommonImages() {
		loaderManager = new GLImageLoaderManager();
		// button
		imgGameBtns = ImagesUtil.createImagePacker(loaderManager,
				"images/button/game_btn1");
		imgItemBtnImages = ImagesUtil.createImagePacker(loaderManager,
				"images/item/item_box");
		// 金币
		imgMoneyIcon_Gold = imgCommons
				.getImage("game_money_icon_coin.png");
		// 银币
		imgMoneyIcon_Silver = imgCommons
				.getImage("game_money_icon_bill.png");
		// 铜币
		imgMoneyIcon_Copper = imgCommons
				.getImage("game_money_icon_gold.png");

		// button
		imgBtnClose1 = imgGameBtns.getImage("game_btn_close02_01.png");
		imgBtnClose2 = imgGameBtns.getImage("game_btn_close02_02.png");
		imgBtnOrange01_1 = imgGameBtns.getImage("game_btn_orange01_01.png");
		imgBtnOrange02_2 = imgGameBtns.getImage("game_btn_orange01_02.png");
		imgBtnOrangeNormal = imgGameBtns.getImage("game_btn_orange03_01.png");
		imgBtnOrangeSelect = imgGameBtns.getImage("game_btn_orange03_02.png");
		imgBtnBlue01_01 = imgGameBtns.getImage("game_btn_blue01_01.png");
		imgBtnBlue01_02 = imgGameBtns.getImage("game_btn_blue01_02.png");
		imgBtnYellow04_01 = imgGameBtns.getImage("game_btn_yellow04_01.png");
		imgBtnYellow04_02 = imgGameBtns.getImage("game_btn_yellow04_02.png");

		// 品质图标
		ImagePacker packer2 = ImagesUtil.createImagePacker(loaderManager,
				"images/item/item_quality");
		// Five quality icons: the loop index 0 to 4 becomes item_quality_01.png through
		// item_quality_05.png.
		imgItemQualityIcons = new Image[5];
		for (int i = 0; i < imgItemQualityIcons.length; i++) {
			imgItemQualityIcons[i] = packer2.getImage("item_quality_0"
					+ (i + 1) + ".png");
		}
		imgItemLockIco = imgItemBtnImages.getImage("item_icon_lock.png");
		imgBtnItem1 = imgItemBtnImages.getImage("item_box_empty.png");
		imgBtnItem3 = imgItemBtnImages.getImage("item_box_fill_over.png");

		imgItemBind = imgItemBtnImages.getImage("item_icon_bind.png");

		imgItemExpired = imgItemBtnImages.getImage("item_icon_guoqi.png");

		imgItemCountBg = imgItemBtnImages.getImage("item_num.png");
		// vip 资源
		imgVipIcons = ImagesUtil.createImagePacker(loaderManager,
				"images/vip/vipicon");
		imgVipLevelIcon = imgVipIcons.getImage("vip_num.png");
		imgVipLevelIcon2 = imgVipIcons.getImage("vip_num2.png");
		imgVipIconBg = imgVipIcons.getImage("vip_icon2.png");

		imgRoleNameBg = imgCommons.getImage("role_name_bg.png");
		imgRoleCloud = imgCommons.getImage("role_cloud.png");
		// 加载排名icon
		imgPackerRankIcons = ImagesUtil.createImagePacker(loaderManager,
				"images/stage/stage_view");
		// The inclusive bound of 10 fills all 11 slots of both rank arrays; for example, i = 3
		// loads stage_icon3_01.png and stage_icon3_02.png.
		for (int i = 0; i <= 10; i++) {
			imgRanksIcon1S[i] = imgPackerRankIcons.getImage("stage_icon" + i
					+ "_01.png");
			imgRanksIcon2S[i] = imgPackerRankIcons.getImage("stage_icon" + i
					+ "_02.png");
		}
		imgLevelBgPacker = ImagesUtil.createImagePacker(loaderManager,
				"images/common/levelbackground");
		imgLevelBgs = new Image[6];
		imgLevelNums = new Image[6];
		// Runs six times because imgLevelBgs has length 6, loading levelnumber0.png to
		// levelnumber5.png into imgLevelNums.
		for (int i = 0; i < imgLevelBgs.length; i++) {
			imgLevelNums[i] = imgCommons.getImage("levelnumber"
					+ i + ".png");
		}
		imgDefFemaleAvatar = ImagesUtil.createImage(loaderManager,
				"images/face_girl.png");
		imgDefMaleAvatar = ImagesUtil.createImage(loaderManager,
				"images/face_boy.png");
		imgBattleBg1 = ImagesUtil.createImage(loaderManager,
				"images/battle/battle_bg.jpg");
		imgBoxe06 = Boxes.createBoxesImage(loaderManager, "game_bg_06.png");
	}

	/**
	 * Covers only images queued on this instance's loader manager, not imgCommons.
	 */
	public float getLoadProgress() {
		return loaderManager.getLoadProgress();
	}

	public static void loadCommons() {
		if (imgCommons == null) {
			imgCommons = ImagesUtil.createImagePacker(
					new GLImageLoaderManager(), "images/commons/commons");
		}
	}

	/**
	 * Clears instance first, so getInstance() returns null afterwards; the image fields of this
	 * object are not cleared.
	 */
	public void recycle() {
		instance = null;
		loaderManager.recycle();
	}
}
