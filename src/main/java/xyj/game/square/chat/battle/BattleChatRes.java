/*
 * Loads the battle chat popup's UI atlas and takes two stretchable background images from it.
 * BattleChatView stretches one over its outer frame and the other over its message-list panel.
 */
package xyj.game.square.chat.battle;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.window.uieditor.UEImagePacker;

/**
 * 聊天资源
 */
public class BattleChatRes extends CommonRes {
	public UEImagePacker ueRes;

	/** 内容框1 */
	public Image imgBoxChat1;
	/** 内容框2 */
	public Image imgBoxChat2;

	public BattleChatRes(GLImageLoaderManager glLoaderManager) {
		super(glLoaderManager);

		ueRes = UEImagePacker.create(glLoaderManager, "ui/battle_chat");
		imgBoxChat1 = ueRes.getImage("bchat_bg_01.png");
		imgBoxChat2 = ueRes.getImage("bchat_bg_02.png");
	}
}
