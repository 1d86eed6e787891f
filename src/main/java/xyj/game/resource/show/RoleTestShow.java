/*
 * Test layer that plays two fixed animations overlaid and in step, cycling both through actions 0
 * to 4 on a timer. update must forward delta to the timer, which then calls updateCallback at the
 * interval given to Timer.create.
 */
package xyj.game.resource.show;

import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.scene.Layer;

import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;

/**
 * 用于测试角色的动画展示
 */
public class RoleTestShow extends Layer implements IUpdateCallback {
	private AnimiSprite[] spareSprites;
	private AnimiSprite[] animiSprites;
	private int actionIndex;
	private Timer timer;
	
	@Override
	protected void init() {
		super.init();
		animiSprites = new AnimiSprite[2];
		animiSprites[0] = AnimiSprite.create(AnimiInfo.create("animi/maozi02f"));
		animiSprites[1] = AnimiSprite.create(AnimiInfo.create("animi/yifu02f"));
		
		animiSprites[0].start();
		animiSprites[1].start();
		
		addChild(animiSprites[0]);
		addChild(animiSprites[1]);
		
		timer = Timer.create(this, 3);
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		timer.update(delta);
	}

	@Override
	public void updateCallback(float dt) {
		// Wraps after 4, so successive callbacks give 1, 2, 3, 4, 0, 1 and so on; both sprites get
		// the same action so they stay matched.
		actionIndex++;
		if (actionIndex >= 5) {
			actionIndex = 0;
		}

		animiSprites[0].setCurrentAction(actionIndex);
		animiSprites[1].setCurrentAction(actionIndex);
	}

	public static RoleTestShow createTestShow() {
		RoleTestShow arrowShow = new RoleTestShow();
		arrowShow.init();
		return arrowShow;
	}
	
	public static Layer create() {
		return createTestShow();
	}
}
