package xyj.game.commonui;

import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.Layer;

import xyj.game.commonui.res.CommonImages;
import xyj.window.control.lable.NumbersLable;

/**
 * Layer that shows a role's level as image digits, with the digit style chosen from the level's
 * tens.
 */
public class RoleLevelLable extends Layer {

	private final static byte TAG_BG = 10;
	private final static byte TAG_NUM = 20;

	public static RoleLevelLable create(int level) {
		RoleLevelLable layer = new RoleLevelLable();
		layer.init(level);
		return layer;
	}

	protected void init(int level) {
		super.init();
		initLevel(level);
	}

	public void initLevel(int level) {
		// The style index is level / 10 capped at 5, so level 37 uses style 3 and level 80 uses
		// style 5.
		int levelIndex = level / 10;
		levelIndex = levelIndex > 5 ? 5 : levelIndex;
		// Old children are removed by tag first, so calling initLevel again replaces the number
		// instead of stacking a second one.
		this.removeChildByTag(TAG_BG);
		this.removeChildByTag(TAG_NUM);
		NumbersLable nums = NumbersLable.create(CommonImages.getInstance().imgLevelNums[levelIndex],
				level, 1, PointF.zeroPoint(), CommonImages.levelNumW);
		nums.setAnchor(68);
		nums.setPosition(0, -12);
		nums.setTag(TAG_NUM);
		addChild(nums);
	}

}
