/*
 * Gathers the images for this screen: the constructor first passes the loader pool to CommonRes,
 * then builds five background box images and one bar image through Boxes, and a packer for
 * "ui/dujin", all from that same pool, kept in public fields for callers to read.
 */
package xyj.game.square.smithy;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class DujinRes extends CommonRes {

	public Image imgBox01;

	public Image imgBox02;

	public Image imgBox03;
	
	public Image imgBox04;
	
	public Image imgBox05;
	
	public Image imgBoxBar01;
	
	public UEImagePacker ueRes;

	public DujinRes(GLImageLoaderManager pool) {
		super(pool);
		imgBox01 = Boxes.createBoxesImage(pool, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(pool, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(pool, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(pool, "game_bg_04.png");
		imgBox05 = Boxes.createBoxesImage(pool, "game_bg_05.png");
		imgBoxBar01 = Boxes.createBoxesImage(pool, "game_bg_bar_01.png");
		ueRes = UEImagePacker.create(pool, "ui/dujin");
	}

}
