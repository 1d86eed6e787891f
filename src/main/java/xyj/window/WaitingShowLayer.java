/*
 * A modal loading overlay. init builds a centered background and a spinner that turns forever,
 * sets a high z-order and swallows touches. show makes the layer visible at zero alpha, fades it
 * in only after a one-second delay, and hides the Android input view. hide makes it invisible,
 * stops the layer's actions and brings the input view back.
 */
package xyj.window;

import android.service.picPick.AndroidAppStart;

import com.qq.engine.action.interval.ActionRepeatForever;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.FadeIn;
import com.qq.engine.action.interval.RotateBy;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import xyj.game.commonui.res.CommonImages;

public class WaitingShowLayer extends Layer {
	
	private Image imgLoadbg;
	private Image imgLoadBar;
	
	protected void init() {
		super.init();
		
		setZOrder(10200);
		setTouchEnabled(true);
		setSwallowsTouches(true);
		
		imgLoadbg = CommonImages.imgCommons.getImage("loading_bg.png");
		imgLoadBar = CommonImages.imgCommons.getImage("loading_bar.png");
		Sprite spriteBg = Sprite.create(imgLoadbg);
		spriteBg.setPosition(size.width/2,size.height/2);
		addChild(spriteBg);
		
		Sprite spriteBar = Sprite.create(imgLoadBar);
		// Turns the spinner 45 degrees each second, repeated with no end.
		spriteBar.runAction(ActionRepeatForever.create(RotateBy.create_2(1, +45)));
		spriteBar.setPosition(size.width/2,size.height/2);
		addChild(spriteBar);
	}
	
	public static Layer create(){
		WaitingShowLayer layer = WaitingShowLayer.create_2();
		return layer;
	}
	
	public static WaitingShowLayer create_2(){
		WaitingShowLayer layer = new WaitingShowLayer();
		layer.init();
		return layer;
	}
	
	public void clean() {
		super.clean();
		imgLoadbg.recycle();
		imgLoadbg = null;
	}
	
	@Override
	public boolean onTouchBegan(int x, int y) {
		// Claims a touch only while visible, so a hidden overlay lets touches reach the layers
		// below.
		return this.visible;
	}
	
	public void show() {
		this.setVisible(true);
		this.setAlpha(0);
		runAction(ActionSequence.create(
				DelayAction.create_2(1f)
				,FadeIn.create_2(1.5f)
		));
		AndroidAppStart.getInstance().hideInputView();
	}
	
	public void hide() {
		setVisible(false);
		stopAllAction();
		AndroidAppStart.getInstance().showInputView();
	}
}
