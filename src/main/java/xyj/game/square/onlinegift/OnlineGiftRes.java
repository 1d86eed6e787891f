/*
 * Loads every image eagerly in the constructor through the image pool that is also handed to the
 * CommonRes base: four box images taken by file name and one UEImagePacker for the panel's editor
 * layout. The fields are public, so the panel reads them directly and nothing here loads them
 * again later.
 */
package xyj.game.square.onlinegift;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

/**
 * Images of the online gift panel: the box backgrounds, the countdown bar and the editor images
 * of ui/onlinegift.
 */
public class OnlineGiftRes extends CommonRes {

	public Image imgBox01;

	public Image imgBox02;

	public Image imgBox03;

	public Image imgBoxBar01;

	public UEImagePacker UEPacker;

	public OnlineGiftRes(GLImageLoaderManager pool) {
		super(pool);
		imgBox01 = Boxes.createBoxesImage(pool, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(pool, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(pool, "game_bg_03.png");
		imgBoxBar01 = Boxes.createBoxesImage(pool, "game_bg_bar_01.png");
		UEPacker = UEImagePacker.create(pool, "ui/onlinegift");
	}

}
