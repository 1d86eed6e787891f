/*
 * Loads every image the leaderboard screen draws in one constructor call: the UI layout pack, the
 * normal and pressed frames for list rows, and three box backgrounds for the main, tab and list
 * panels.
 */
package xyj.game.role.leaderboard;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class LeaderboardRes extends CommonRes {

	//ue资源
	public UEImagePacker ueRes;

	//列表按钮图片
	public Image imgListBtn1;
	public Image imgListBtn2;

	//box
	public Image imgBox01; //主窗口
	public Image imgBox02; //tab窗口
	public Image imgBox03; //list窗口

	public LeaderboardRes(GLImageLoaderManager loader) {
		super(loader);

		ueRes =UEImagePacker.create(loader, "ui/rank");

		//列表按钮图片
		imgListBtn1 = ImagesUtil.createImage("images/rank/rank_btn_kuang_01.png");
		imgListBtn2 = ImagesUtil.createImage("images/rank/rank_btn_kuang_02.png");

		//box

		imgBox01 = Boxes.createBoxesImage(loader,"game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loader,"game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loader,"game_bg_03.png");
	}


}
