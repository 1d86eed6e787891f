/*
 * Loads resources for the server-selection view: three box images, two UI packers, and four images
 * taken from those packers. The normal and selected list rows and the new icon come from
 * ui/serve2. The hot icon is the busy icon from ui/serve1. Both packers must therefore be created
 * before any getImage call.
 */
package xyj.welcome.login.server;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

/**
 * 服务器选择界面资源
 *
 */
public class ServerViewRes extends CommonRes {

	public Image imgBox06;
	public Image imgBox03;
	public Image imgBoxBar01;
	
	public UEImagePacker UEServer1;
	public UEImagePacker UEServer2;
	
	public Image imgServerListNormal;
	public Image imgServerListSelect;
	public Image imgIconHot;
	public Image imgIconNew;

	public ServerViewRes(GLImageLoaderManager loader) {
		super(loader);
		
		imgBox06 = Boxes.createBoxesImage(loader, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loader, "game_bg_03.png");
		imgBoxBar01 = Boxes.createBoxesImage(loader, "game_bg_bar_01.png");
		
		this.UEServer1 = UEImagePacker.create(loader, "ui/serve1");
		this.UEServer2 = UEImagePacker.create(loader, "ui/serve2");
		this.imgServerListNormal = UEServer2.getImage("serve_btn_all_01.png");
		this.imgServerListSelect = UEServer2.getImage("serve_btn_all_02.png");
		this.imgIconHot = UEServer1.getImage("serve_icon_busy.png");
		this.imgIconNew = UEServer2.getImage("serve_icon_recommend.png");
	}

	@Override
	public void recycle() {
		// Only the base recycle runs, and no field here is cleared.
		super.recycle();	
		
	}
}
