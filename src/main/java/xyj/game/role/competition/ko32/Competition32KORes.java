/*
 * Extends CommonRes with images from the "ui/peerless_champion" UI packer and two box images, all
 * loaded in the constructor. getButton and getSmallAvatarButton each build a new ButtonSprite from
 * a fixed normal/selected image pair, with the caller's key and anchor 96. The image fields are
 * set only in the constructor, so the button factories depend on it having run.
 */
package xyj.game.role.competition.ko32;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class Competition32KORes extends CommonRes {
	public UEImagePacker ueRes;
	private Image imgNormal;
	private Image imgSelect;

	private Image imgFaceNormal;
	private Image imgFaceSelect;

	public Image imgTitlePattern;

	public Image imgTextReadyBegin;

	public Image imgBox11;

	public Image imgBox08;

	public Competition32KORes(GLImageLoaderManager loaderManager) {
		super(loaderManager);

		ueRes = UEImagePacker.create(loaderManager, "ui/peerless_champion");
		imgNormal = ueRes.getImage("peerless_btn_look_up.png");
		imgSelect = ueRes.getImage("peerless_btn_look_over.png");
		imgFaceNormal = ueRes.getImage("peerless_rolehead_bg.png");
		imgFaceSelect = ueRes.getImage("peerless_rolehead_bg.png");

		imgTitlePattern = ueRes.getImage("peerless_pattern.png");

		imgTextReadyBegin = ueRes.getImage("peerless_btn_wait_up.png");

		imgBox11 = Boxes.createBoxesImage(loaderManager, "game_bg_11.png");

		imgBox08 = Boxes.createBoxesImage(loaderManager, "game_bg_08.png");

	}

	/**
	 * Every call makes a new button, but all of them reuse the same imgNormal and imgSelect
	 * objects.
	 */
	public Button getButton(int key) {
		ButtonSprite btn = ButtonSprite.create(imgNormal, imgSelect, key);
		btn.setAnchor(96);
		return btn;
	}

	/**
	 * Works like getButton, but with the head-background image pair.
	 */
	public Button getSmallAvatarButton(int key) {
		ButtonSprite btn = ButtonSprite.create(imgFaceNormal, imgFaceSelect, key);
		btn.setAnchor(96);
		return btn;
	}


}
