/*
 * Loads the image resources for the activity screen: the "ui/event" UI pack and three box
 * background images. It also builds the buttons that the activity pages use. Each button passes
 * its value through as the flag that the screen's callbacks later decode.
 */
package xyj.game.square.activity;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class ActivityRes extends CommonRes {

	public UEImagePacker ueRes;
	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;

	public ActivityRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		ueRes = UEImagePacker.create(loaderManager, "ui/event");
		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
	}

	/**
	 * Builds a two-state button from the _01 and _02 images in the pack, with value as its flag.
	 */
	public ButtonSprite getButtonInfo(int value) {
		return ButtonSprite.create(ueRes.getImage("event_btn_ck_01.png"), ueRes.getImage("event_btn_ck_02.png"), value);

	}

	public ButtonSprite getButtonSprite(int value) {
		// Both states share the same base image and differ only in the word image drawn on top.
		Sprite sprite = Sprite.create(commonImages.imgBtnYellow04_01);
		Sprite sprite2 = Sprite.create(commonImages.imgBtnYellow04_01);

		Sprite word = Sprite.create(ueRes.getImage("event_btn_canjia_01.png"));
		// The word is placed at half the base sprite's width and height, its centre point.
		word.setPosition(sprite.getWidth() / 2, sprite.getHeight() / 2);
		sprite.addChild(word);

		word = Sprite.create(ueRes.getImage("event_btn_canjia_02.png"));
		word.setPosition(sprite2.getWidth() / 2, sprite2.getHeight() / 2);
		sprite2.addChild(word);

		ButtonSprite bs = ButtonSprite.create(sprite, sprite2, value);
		return bs;
	}

}
