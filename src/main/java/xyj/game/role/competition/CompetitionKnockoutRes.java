/*
 * Extends CommonRes with three more box images and a friend-button packer, plus two images read
 * from that packer. The constructor loads all of them. recycle releases the parent's resources
 * first and then each extra one, nulling each field so that a second call skips it.
 */
package xyj.game.role.competition;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.ImagesUtil;

public class CompetitionKnockoutRes extends CommonRes {
	public ImagePacker imgFriendBtns;
	public Image imgFriendListNormal;
	public Image imgFriendListSelect;

	public CompetitionKnockoutRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		// Indices 8 to 10 are loaded here because CompetitionKnockoutView.UIWidgetInit creates
		// boxes with these same indices.
		boxes.loadBoxImage(8);
		boxes.loadBoxImage(9);
		boxes.loadBoxImage(10);
		imgFriendBtns = ImagesUtil.createImagePacker(loaderManager, "drawable/friend");
		imgFriendListNormal = imgFriendBtns.getImage("friend_btn_role_up.png");
		imgFriendListSelect = imgFriendBtns.getImage("friend_btn_role_over.png");
	}

	@Override
	public void recycle() {
		super.recycle();

		if (imgFriendBtns != null) {
			imgFriendBtns.recycle();
			imgFriendBtns = null;
		}
		if (imgFriendListNormal != null) {
			imgFriendListNormal.recycle();
			imgFriendListNormal = null;
		}
		if (imgFriendListSelect != null) {
			imgFriendListSelect.recycle();
			imgFriendListSelect = null;
		}
	}
}
