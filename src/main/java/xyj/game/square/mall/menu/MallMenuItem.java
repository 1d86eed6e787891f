/*
 * Holds one mall menu button: its byte id plus the up and over icons taken from the owner's packed
 * sheet.
 */
package xyj.game.square.mall.menu;

import com.qq.engine.graphics.image.Image;

public class MallMenuItem {
	public byte id;
	public Image imgIcon;
	public Image imgIcon2;
	
	public MallMenuItem(int id, int idx, MallMenuItems item) {
		this.id = (byte)id;
		imgIcon = item.imgMenuIcons.getImage(MallMenuItems.iconNames[idx] + "up.png");
		imgIcon2 = item.imgMenuIcons.getImage(MallMenuItems.iconNames[idx] + "over.png");
	}
}
