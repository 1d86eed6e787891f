/*
 * The animated login background: two image halves, two looping cloud layers and three birds flying
 * set routes. init builds everything, fixes the cloud tags that reset relies on and starts the
 * bird chain. Each bird's flight starts the next one mid-way. update advances a Timer whose
 * callback, updateCallback, replays the chain from bird 1. clean recycles the shared LoginRes.
 */
package xyj.welcome.login.bg;

import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.IntervalAction;
import com.qq.engine.action.Timer;
import com.qq.engine.action.instant.CallbackNAction;
import com.qq.engine.action.instant.CallbackNDAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.FadeIn;
import com.qq.engine.action.interval.MoveBy;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import xyj.resource.animi.AnimiSprite;
import xyj.welcome.login.res.LoginRes;
import xyj.window.uieditor.UIEditor;

/**
 * 登录背景
 */
public class LoginBgLayer extends Layer implements IUpdateCallback {

	private LoginRes res;
	/**
	 * Created with period 40 and advanced only from update; each firing calls updateCallback.
	 */
	private Timer time;

	// 鸟动画
	private AnimiSprite bird1;
	private AnimiSprite bird2;
	private AnimiSprite bird3;

	private PointF[] bird1Route;
	private PointF[] bird2Route;
	private PointF[] bird3Route;

	// 云
	private UIEditor[] cloudHouCeng;
	private UIEditor[] cloudQianCeng;

	public static LoginBgLayer create(LoginRes res) {
		LoginBgLayer bg = new LoginBgLayer();
		bg.init(res);
		return bg;
	}

	private void playAnimi() {
		birdApper(1);
	}

	/** 鸟出现 */
	public void birdApper(Integer id) {
		MoveTo[] mv;
		switch (id) {
		case 1:
			// With route x 0, 150, 460 and time 8, the segments get about 2.61 and 5.39, and mv[2]
			// repeats the offset (310, -60) for another 5.39.
			mv = BgAnimi.getRouteAction(bird1Route, 8);
			bird1.start();
			bird1.setAlpha(0);
			bird1.stopAllAction();
			bird1.setPosition(bird1Route[0].x, bird1Route[0].y);
			bird1.runAction(ActionSequence.create(new IntervalAction[] { ActionSequence.create(
					FadeIn.create_2(1), mv[0],
					CallbackNDAction.create(this, "birdApper", 2), mv[1],
					mv[2]) }));

			break;
		case 2:
			mv = BgAnimi.getRouteAction(bird2Route, 20);
			bird2.start();
			bird2.setAlpha(0);
			bird2.stopAllAction();
			bird2.setPosition(bird2Route[0].x, bird2Route[0].y);
			bird2.runAction(ActionSequence.create(new IntervalAction[] { ActionSequence.create(
					FadeIn.create_2(1), mv[0], mv[1], mv[2], mv[3],
					CallbackNDAction.create(this, "birdApper", 3), mv[4]) }));
			break;
		case 3:
			mv = BgAnimi.getRouteAction(bird3Route, 12);
			bird3.start();
			bird3.setAlpha(0);
			bird3.stopAllAction();
			bird3.setPosition(bird3Route[0].x, bird3Route[0].y);
			bird3.runAction(ActionSequence.create(new IntervalAction[] { ActionSequence.create(
					FadeIn.create_2(1), mv[0], mv[1], mv[2], mv[3]) }));
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
		this.res.recycle();
	}

	protected void init(LoginRes res) {
		super.init();
		this.res = res;

		time = Timer.create(this, 40);

		// 背景左右
		Sprite lbg = Sprite.create(res.imgLoginBgLeft, new RectangleF(0, 0,
				res.imgLoginBgLeft.getWidth() - 1,
				res.imgLoginBgLeft.getHeight()));
		lbg.setAnchor(10);
		addChild(lbg);

		Sprite rbg = Sprite.create(res.imgLoginBgRight, new RectangleF(1, 0,
				res.imgLoginBgRight.getWidth() - 1,
				res.imgLoginBgRight.getHeight()));
		rbg.setPosition(lbg.getWidth(), 0);
		rbg.setAnchor(10);
		addChild(rbg);

		// 云hou
		cloudHouCeng = new UIEditor[2];
		for (int i = 0; i < cloudHouCeng.length; i++) {
			cloudHouCeng[i] = UIEditor.create("ui/cloud_houceng");
			cloudHouCeng[i].setTag(i);
			cloudHouCeng[i].setPosition(-i * this.size.width, 0);
			addChild(cloudHouCeng[i]);
			cloudHouCeng[i].runAction(ActionSequence.create(
					MoveBy.create_2(40, PointF.create(size.width, 0)),
					CallbackNAction.create_2(this, "reset")));
		}
		// 云qian
		cloudQianCeng = new UIEditor[2];
		for (int i = 0; i < cloudQianCeng.length; i++) {
			cloudQianCeng[i] = UIEditor.create("ui/cloud_qianceng");
			cloudQianCeng[i].setTag(i + 2);
			cloudQianCeng[i].setPosition(-i * this.size.width, 0);
			addChild(cloudQianCeng[i]);
			cloudQianCeng[i].runAction(ActionSequence.create(
					MoveBy.create_2(55, PointF.create(size.width, 0)),
					CallbackNAction.create_2(this, "reset")));
		}

		// bird
		bird1 = AnimiSprite.create(res.bird1);
		bird1.setPosition(0, 60);
		bird1.setDuration(2);
		bird1.setVisible(false);
		addChild(bird1);

		bird2 = AnimiSprite.create(res.bird2);
		bird2.setPosition(0, this.size.height - 60);
		bird2.setDuration(2);
		bird2.setVisible(false);
		addChild(bird2);

		bird3 = AnimiSprite.create(res.bird3);
		bird3.setPosition(this.size.width, 334);
		bird3.setDuration(2);
		bird3.setVisible(false);
		addChild(bird3);

		// 鸟飞行路线
		bird1Route = new PointF[] { PointF.create(0, 129), PointF.create(150, 60),
				PointF.create(460, 0) };
		bird2Route = new PointF[] { PointF.create(0, this.size.height - 60),
				PointF.create(184, 583), PointF.create(393, 485),
				PointF.create(900, 200), PointF.create(this.size.width, 0) };
		bird3Route = new PointF[] { PointF.create(this.size.width, 334),
				PointF.create(1260, 324), PointF.create(1061, 288),
				PointF.create(640, 0) };

		playAnimi();
	}

	/**
	 * 重置事件
	 * 
	 * @param node
	 */
	public void reset(Node node) {
		int tag = node.getTag();
		if (tag < 2) {
			node.setPosition(tag * -this.size.width, 0);
			node.runAction(ActionSequence.create(MoveBy.create_2(25,
					PointF.create(this.size.width, 0)), CallbackNAction
					.create_2(this, "reset")));
		} else {
			tag -= 2;
			node.setPosition(tag * -this.size.width, 0);
			node.runAction(ActionSequence.create(MoveBy.create_2(35,
					PointF.create(this.size.width, 0)), CallbackNAction
					.create_2(this, "reset")));
		}

	}

	@Override
	public void update(float dt) {
		super.update(dt);

		time.update(dt);
	}

	@Override
	public void updateCallback(float dt) {
		playAnimi();
	}
}
