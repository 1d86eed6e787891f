/*
 * Loads the image packers and images used by room screens, all in the constructor from the given
 * loader: UI packers for the background, room and role layouts, a button icon packer, box
 * background images, and role ready and wait button frames. The ready and wait images live in
 * static fields, so each new instance overwrites them for every user of the class. recycle drops
 * only the role packer reference after the base class recycles.
 */
package xyj.game.room;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class RoomRes extends CommonRes{

	public UEImagePacker ueRes;
	public UEImagePacker ueRoomRes;
	public Image imgColock;
	public Image[] imgDupListBtns;
	public Image[] imgArenaListBtns;
	public Image imgArenaListBtnBg;
	public Image[] imgPassIcos;
	public Image[] imgPassDifIcos;
	public Image[] imgDupListItemIcos;
	public Image imgBtnLocal;
	public Image imgBtnLocal2;
	
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBox05;
	public Image imgBox09;
	
	///////////角色/////////////
	public UEImagePacker battleRoleUeRes;
	
	public static Image[] imgBtnReady;
	public static Image[] imgBtnWaits;
	public static Image imgMsgWait;
	public static Image imgMsgReady;
	
	public ImagePacker imgRoomListBtnIcos;
	
	public RoomRes(GLImageLoaderManager resLoderMTG) {
	
		super (resLoderMTG);
		
		ueRes = UEImagePacker.create(resLoderMTG
				, "ui/battle_bg");
		ueRoomRes = UEImagePacker.create(resLoderMTG
				, "ui/battle_room");
		
		// Taken from the room UI packer, not from the button icon packer loaded below.
		imgColock = ueRoomRes.getImage("battle_icon_tiem.png");
		
		imgRoomListBtnIcos = ImagesUtil.createImagePacker(resLoderMTG, "images/battle/battle_btn");
		
		imgDupListBtns = new Image[2];
		imgDupListBtns[0] = imgRoomListBtnIcos.getImage("battle_btn_copy_01.png");
		imgDupListBtns[1] = imgRoomListBtnIcos.getImage("battle_btn_copy_02.png");

		// Holds the same two images as imgDupListBtns.
		imgArenaListBtns = new Image[2];
		imgArenaListBtns[0] = imgRoomListBtnIcos.getImage("battle_btn_copy_01.png");
		imgArenaListBtns[1] = imgRoomListBtnIcos.getImage("battle_btn_copy_02.png");
		
		imgArenaListBtnBg = imgRoomListBtnIcos.getImage("battle_jingji_icon.png");
		
		imgPassIcos = new Image[5];
		
		// Names run from battle_icon_level1.png to battle_icon_level5.png, built from i+1 for
		// indexes 0 to 4.
		for (int i = 0; i < imgPassIcos.length; i++) {
			imgPassIcos[i] = imgRoomListBtnIcos.getImage("battle_icon_level"+(i+1)+".png");
		}
		
		imgPassDifIcos = new Image[4];
		// Four difficulty icons, from the simplest at index 0 to the hardest at index 3.
		imgPassDifIcos[0] = imgRoomListBtnIcos.getImage("battle_icon_simple.png");
		imgPassDifIcos[1] = imgRoomListBtnIcos.getImage("battle_icon_normal.png");
		imgPassDifIcos[2] = imgRoomListBtnIcos.getImage("battle_icon_hard.png");
		imgPassDifIcos[3] = imgRoomListBtnIcos.getImage("battle_icon_hero.png");
		
		imgDupListItemIcos = new Image[3];
		imgDupListItemIcos[0] = imgRoomListBtnIcos.getImage("battle_icon_green.png");
		imgDupListItemIcos[1] = imgRoomListBtnIcos.getImage("battle_icon_gray.png");
		imgDupListItemIcos[2] = imgRoomListBtnIcos.getImage("contest_icon_battle.png");
		
		// imgBtnLocal2 takes the _01 image and imgBtnLocal the _02 image.
		imgBtnLocal2 = ueRoomRes.getImage("battle_btn_zone_01.png");
		imgBtnLocal = ueRoomRes.getImage("battle_btn_zone_02.png");
		
		// Built through Boxes rather than a packer; RoomListActivity draws comRes fields with
		// these names as stretched BoxesLable backgrounds.
		imgBox02 = Boxes.createBoxesImage(resLoderMTG, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(resLoderMTG, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(resLoderMTG, "game_bg_04.png");
		imgBox05 = Boxes.createBoxesImage(resLoderMTG, "game_bg_05.png");
		imgBox09 = Boxes.createBoxesImage(resLoderMTG, "game_bg_09.png");
		
		///////////角色/////////////
		battleRoleUeRes = UEImagePacker.create(resLoderMTG
			, "ui/battle_role");
		
		battleRoleUeRes.getImage("battle_role_empty.png").getGrayImage();
		
		// Three frames each for the ready and wait buttons, indexed 0 to 2 in file order.
		imgBtnReady = new Image[3];
		imgBtnReady[0] = battleRoleUeRes.getImage("battle_role_btn_ready_01.png");
		imgBtnReady[1] = battleRoleUeRes.getImage("battle_role_btn_ready_02.png");
		imgBtnReady[2] = battleRoleUeRes.getImage("battle_role_btn_ready_03.png");
		
		imgBtnWaits = new Image[3];
		imgBtnWaits[0] = battleRoleUeRes.getImage("battle_role_btn_wait_01.png");
		imgBtnWaits[1] = battleRoleUeRes.getImage("battle_role_btn_wait_02.png");
		imgBtnWaits[2] = battleRoleUeRes.getImage("battle_role_btn_wait_03.png");
		
		imgMsgWait = battleRoleUeRes.getImage("battle_role_text_1.png");
		imgMsgReady = battleRoleUeRes.getImage("battle_role_text_2.png");
	}
	
	@Override
	public void recycle() {
		super.recycle();
		// Only the role packer reference is cleared here; the static button images stay set.
		battleRoleUeRes = null;
	}

}
