/*
 * Loads the images for the wait-battle screen once, at construction: three box frames, pictures
 * from the ui/loading pack, and number image sets 6 and 2. The dungeon icon loads only when flag
 * is not 1. The tower icon and background load only when WaitBattleView.BATTLE_MODE is also 3;
 * otherwise these fields stay null.
 */
package xyj.game.room;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.resource.Numbers;
import xyj.window.control.NumberImage;
import xyj.window.uieditor.UEImagePacker;

public class WaitBattleRes extends CommonRes {

	public Image imgRoleLoadingBg;

	public Image imgRoleLoading;

	public UEImagePacker ueRes;

	public Image imgRoleBottom;

	public Image imgRoleBg;

	public Image imgRoleSeatBg;

	public NumberImage imgWaitNum;

	public Image imgLoadingBg;

	/**
	 * Read only in the constructor to choose which optional images to load.
	 */
	public byte flag;

	public Image imgLoadingIcon;

	public NumberImage imgLoadingNum;

	public Image imgBox02;

	public Image imgBox03;

	public Image imgBox04;

	public Image imgDupIcon;

	public Image imgTowerInIcon;
	public Sprite spTowerInBg;

	public WaitBattleRes(GLImageLoaderManager loader, byte flag) {
		super(loader);
		this.flag = flag;

		imgBox02 = Boxes.createBoxesImage(loader, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loader, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loader, "game_bg_04.png");

		ueRes = UEImagePacker.create(loader, "ui/loading");
		imgRoleBottom = ueRes.getImage("loading_role_bottom.png");
		imgRoleBg = ueRes.getImage("loading_role_bg.png");
		imgRoleSeatBg = ueRes.getImage("loading_role_bg2.png");

		imgLoadingBg = ueRes.getImage("loading_num_bg.png");
		imgLoadingIcon = ueRes.getImage("loading_icon.png");
		imgLoadingNum = Numbers.createImage(loader, (byte) 6);

		imgWaitNum = Numbers.createImage(loader, (byte) 2);

		if (this.flag != 1) {
			imgDupIcon = ImagesUtil.createImage(loader,
					"images/battle/fuben_dazhanniumowang.png");
			// BATTLE_MODE is read once here, so setting it after construction does not load the
			// tower images.
			if (WaitBattleView.BATTLE_MODE == 3) {
				imgTowerInIcon = ImagesUtil.createImage(loader,
						"images/battle/towerin_vs_right.png");

				spTowerInBg = Sprite.create(ImagesUtil.createImage(loader,
						"images/tower/tower_bg.jpg"));
			}
		}
	}

}
