/*
 * Draws a role's small avatar from a download bin fixed to slot 10, falling back to a bundled boy
 * or girl face when no image has been downloaded.
 */
package xyj.data.role.avatar;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;

import xyj.resource.ImagesUtil;
import xyj.resource.avatar.AvatarArray;
import xyj.resource.avatar.AvatarDownloadBin;

/**
 * 自己以及对方的小头像
 * 
 */
public class SmallAvatar {
	
	private AvatarDownloadBin avatarBin;
	private byte gender;
	private Image defaultManAvatar;
	private Image defaultWomanAvatar;

	public SmallAvatar(int roleId, byte gender) {
		avatarBin = new AvatarDownloadBin(roleId,(byte) 10);
		this.gender=gender;
		// Only the face for this gender is loaded; gender 0 means the boy face and any other value
		// the girl face, matching the choice made in draw.
		if(gender==0){
			defaultManAvatar=ImagesUtil.createImage("images/face_boy.png");
		}else{
			defaultWomanAvatar=ImagesUtil.createImage("images/face_girl.png");
		}
	}
	/**
	 * 取得对应的bin
	 */
	public AvatarDownloadBin getAvatarBin() {
		return avatarBin;
	}

	public void setAvatarBin(AvatarDownloadBin avatarBin) {
		this.avatarBin = avatarBin;
	}

	public void destroy() {
		avatarBin.destroy();
		if(defaultManAvatar!=null){
			defaultManAvatar.recycle();
			defaultManAvatar=null;
		}
		if(defaultWomanAvatar!=null){
			defaultWomanAvatar.recycle();
			defaultWomanAvatar=null;
		}
	}
	public void draw(Graphics g,int x,int y,boolean isCache) {
		// When caching is requested, a bin that has not been downloaded yet is handed to the
		// shared AvatarArray before drawing.
		if (isCache && avatarBin.noDownload()) {
			AvatarArray.getInstance().put(avatarBin);
		}
		if(avatarBin.hasAvatar()){
			avatarBin.draw(g,x, y, 96);
		}else{//默认头像
			g.drawImage(gender==0?defaultManAvatar:defaultWomanAvatar, x, y, 96);
		}
		
	}
}
