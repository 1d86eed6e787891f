/*
 * Pops up a prize description beside a point. The create factory runs init, which picks an anchor
 * by comparing the point with half the screen width and moves the point 30 units further to that
 * side, then update wraps the text and sizes a boxed background around it. Any touch closes the
 * box.
 */
package xyj.game.square.mall.lattery;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.view.Screen;

import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.popbox.PopBox;

/**
 * 奖品说明提示框
 * 
 */
public class LotteryTipBox extends PopBox {

	private BoxesLable backGround;
	private LotteryRes lotteryRes;
	private String desc;
	private float mWidth = 270;
	private float mHeight;
	private float offWidth = 20;

	public static LotteryTipBox create(LotteryRes lotteryRes, String desc,
			PointF point) {
		LotteryTipBox lotteryTipBox = new LotteryTipBox();
		lotteryTipBox.init(lotteryRes, desc, point);
		return lotteryTipBox;
	}

	private void init(LotteryRes lotteryRes, String desc, PointF point) {
		super.init();
		this.lotteryRes = lotteryRes;
		this.desc = desc;
		if (point.x > Screen.GAME_W / 2) {
			setAnchor(40);
			point.x += 30;
		} else {
			setAnchor(48);
			point.x -= 30;
		}
		setPosition(point);
		update();
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		closeBox();
		return false;
	}

	public void update() {
		// 文字
		MultiTextLable title = MultiTextLable.create(desc, 1,
				(int) mWidth, GFont.create(25, 0xFFFF99));
		title.setPosition(offWidth, offWidth);
		addChild(title);

		// 重新调整background尺寸
		mWidth += offWidth * 2;
		mHeight = title.getHeight() + offWidth * 2;
		setContentSize(mWidth, mHeight);
		// 底框
		backGround = BoxesLable.create(lotteryRes.imgBox08, new RectangleF(0, 0,
				mWidth, mHeight));
		addChild(backGround, -1);
	}
}
