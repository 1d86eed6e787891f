/*
 * Holds the images for the auto-push window and its list rows, all fetched in the constructor
 * through the base class's loader manager. From the "ui/neixi" pack it takes the three row-button
 * images and the experience bar with its frame; three box backgrounds are loaded separately. The
 * fields are public and read directly by the view and row classes.
 */
package xyj.game.role.autopush;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class AutoPushRes extends CommonRes {
	public UEImagePacker ueRes;
	public Image imgListBtn01;
	public Image imgListBtn02;
	public Image imgListBtn03;
	public Image imgExpBg;
	public Image imgExpBar;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	
	public AutoPushRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		ueRes = UEImagePacker.create(loaderManager, "ui/neixi");
		imgListBtn01 = ueRes.getImage("neixi_vip_01.png");
		imgListBtn02 = ueRes.getImage("neixi_vip_02.png");
		imgListBtn03 = ueRes.getImage("neixi_vip_03.png");
		imgExpBg = ueRes.getImage("neixi_jindu_box.png");
		imgExpBar = ueRes.getImage("neixi_jindu_value.png");
	
		imgListBtn01.getGrayImage();
		imgListBtn02.getGrayImage();
		imgExpBg.getGrayImage();
		imgExpBar.getGrayImage();
		
		ueRes.getImage("neixi_btn_lingqu_01.png").getGrayImage();
		ueRes.getImage("neixi_btn_lingqu_01.png").getGrayImage();
		
		// These back the framed panels the view builds for widget keys 1 (box 02), 2 (box 03) and
		// 0 (box 04).
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
	}
}
