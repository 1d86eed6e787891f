/*
 * Scene layer that shows a downloaded image over the common item-frame background, with the frame
 * added at z-order -1 so it stays beneath the image.
 */
package xyj.game.commonui.items;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import xyj.game.commonui.DownloadImageLable;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.download.DownloadImage;

public class SimpleIcon extends Layer{
	
	//背景物品框
	private Sprite spBackground;
	//下载的图片
	private DownloadImageLable diImage;
	
	
	public static SimpleIcon create(DownloadImage di)
	{
		SimpleIcon simpleIcon=new SimpleIcon();
		simpleIcon.init(di);
		return simpleIcon;
	}
	
	protected void init(DownloadImage di) {
		super.init();

		spBackground=Sprite.create(CommonImages.getInstance().imgBtnItem1);
		addChild(spBackground,-1);
		
		diImage=DownloadImageLable.create(di);
		addChild(diImage);

		
	}
}
