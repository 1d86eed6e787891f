/*
 * Timing test that, during init, builds 100 button items from a fresh CommonButtons, adds each one
 * as a child, and logs the elapsed milliseconds. The time measured covers both creating and adding
 * the items.
 */
package xyj.welcome.test;

import android.util.Log;

import com.qq.engine.scene.Layer;

import xyj.game.commonui.res.CommonButtons;
import xyj.window.Activity;

public class CreateLayerTest extends Activity {

	public static Layer create() {
		return CreateLayerTest.create_2();
	}
	
	public static CreateLayerTest create_2() {
		CreateLayerTest createLayerTest = new CreateLayerTest();
		createLayerTest.init();
		return createLayerTest;
	}
	
	@Override
	protected void init() {
		super.init();
		
		CommonButtons res = new CommonButtons();
		long old = System.currentTimeMillis();
		for (int i = 0; i < 100; i++) {
			addChild(res.getBtnItem());
		}
		
		// The log tag is empty, and the message carries the class name and the time.
		Log.e("", getClass().getSimpleName() + "  time=" + (System.currentTimeMillis() - old));
	}
	
}
