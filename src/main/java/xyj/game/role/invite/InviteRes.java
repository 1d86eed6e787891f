/*
 * Static holders for the invite card's resources; load must be called with a loader manager before
 * any InviteMsgItem is created, because the card reads both fields.
 */
package xyj.game.role.invite;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class InviteRes {
	public static Image imgBox07;
	public static UEImagePacker ueRes;

	public static void load(GLImageLoaderManager loadManager) {
		ueRes = UEImagePacker.create(loadManager, "ui/invite_table");
		imgBox07 = Boxes.createBoxesImage(loadManager, "game_bg_07.png");
	}
}
