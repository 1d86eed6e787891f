/*
 * Draws a VIP level as one frame cut from a strip image of 13 equal columns. For TYPE_VIP_2 a
 * background sprite is placed behind the frame.
 */
package xyj.game.commonui;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import xyj.game.commonui.res.CommonImages;

public class VipLevel extends Layer {
	//type1
	public static final byte TYPE_VIP_1=1;
	//type2数字有背景
	public static final byte TYPE_VIP_2=2;
	
	public static VipLevel create(int level){
		return create(level, TYPE_VIP_1);
	}
	
	public static VipLevel create(int level,byte type){
		VipLevel vip=new VipLevel();
		vip.init(level, type);
		return vip;
	}
	private CommonImages mCommonImages;
	private Image imgVipNum;
	private int width;
	private int height;
	private Sprite levelSp;
	private Sprite levelBgSp;
	protected void init(int level,byte type){
		super.init();
		mCommonImages=CommonImages.getInstance();
		if(type==TYPE_VIP_1){
			imgVipNum=mCommonImages.imgVipLevelIcon;
		}else if(type==TYPE_VIP_2){
			imgVipNum=mCommonImages.imgVipLevelIcon2;
			levelBgSp=Sprite.create(mCommonImages.imgVipIconBg);
			this.addChild(levelBgSp,-1);
		}
		// Column width is the strip width divided by 13, and the level picks the column: with a
		// 260-pixel strip, width is 20 and level 3 starts at x 60.
		width=imgVipNum.getWidth()/13;
		height=imgVipNum.getHeight();
		levelSp=Sprite.create(imgVipNum,new RectangleF(width*level,0,width,height));
		this.addChild(levelSp);
		if(type==TYPE_VIP_2){
			levelSp.setPositionY(5);
		}
		initWidthLevel(level);
	}
	
	/**
	 * Re-cuts the same sprite for a new level; it relies on init having set the strip and the
	 * column size.
	 */
	public void initWidthLevel(int level){
		levelSp.initWithImage(imgVipNum,new RectangleF(width*level,0,width,height));
	}
}
