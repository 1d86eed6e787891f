/*
 * Shows the player's small avatar from one download object cached on HeroData.
 */
package xyj.game.role.show;

import xyj.data.role.HeroData;
import xyj.game.commonui.SmallAvatarLable;
import xyj.resource.avatar.AvatarDownloadBin;

public class SelfSmallAvatarLable extends SmallAvatarLable {

	public static SelfSmallAvatarLable create() {
		SelfSmallAvatarLable node = new SelfSmallAvatarLable();
		node.init(HeroData.getInstance().gender, HeroData.getInstance().id);
		return node;
	}

	/**
	 * The pid argument is ignored. The cached avatar is made once from the hero id and retained
	 * once per label.
	 */
	@Override
	public void initAvatar(byte gender, int pid) {
		if (HeroData.getInstance().smallAvatar == null) {
			HeroData.getInstance().smallAvatar = new AvatarDownloadBin(HeroData.getInstance().id, (byte) 10);
		}
		HeroData.getInstance().smallAvatar.retain();
		initAvatar(gender, HeroData.getInstance().smallAvatar);
	}
}
