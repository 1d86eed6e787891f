/*
 * A text message in a framed box that waits one second, then drifts up and fades out; a tap or the
 * timer removes it from its parent.
 */
package xyj.window.control.message;

import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.ActionSynchronous;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.FadeOut;
import com.qq.engine.action.interval.MoveBy;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.view.Screen;

import xyj.resource.Boxes;
import xyj.utils.styles.Styles;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.control.lable.BoxesLable;

public class MessageItemString extends MessageItemBase {
	public static final int MIN_HEIGHT = 30;
	public static final float TIME_GAP = 1.5F;
	protected float gapTime;
	protected int height;
	protected boolean isPress;
	protected int lineCount;
	protected int lineIndex;
	protected int max_count = 5;
	public String title;
	protected Styles mt;

	public MessageItemString() {
	}

	public MessageItemString(String key) {
		this(key, 2L);
	}

	public MessageItemString(String key, long showTime) {
		super(showTime);
		this.key = key;
		this.title = key;
		// Wraps the text at 360 pixels in a 32-size font only to count the lines that update steps
		// through.
		this.mt = Styles.parse(key, GFont.create(32), 360);
		this.lineCount = this.mt.getLineCount();
		this.lineIndex = 0;
	}

	public void init() {
		super.init();
		this.lineIndex = 0;
		// The label is laid out 450 wide, and the box is 25 pixels larger than it each way, with
		// the label centered inside.
		StylesLable taStylesLable = StylesLable.create(title,
				GFont.create(32, 0xffde00), 450, 32);
		taStylesLable.setAnchor(96);
		BoxesLable boxesLable = BoxesLable.create(Boxes
				.createBoxesImage("game_bg_07.png"), new RectangleF(
				Screen.HALF_SW, Screen.HALF_SH, taStylesLable.getWidth() + 25,
				taStylesLable.getHeight() + 25));
		boxesLable.setAnchor(96);
		taStylesLable.setPosition(boxesLable.getWidth() / 2, boxesLable
				.getHeight() / 2);
		boxesLable.addChild(taStylesLable);
		this.addChild(boxesLable);
		this.runAction(ActionSequence.create(DelayAction.create_2(1f),
				ActionSynchronous.create(MoveBy.create_2(0.5f, PointF.create(
						0, -50)), FadeOut.create_2(0.5f))));
	}

	public boolean onTouchBegan(int x, int y) {
		if (visible && !over) {
			over();
		}
		return false;
	}

	/**
	 * Unlike the base, ending also detaches the item from its parent at once.
	 */
	protected void over() {
		this.over = true;
		this.removeSelf();
	}

	public void resume() {
		super.resume();
		this.gapTime = 0.0F;
		this.lineIndex = 0;
	}

	/**
	 * Replaces the base timer: with more than max_count lines, lineIndex steps once per 1.5 s gap,
	 * and reaching the last step restarts beginTime; e.g. 7 lines step from 0 to 2 over about 3 s,
	 * then showTime runs. With 5 lines or fewer the showTime check runs from the start.
	 */
	public void update(float delta) {
		this.gapTime += delta;
		this.beginTime += delta;
		if (lineIndex < lineCount - max_count) {
			if (this.gapTime > 1.5F) {
				this.gapTime = 0.0F;
				this.lineIndex += 1;
				if (lineIndex == lineCount - max_count)
					this.beginTime = 0.0F;
			}
		} else if ((this.beginTime > this.showTime) && (!this.over)) {
			over();
		}
	}
}
