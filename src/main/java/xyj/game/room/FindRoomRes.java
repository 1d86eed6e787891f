/*
 * Loads the room search popup's assets through the given loader: the packed "ui/contest_res"
 * layout and two boxes background images used for widgets 0 and 1.
 */
package xyj.game.room;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class FindRoomRes extends CommonRes {

	public UEImagePacker ueRes;
	public Image imgBox02;
	public Image imgBox04;

	public FindRoomRes(GLImageLoaderManager li) {
		super(li);
		ueRes = UEImagePacker.create(li, "ui/contest_res");
		imgBox02 = Boxes.createBoxesImage(li, "game_bg_02.png");
		imgBox04 = Boxes.createBoxesImage(li, "game_bg_04.png");
	}
}
