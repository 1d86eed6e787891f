/*
 * Loads the mail screens' images. The packer built from "ui/mail_list" is created first, because
 * every named image except the boxes is then taken from it. Three list-state icons are collected
 * in an array, and four background box images are built separately through Boxes. All results are
 * public fields that the mail views read directly.
 */
package xyj.game.role.email;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class EmailRes extends CommonRes {
	public UEImagePacker ueMailListRes; // 邮件列表UE资源图
	public Image mailListItemBtn1;
	public Image mailListItemBtn2;
	public Image mailListTimeIco;
	public Image mailListTimeBg;
	public Image mailListStateBg;
	public Image mailOfficialIco;
	public Image mailFufeiQujian;
	public Image mailItemSelectIcon;
	/**
	 * Holds three icons, indexes 0 to 2, in the order of the icon file numbers 1 to 3.
	 */
	public Image mailListStateIcos[];
	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox05;

	public EmailRes(GLImageLoaderManager lm) {
		super(lm);
		ueMailListRes = UEImagePacker.create(lm, "ui/" + "mail_list");
		mailListItemBtn1 = ueMailListRes.getImage("mail_list_btn_mail_01.png");
		mailListItemBtn2 = ueMailListRes.getImage("mail_list_btn_mail_02.png");
		mailListTimeIco = ueMailListRes.getImage("mail_list_time.png");
		mailListTimeBg = ueMailListRes.getImage("mail_time_bg.png");
		mailListStateBg = ueMailListRes.getImage("mail_list_iconbox.png");
		mailOfficialIco = ueMailListRes.getImage("mail_list_office.png");
		mailFufeiQujian = ueMailListRes.getImage("mail_text_fufei.png");
		mailItemSelectIcon = ueMailListRes.getImage("game_check.png");

		mailListStateIcos = new Image[3];
		mailListStateIcos[0] = ueMailListRes.getImage("mail_list_icon1.png");
		mailListStateIcos[1] = ueMailListRes.getImage("mail_list_icon2.png");
		mailListStateIcos[2] = ueMailListRes.getImage("mail_list_icon3.png");

		// Made through Boxes from the loader manager rather than from the mail packer.
		imgBox01 = Boxes.createBoxesImage(lm, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(lm, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(lm, "game_bg_03.png");
		imgBox05 = Boxes.createBoxesImage(lm, "game_bg_05.png");
	}
}
