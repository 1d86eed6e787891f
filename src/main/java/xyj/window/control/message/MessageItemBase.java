/*
 * Base for timed messages that a tap can end: update adds frame time to beginTime and calls over
 * once it passes showTime, a tap calls over at once, and the owner reads the over flag.
 */
package xyj.window.control.message;

import com.qq.engine.scene.Layer;

public class MessageItemBase extends Layer {
	public static final int MEDIUM_TIME = 3;
	public static final int SHORT_TIME = 2;
	protected float beginTime;
	protected boolean forceDo;
	public String key;
	protected boolean over;
	protected float showTime;

	public MessageItemBase() {
	}

	public MessageItemBase(float showTime) {
		this.showTime = showTime;
		// Hidden until init makes it visible.
		visible = false;
	}

	public void init() {
		super.init();
		setTouchEnabled(true);
		setSwallowsTouches(true);
		this.beginTime = 0.0F;
		setVisible(true);
	}

	public boolean isForceDo() {
		return this.forceDo;
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		// Returns false whether or not the tap ends the message.
		if ((!visible) || (this.over))
			return false;
		over();
		return false;
	}

	public void onTouchEnded(int x, int y) {
	}

	protected void over() {
		this.over = true;
	}

	/**
	 * Restarts the display timer without clearing over.
	 */
	public void resume() {
		this.beginTime = 0.0F;
	}

	public void setForceDo(boolean forceDo) {
		this.forceDo = forceDo;
	}

	public void update(float delta) {
		super.update(delta);
		this.beginTime += delta;
		if ((this.beginTime > this.showTime) && (!this.over))
			over();
	}
}
