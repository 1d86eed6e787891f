/*
 * Test screen for box and styled-text drawing. init loads box style 24 and adds a mask, then two
 * boxes of that style in a wide shape and a tall shape. It then adds a StylesLable and a
 * MultiTextLable holding the same text.
 */
package xyj.welcome.test;

import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;

import xyj.resource.Boxes;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.Activity;
import xyj.window.control.lable.MaskLable;
import xyj.window.control.lable.MultiTextLable;

public class StyleTest extends Activity {

	public static Layer create() {
		return StyleTest.create_2();
	}

	public static StyleTest create_2() {
		StyleTest styleTest = new StyleTest();
		styleTest.init();
		return styleTest;
	}

	@Override
	protected void init() {
		super.init();

		Boxes boxes = new Boxes(loaderManager);
		// Style 24 has to be loaded before the createBox calls below, which both use that style
		// number.
		boxes.loadBoxImage(24);

		addChild(MaskLable.create(100, 100, 1000, 1000, 0xff, 0xff00ff));
		addChild(boxes.createBox((byte) 24, 100, 100, 300, 60));
		
		addChild(boxes.createBox((byte) 24, 100, 300, 60, 120));

		StylesLable sLable = StylesLable.create("我的", GFont.create(27, 0xffffff)
				, 20, 30);
		sLable.setPosition(150, 150);
		addChild(sLable);

		MultiTextLable str = MultiTextLable.create("我的", 300);
		str.setPosition(500, 500);
		// The MultiTextLable gets its size and colour after creation, set to match the size-27
		// white font of the StylesLable.
		str.setTextSize(27);
		str.setTextColor(0xffffff);
		addChild(str);
	}
}
