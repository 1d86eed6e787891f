/*
 * Loads the server-list images from the ui/serve packer: a normal and a selected row background,
 * plus two arrays of four entries each. One array holds button icons and the other holds text
 * images, and both use the same order (recommend, empty, busy, close). One status index therefore
 * picks both an icon and its text.
 */
package xyj.welcome.login.server;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.window.uieditor.UEImagePacker;

public class ServerRes extends CommonRes {
	
	public UEImagePacker UEPacker;
	public Image imgServerListNormal;
	public Image imgServerListSelect;
	
	public Image[] imgServerBtnIcos;
	public Image[] imgServerTxtIcos;

	public ServerRes(GLImageLoaderManager loader) {
		super(loader);
		UEPacker = UEImagePacker.create(loader, "ui/serve");
		
		imgServerListNormal = UEPacker.getImage("serve_btn_choose_up.png");
		imgServerListSelect = UEPacker.getImage("serve_btn_choose_over.png");
		
		// Indexes 0 to 3 line up with imgServerTxtIcos. A status outside that range would run past
		// the end of both arrays.
		imgServerBtnIcos = new Image[4];
		imgServerBtnIcos[0] = UEPacker.getImage("serve_icon_recommend.png");
		imgServerBtnIcos[1] = UEPacker.getImage("serve_icon_empty.png");
		imgServerBtnIcos[2] = UEPacker.getImage("serve_icon_busy.png");
		imgServerBtnIcos[3] = UEPacker.getImage("serve_icon_close.png");
		
		imgServerTxtIcos = new Image[4];
		imgServerTxtIcos[0] = UEPacker.getImage("serve_text_recommend.png");
		imgServerTxtIcos[1] = UEPacker.getImage("serve_text_empty.png");
		imgServerTxtIcos[2] = UEPacker.getImage("serve_text_busy.png");
		imgServerTxtIcos[3] = UEPacker.getImage("serve_text_close.png");
		
	}

	@Override
	public void recycle() {
		// Only the base recycle runs, and the fields here are left as they are.
		super.recycle();
		
	}
	
	
	
	

}
