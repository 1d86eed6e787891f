/*
 * Holds the login-screen images and three bird animations, loaded through the loader passed on to
 * CommonRes. The constructor loads the backgrounds, the check icon and the birds at once. The
 * ueRes packer is created only when loadLogin is called, so it stays null until then. recycle runs
 * the base recycle and then frees the birds.
 */
package xyj.welcome.login.res;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.ImagesUtil;
import xyj.resource.animi.AnimiInfo;
import xyj.window.uieditor.UEImagePacker;

public class LoginRes extends CommonRes {

	public UEImagePacker ueRes;
	
	
	public Image imgLoginBgLeft;
	public Image imgLoginBgRight;
	public Image imgGouIco;
	public AnimiInfo bird1,bird2,bird3;
	public LoginRes(GLImageLoaderManager loader) {
		super(loader);
		
		this.imgLoginBgLeft = ImagesUtil.createImage(loader, "images/denglu/game_bg_left.jpg");
		this.imgLoginBgRight = ImagesUtil.createImage(loader, "images/denglu/game_bg_right.jpg");
		this.imgGouIco = ImagesUtil.createImage(loader, "images/denglu/login_check.png");
		this.bird1 = AnimiInfo.create("animi/welcome/bird01");
		// Cleaning by the sprite is switched off for each bird, which leaves their release to
		// recycle below.
		this.bird1.setCleanByAnimiSprite(false);
		this.bird2 = AnimiInfo.create("animi/welcome/bird02");
		this.bird2.setCleanByAnimiSprite(false);
		this.bird3 = AnimiInfo.create("animi/welcome/bird03");
		this.bird3.setCleanByAnimiSprite(false);
	}
	
	public void loadLogin() {
		this.ueRes = UEImagePacker.create(loaderManager, "ui/denglu");
		
	}
	
	@Override
	public void recycle() {
		super.recycle();
		// Each bird is nulled after it is recycled, so a second recycle call skips it.
		if (this.bird1 != null) {
			this.bird1.recycle();
			this.bird1 = null;
		}
		if (this.bird2 != null) {
			this.bird2.recycle();
			this.bird2 = null;
		}
		if (this.bird3 != null) {
			this.bird3.recycle();
			this.bird3 = null;
		}
		
	}

}
