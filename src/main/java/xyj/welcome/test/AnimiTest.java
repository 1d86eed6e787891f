/*
 * Test screen that plays one animation at the screen centre over two magenta guide lines and hides
 * the welcome background. create builds it and runs init.
 */
package xyj.welcome.test;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Layer;

import xyj.resource.animi.AnimiActor;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.welcome.WelcomeController;
import xyj.window.Activity;
import xyj.window.control.lable.MaskLable;

public class AnimiTest extends Activity {

	public AnimiActor animiplayer;
	public AnimiActor animiplayerYifu;
	public AnimiActor animiplayerMaozi;
	
	public static Layer create() {
		return AnimiTest.create_2();
	}
	
	public static AnimiTest create_2() {
		AnimiTest animiTest = new AnimiTest();
		animiTest.init();
		return animiTest;
	}
	
	@Override
	protected void init() {
		super.init();
		
		Layer player = Layer.create();
		player.setAnchor(96);
		player.setPosition(size.width / 2, size.height / 2);
		addChild(player);
		
		// The guide lines are children of player, so their positions are measured from that layer,
		// which has itself been moved to the screen centre.
		player.addChild(MaskLable.create(0, (int)size.height / 2, 1280, 1, 0xff00ff));
		player.addChild(MaskLable.create((int)size.width / 2, 0, 1, 720, 0xff00ff));
		
		AnimiSprite sprite1 = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_iconlibao"));
		// The sprite gets a duration of 5 and starts playing. It is added to this activity
		// directly, not to player.
		sprite1.setDuration(5);
		sprite1.setPosition(size.width / 2 , size.height / 2);
		sprite1.start();
		addChild(sprite1);
		
		// The shared welcome background is switched off while this screen is shown, and nothing
		// here switches it back on.
		WelcomeController.getInstance().setBackgroundVisible(false);
	}
	
	@Override
	public void visit(Graphics g) {
		super.visit(g);
		
	}
	
}
