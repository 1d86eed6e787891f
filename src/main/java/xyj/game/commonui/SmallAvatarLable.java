/*
 * Shows a 73 by 73 avatar whose picture is loaded through an AvatarDownloadBin handed to the
 * shared AvatarArray. initAvatar destroys and replaces any previous bin, download queues the new
 * one, and update polls it each frame until it finishes, then draws its image once. A null image
 * falls back to the default male or female picture by gender.
 */
package xyj.game.commonui;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import xyj.game.commonui.res.CommonImages;
import xyj.resource.avatar.AvatarArray;
import xyj.resource.avatar.AvatarDownloadBin;

public class SmallAvatarLable extends Node {

	public static SmallAvatarLable create(byte gender, int imageId) {
		SmallAvatarLable lable = new SmallAvatarLable();
		lable.init(gender, imageId);
		return lable;
	}

	protected AvatarDownloadBin downloadBin;
	protected byte gender;
	/**
	 * Set once the current bin's image is shown, and reset by download so a new bin is polled
	 * again.
	 */
	protected boolean over;

	@Override
	public void clean() {
		super.clean();

		if (downloadBin != null) {
			downloadBin.destroy();
			downloadBin = null;
		}
	}

	protected void download() {
		over = false;
		if (downloadBin != null)
			AvatarArray.getInstance().put(downloadBin);
	}

	protected void init(byte gender, int imageId) {
		super.init();
		
		setAnchor(96);
		setContentSize(73, 73);
		initAvatar(gender, imageId);
	}

	public void initAvatar(byte gender, int imageId) {
		initAvatar(gender, new AvatarDownloadBin(imageId, (byte) 10));
	}
	
	public void initAvatar(byte gender, AvatarDownloadBin downloadBin) {
		this.gender = gender;
		if (this.downloadBin != null) {
			this.downloadBin.destroy();
			this.downloadBin = null;
		}
		
		this.downloadBin = downloadBin;
		download();
	}

	protected void setImage(Image image) {
		// Gender 0 picks the male default and any other value picks the female one.
		Sprite sp = Sprite.create(image == null ? (gender == 0 ? CommonImages.imgDefMaleAvatar
				: CommonImages.imgDefFemaleAvatar)
				: image);
		sp.setPosition(size.width / 2, size.height / 2);
		// Each call replaces the earlier sprite with this one, at the centre.
		this.removeAll();
		this.addChild(sp);
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		if (!over && downloadBin != null && downloadBin.isDownloadOver()) {
			over = true;
			setImage(downloadBin.getImage());
		}
	}
}
