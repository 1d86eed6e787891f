/*
 * Gathers the images for this screen: the constructor first passes the loader pool to CommonRes,
 * then builds three background box images and one bar image through Boxes, and a packer for
 * "ui/sign", all from that same pool, kept in public fields.
 */
package xyj.game.square.sign;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class SignRes extends CommonRes {

	public Image imgBox01;

	public Image imgBox02;

	public Image imgBox03;

	public Image imgBoxBar01;
	
	public UEImagePacker UEPacker;

	public SignRes(GLImageLoaderManager pool) {
		super(pool);
		imgBox01 = Boxes.createBoxesImage(pool, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(pool, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(pool, "game_bg_03.png");
		imgBoxBar01 = Boxes.createBoxesImage(pool, "game_bg_bar_01.png");
		UEPacker = UEImagePacker.create(pool, "ui/sign");
	}

}
