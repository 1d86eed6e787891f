/*
 * Loads the art for the tower-in screen: three box frame images, the packed UI layout "ui/tower1"
 * and a full-screen background sprite. TowerInView builds one of these in its init and reads its
 * public fields directly.
 */
package xyj.game.square.towerin;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class TowerInRes extends CommonRes {
	public UEImagePacker ueRes;
	public Image imgBox02, imgBox03, imgBox04;
	public Sprite bg;

	public TowerInRes(GLImageLoaderManager mgr) {
		super(mgr);
		// These frames are stretched by TowerInView onto the panels of widget keys 0 to 3.
		imgBox02 = Boxes.createBoxesImage(mgr, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(mgr, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(mgr, "game_bg_04.png");
		ueRes = UEImagePacker.create(mgr, "ui/tower1");
		bg = Sprite.create(ImagesUtil.createImage(mgr, "images/tower/tower_bg.jpg"));
	}

	@Override
	public void recycle() {
		super.recycle();
	}
}
