/*
 * Timing test that, on every touch end, creates 100 button items without adding them anywhere and
 * logs how long that took. Only the cost of creating the items is measured.
 */
package xyj.welcome.test;

import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import xyj.game.commonui.res.CommonButtons;
import xyj.window.Activity;

public class NodeCreateTest extends Activity {

	public static Layer create() {
		return NodeCreateTest.create_2();
	}
	
	public static NodeCreateTest create_2() {
		NodeCreateTest nodeTest = new NodeCreateTest();
		nodeTest.init();
		return nodeTest;
	}
	
	private void createNodes() {
		CommonButtons res = new CommonButtons();
		// CommonButtons is built before the timer starts, so its own setup is not counted in the
		// time.
		long old = System.currentTimeMillis();
		for (int i = 0; i < 100; i++) 
			res.getBtnItem();
		Debug.e(getClass().getSimpleName() , "  createNodes time = " , (System.currentTimeMillis() - old));
	}
	
	@Override
	public void onTouchEnded(int x, int y) {
		createNodes();
	}
	
	
}
