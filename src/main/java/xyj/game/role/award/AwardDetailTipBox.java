/*
 * Builds a fixed-width pop-up that shows a heading chosen by t and a wrapped block of detail text
 * beneath it. The static factory constructs the box and runs init, which applies the common skin
 * and attaches an empty item layer. initItemLayer then fills that layer, measures the text and
 * sizes both the layer and the box to fit before the skin is drawn around them.
 */
package xyj.game.role.award;

import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.window.control.lable.MultiTextLable;

public class AwardDetailTipBox extends TipBox {
	private int minHeight = 200;
	private int width = 400;
	
	private Layer itemLayer;
	
	//-------------------------------------------------------------------------------------接口函数
	public static AwardDetailTipBox create(byte t,String detail){
		AwardDetailTipBox item = new AwardDetailTipBox();
		item.init(t,detail);
		return item;
	}
	
	//-------------------------------------------------------------------------------------私有函数
	private void initItemLayer(byte t,String detail){
		///奖励类型
		TextLable lable = TextLable.create(t == 0 ? "系统奖励" : "体力赠送", GFont.create(27, 15851929));
		lable.setAnchor(10);
		lable.setPosition(10, 0);
		lable.setBold(true);
		itemLayer.addChild(lable);
		float h0 = 0;
		h0 += lable.getSize().height;
		///详情
		MultiTextLable mtl = MultiTextLable.create(detail, 2, width-40, GFont.create(25, 15851929));
		mtl.setAnchor(10);
		mtl.setPosition(20 , h0+10);
		mtl.setTextBold(true);
		itemLayer.addChild(mtl);
		// Height is the measured text plus 30, but never below minHeight plus 30. A 30-pixel
		// heading and 60-pixel detail give 90, which is under 200, so the box is 230 tall.
		h0 = Math.max(h0+mtl.getSize().height, minHeight)+30;
		
		itemLayer.setContentSize(width, h0);
		setContentSize(width, h0);
		// Both tip flags are set to -1 before initFlag, and the skin is applied only after the
		// final content size is known.
		leftTipFlag=-1;
		rightTipFlag = -1;
		initFlag(leftTipFlag, rightTipFlag);
		initWithBoxSkin(boxSkin);
	} 
	
	//-------------------------------------------------------------------------------------继承函数
	protected void init(byte t,String detail) {
		super.init(CommonBoxSkin.create(loaderManager));
		// The layer must exist and be attached before initItemLayer adds the labels to it and
		// sizes it.
		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);
		initItemLayer(t,detail);
	}

}
