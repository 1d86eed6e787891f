/*
 * Loads the top-menu image pack per instance through the given loader manager, and the button
 * animations into static fields shared by every instance. An animation is created only while its
 * field is null, with cleanup by animation sprites turned off, so sprites can be discarded without
 * freeing it. clearAnimi recycles and nulls the award, gift, sign, activity and auto-push
 * animations, so a later constructor loads them again.
 */
package xyj.game.square.menu;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.animi.AnimiInfo;
import xyj.window.uieditor.UEImagePacker;

public class TopMenuRes extends CommonRes {
	/**
	 * Per-instance image pack that the UI editor layout in TopMenuBtns is built from.
	 */
	public UEImagePacker ueRes;
	public static AnimiInfo animiAward, animiHongbao, animiSign, animiActivity,
			animiAutoPush, animiFristPay;

	public TopMenuRes(GLImageLoaderManager manager) {
		super(manager);
		ueRes = UEImagePacker.create(manager, "ui/meau_top");
		if (animiAward == null) {
			animiAward = AnimiInfo.create("animi/citysquare/tx_ui_iconjiangli");
			animiAward.setCleanByAnimiSprite(false);
		}
		if (animiHongbao == null) {
			animiHongbao = AnimiInfo
					.create("animi/citysquare/tx_ui_iconlibao");
			animiHongbao.setCleanByAnimiSprite(false);
		}
		if (animiSign == null) {
			animiSign = AnimiInfo
					.create("animi/citysquare/tx_ui_iconqiandao");
			animiSign.setCleanByAnimiSprite(false);
		}
		if (animiActivity == null) {
			animiActivity = AnimiInfo
					.create("animi/citysquare/tx_ui_iconhuodong");
			animiActivity.setCleanByAnimiSprite(false);
		}
		if (animiAutoPush == null) {
			animiAutoPush = AnimiInfo
					.create("animi/citysquare/tx_ui_iconneixi");
			animiAutoPush.setCleanByAnimiSprite(false);
		}
		if (animiFristPay == null) {
			animiFristPay = AnimiInfo
					.create("animi/citysquare/tx_ui_shouchong");
			animiFristPay.setCleanByAnimiSprite(false);
		}
	}

	/**
	 * Each field is nulled after recycling, so the null checks in the constructor reload it on the
	 * next use.
	 */
	public static void clearAnimi() {
		if (animiAward != null) {
			animiAward.recycle();
			animiAward = null;
		}
		if (animiHongbao != null) {
			animiHongbao.recycle();
			animiHongbao = null;
		}
		if (animiSign != null) {
			animiSign.recycle();
			animiSign = null;
		}
		if (animiActivity != null) {
			animiActivity.recycle();
			animiActivity = null;
		}
		if (animiAutoPush != null) {
			animiAutoPush.recycle();
			animiAutoPush = null;
		}
	}
}
