/*
 * Loads and caches the images used by the friend screens on top of CommonRes, using the
 * loaderManager kept by the superclass. The constructor loads the box backgrounds, the basic
 * friend packer and, through ueRes_friend_photo(), the friend and photo button icons. The other
 * packers are created on the first call to their accessor and reused after that. Callers must call
 * ueRes_friend_meilibang() before getButtonSprite() or before reading imgFriendRosterIcos, because
 * those fields are only filled there.
 */
package xyj.game.role.friend;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class FriendRes extends CommonRes {

	private UEImagePacker ueRes_friend;
	/** 列表项选中与未选中背景 */
	public Image imgFriendListNormal, imgFriendListSelect;
	public Image imgInputRoleName;

	private UEImagePacker ueRes_friend_meilibang;
	private Image imgFriendRosterButton;
	/** 魅力榜:前三名与魅力值的变化 */
	public Image[] imgFriendRosterIcos;

	private UEImagePacker ueRes_friend_photo;
	/** 好友:捧场、亲睦、记录、装备，删除 */
	public Image[] imgFriendBtnIcos;
	/** 写真按钮:替换、删除 */
	public Image[] imgPhotoBtnIcos;

	public Image imgBox01, imgBox02, imgBox03, imgBox04, imgBox07;
	public Image imgBoxBar01;

	private UEImagePacker ueRes_pengchang;
	private UEImagePacker ueRes_role;

	public FriendRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

		// Box background images are loaded by file name and are used by views such as
		// FriendRosterView as panel and bar backgrounds.
		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		imgBox07 = Boxes.createBoxesImage(loaderManager, "game_bg_07.png");
		imgBoxBar01 = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");

		ueRes_friend = UEImagePacker.create(loaderManager, "ui/friend");
		imgFriendListNormal = ueRes_friend.getImage("friend_btn_role_up.png");
		imgFriendListSelect = ueRes_friend.getImage("friend_btn_role_over.png");
		imgInputRoleName = ueRes_friend.getImage("input_role_name.png");

		// Called for its side effect: it creates the photo packer and fills imgFriendBtnIcos and
		// imgPhotoBtnIcos, so both arrays are ready as soon as the constructor returns.
		ueRes_friend_photo();
	}

	/**
	 * Builds a list-row button from the ranking row image and passes the index through to
	 * ButtonSprite.create. imgFriendRosterButton stays null until ueRes_friend_meilibang() has
	 * run, so that call must come first.
	 */
	public ButtonSprite getButtonSprite(int index) {
		return ButtonSprite.create(imgFriendRosterButton, index);
	}

	/**
	 * Returns the packer the constructor already created; the null check rebuilds it only if the
	 * field is null.
	 */
	public UEImagePacker ueRes_friend() {
		if (ueRes_friend == null) {
			ueRes_friend = UEImagePacker.create(loaderManager, "ui/friend");
		}
		return ueRes_friend;
	}

	/**
	 * The first call creates the ranking packer, the row image and six icons. Indices 0 to 2 hold
	 * the top-three rank badges, and 3 to 5 hold the charm-change icons chosen by 3 plus the
	 * change value. Later calls return the cached packer without loading again.
	 */
	public UEImagePacker ueRes_friend_meilibang() {
		if (ueRes_friend_meilibang == null) {
			ueRes_friend_meilibang = UEImagePacker.create(loaderManager, "ui/friend_meilibang");
			imgFriendRosterButton = ueRes_friend_meilibang.getImage("friend_table_paiming.png");
			imgFriendRosterIcos = new Image[6];
			imgFriendRosterIcos[0] = ueRes_friend_meilibang.getImage("friend_icon_no1.png");
			imgFriendRosterIcos[1] = ueRes_friend_meilibang.getImage("friend_icon_no2.png");
			imgFriendRosterIcos[2] = ueRes_friend_meilibang.getImage("friend_icon_no3.png");
			imgFriendRosterIcos[3] = ueRes_friend_meilibang.getImage("friend_icon_jiang.png");
			imgFriendRosterIcos[4] = ueRes_friend_meilibang.getImage("friend_icon_ping.png");
			imgFriendRosterIcos[5] = ueRes_friend_meilibang.getImage("friend_icon_sheng.png");
		}
		return ueRes_friend_meilibang;
	}

	public UEImagePacker ueRes_friend_photo() {
		if (ueRes_friend_photo == null) {
			ueRes_friend_photo = UEImagePacker.create(loaderManager, "ui/friend_photo");
			// Slots 0 to 3 come from the photo packer, while slots 4 and 5 come from a separate
			// text image packer that is only held in a local variable.
			imgFriendBtnIcos = new Image[6];
			imgFriendBtnIcos[0] = ueRes_friend_photo.getImage("friend_btn_pengchang_01.png");
			imgFriendBtnIcos[1] = ueRes_friend_photo.getImage("friend_btn_qinmu_01.png");
			imgFriendBtnIcos[2] = ueRes_friend_photo.getImage("friend_btn_jilu_01.png");
			imgFriendBtnIcos[3] = ueRes_friend_photo.getImage("friend_btn_zhuangbei_01.png");
			ImagePacker texs = ImagesUtil.createImagePacker(loaderManager, "images/friend/friend_text");
			imgFriendBtnIcos[4] = texs.getImage("friend_btn_delete1_01.png");
			imgFriendBtnIcos[5] = texs.getImage("friend_btn_delete2_01.png");

			// Photo buttons come in pairs for each action: slots 0 and 1 for replace, and slots 2
			// and 3 for delete.
			imgPhotoBtnIcos = new Image[4];
			imgPhotoBtnIcos[0] = ueRes_friend_photo.getImage("friend_btn_tihuan_01.png");
			imgPhotoBtnIcos[1] = ueRes_friend_photo.getImage("friend_btn_tihuan_02.png");
			imgPhotoBtnIcos[2] = ueRes_friend_photo.getImage("friend_btn_shanchu_01.png");
			imgPhotoBtnIcos[3] = ueRes_friend_photo.getImage("friend_btn_shanchu_02.png");

		}
		return ueRes_friend_photo;
	}

	/**
	 * Created on the first call and cached. Unlike the photo packer, no images are taken out here,
	 * so callers read them from the returned packer.
	 */
	public UEImagePacker ueRes_pengchang() {
		if (ueRes_pengchang == null) {
			ueRes_pengchang = UEImagePacker.create(loaderManager, "ui/friend_pengchang");
		}
		return ueRes_pengchang;
	}

	public UEImagePacker ueRes_role() {
		if (ueRes_role == null) {
			ueRes_role = UEImagePacker.create(loaderManager, "ui/role");
		}
		return ueRes_role;
	}
}
