/*
 * Loads the images and animation data that the tower screen draws with, all through one loader
 * manager. The constructor first fetches the box frames, the background and the animation
 * description directly. It then builds the UI packer and takes the water image and the creature
 * icons out of it, so the packer must exist before those lookups. The icon arrays are static, so
 * each new instance replaces them for every reader. recycle clears them after the base class has
 * released its own resources.
 */
package xyj.game.square.ttower;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.resource.animi.AnimiInfo;
import xyj.window.uieditor.UEImagePacker;

public class TTowerRes extends CommonRes {
	/**
	 * Indexed by creature slot 0 to 5. The small icon and name text arrays use the same slot
	 * order.
	 */
	public static Image[] shenshouIconBigs;
	public static Image[] shenshouIconSmalls;
	public static Image[] shenshouIconTexts;
	/**
	 * Quality icons for levels 1 to 3. TTowerView reads them statically at index level - 1.
	 */
	public static Image[] shenshouLevelIcons;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBox13;
	public UEImagePacker ueRes;
	public Image bg;
	public AnimiInfo animiinfoLianhun;
	public Image imgShuibo;

	public TTowerRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		imgBox13 = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");

		// Every getImage call below reads from this packer, so it has to be created first.
		ueRes = UEImagePacker.create(loaderManager, "ui/tower2");

		bg = ImagesUtil.createImage(loaderManager, "images/tower/tower_bg.jpg");

		animiinfoLianhun = AnimiInfo.create("animi/citysquare/tx_ui_lianhun");
		imgShuibo = ueRes.getImage("tower_shuipo.png");

		{
			shenshouIconBigs = new Image[6];
			shenshouIconBigs[0] = ueRes.getImage("tower_icon_qinglong1.png");
			shenshouIconBigs[1] = ueRes.getImage("tower_icon_baihu1.png");
			shenshouIconBigs[2] = ueRes.getImage("tower_icon_zhuque1.png");
			shenshouIconBigs[3] = ueRes.getImage("tower_icon_xuanwu1.png");
			shenshouIconBigs[4] = ueRes.getImage("tower_icon_qinglong1.png");
			shenshouIconBigs[5] = ueRes.getImage("tower_icon_qilin1.png");

			shenshouIconSmalls = new Image[6];
			shenshouIconSmalls[0] = ueRes.getImage("tower_icon_qinglong.png");
			shenshouIconSmalls[1] = ueRes.getImage("tower_icon_baihu.png");
			shenshouIconSmalls[2] = ueRes.getImage("tower_icon_zhuque.png");
			shenshouIconSmalls[3] = ueRes.getImage("tower_icon_xuanwu.png");
			shenshouIconSmalls[4] = ueRes.getImage("tower_icon_qinglong.png");
			shenshouIconSmalls[5] = ueRes.getImage("tower_icon_qilin.png");

			shenshouIconTexts = new Image[6];
			shenshouIconTexts[0] = ueRes.getImage("tower_text_qinglong.png");
			shenshouIconTexts[1] = ueRes.getImage("tower_text_baihu.png");
			shenshouIconTexts[2] = ueRes.getImage("tower_text_zhuque.png");
			shenshouIconTexts[3] = ueRes.getImage("tower_text_xuanwu.png");
			shenshouIconTexts[4] = ueRes.getImage("tower_text_qinglong.png");
			shenshouIconTexts[5] = ueRes.getImage("tower_text_qilin.png");

			shenshouLevelIcons = new Image[3];
			shenshouLevelIcons[0] = ueRes.getImage("tower_icon_pinzhi1.png");
			shenshouLevelIcons[1] = ueRes.getImage("tower_icon_pinzhi2.png");
			shenshouLevelIcons[2] = ueRes.getImage("tower_icon_pinzhi3.png");
		}
	}

	@Override
	public void recycle() {
		// The static arrays are dropped here, so any code that reads them after recycle sees null.
		super.recycle();
		{
			shenshouIconBigs = null;
			shenshouIconSmalls = null;
			shenshouIconTexts = null;
			shenshouLevelIcons = null;
		}
	}
}
