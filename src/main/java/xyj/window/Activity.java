/*
 * Implements a screen that a Controller stacks with others: prev and next link the screens in both
 * directions, and controller points to the owner while the screen is attached. onResume sets
 * onStarting, which gates updating(), and onPause clears it. back() disables input, detaches the
 * screen from the controller, and then either plays the back transition, whose callback action
 * calls destroy() by name, or destroys at once. clean() makes the previous screen visible again,
 * resumes it and recycles the loader manager. show() and replace() only forward to the
 * controller's queue, so they do nothing while the screen is detached.
 */
package xyj.window;

import android.service.picPick.AndroidAppStart;
import android.view.KeyEvent;

import com.qq.engine.GameDriver;
import com.qq.engine.action.Action;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.scene.Layer;

import loader.GLImageLoaderManager;

import xyj.common.IFlag;

public class Activity extends Layer implements IFlag {
	protected byte bigflag;
	protected Controller controller;
	protected boolean enableHandleEvent;
	protected boolean enableReplace;
	protected byte flag;
	protected boolean isLoadingActivity;
	protected boolean isReplacing;
	protected byte lastFlag;
	protected Activity next;
	protected boolean onStarting;
	protected Activity prev;
	protected boolean prevStarting;
	protected boolean showTransitions;
	protected boolean transitionsing;
	protected GLImageLoaderManager loaderManager;

	public void addToController(Controller controller) {
		controller.addChild(this, getZOrder());
	}

	public void back() {
		// Only a running screen goes back. Input is switched off first so no further key or touch
		// reaches a screen that is leaving.
		if (isRunning) {
			setKeyEnabled(false);
			setTouchEnabled(false);
			setInterruptHandleEvent(true);
			// Detaching must happen before the transition: it pops this screen from the controller
			// and nulls prev, next and controller.
			this.removeSelfFromController();
			if (showTransitions) {
				this.playTransitions(this.transitionsBack(0.3f));
			} else {
				this.destroy();
			}
		}
	}

	public void clean() {
		super.clean();
		if (prev != null) {
			prev.setVisible(true);
			prev.onResume();
			// The link is cut in both directions so the resumed screen keeps no reference to this
			// one.
			prev.next = null;
			prev = null;
		}
		next = null;
		onStarting = false;
		if (loaderManager != null) {
			loaderManager.recycle();
		}
		loaderManager = null;
	}

	public void destroy() {
		transitionsing = false;
		removeSelfFromController();
		removeSelf();
	}

	public Controller getController() {
		return controller;
	}

	/**
	 * 获取动态贴图加载进度
	 */
	public float getLoadProgress() {
		// Valid only between init() and clean(), because clean() sets loaderManager to null.
		return loaderManager.getLoadProgress();
	}

	public GLImageLoaderManager getLoaderManager() {
		return loaderManager;
	}

	@Override
	protected void init() {
		super.init();
		this.setKeyEnabled(true);
		this.setTouchEnabled(true);
		this.setSwallowsTouches(true);
		loaderManager = new GLImageLoaderManager();
		enableReplace = true;
		onStarting = false;
	}

	public boolean isOnStarting() {
		return onStarting;
	}

	public boolean isPrevStarting() {
		return prevStarting;
	}

	public Activity next() {
		return next;
	}

	@Override
	public boolean onKeyUp(int key) {
		// While the waiting overlay is flagged as showing, the back key quits the game instead of
		// going back a screen.
		if (key == KeyEvent.KEYCODE_BACK) {// 普通返回
			if (WaitingShow.isShowing) {
				AndroidAppStart.getInstance().quitGame();
			} else {
				back();
			}
		}
		// The result is the visibility flag, whatever key was released.
		return visible;
	}

	public void onPause() {
		onStarting = false;
	}

	public void onResume() {
		transitionsing = false;
		onStarting = true;
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		return visible;
	}

	public void playTransitions(Action action) {
		transitionsing = true;
		runAction(action);
	}

	public Activity prev() {
		return prev;
	}

	public void removeNextActivity() {
		if (next != null) {
			// The recursion removes from the far end first: for A->B->C, calling this on A
			// destroys C, then B.
			next.removeNextActivity();
			next.destroy();
			next = null;
		}
	}

	public void removeSelfFromController() {
		if (controller != null) {
			controller.back(this);
			// Copies are kept so the neighbours can be joined: removing B from A<->B<->C leaves
			// A.next = C and C.prev = A.
			Activity tempPrev = prev;
			Activity tempNext = next;
			if (prev != null) {
				prev.next = tempNext;
			}
			if (next != null) {
				next.prev = tempPrev;
			}
			prev = null;// ！！先置null，再清空controller，next
			next = null;
			controller = null;
		}
	}

	public void replace(Activity active) {
		replace(active, true);
	}

	public void replace(Activity active, boolean showTransitions) {
		if (controller != null) {
			controller.replace(active, showTransitions);
		}
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public void setLoaderManager(GLImageLoaderManager loaderManager) {
		this.loaderManager = loaderManager;
	}

	public void setOnStarting(boolean onStarting) {
		this.onStarting = onStarting;
	}

	public void setPrevStarting(boolean prevStarting) {
		this.prevStarting = prevStarting;
	}

	public void show(Activity active) {
		show(active, true);
	}

	public void show(Activity active, boolean showTransitions) {
		if (controller != null) {
			controller.show(active, showTransitions);
		}
	}

	public void showController(Controller c) {
		GameDriver.getInstance().replaceScene(c.scene());
	}

	public Action transitionsBack(float t) {
		this.setAlpha(0);
		// The screen is hidden at once. The returned action later calls destroy() by its name, so
		// that string must match the method.
		return CallbackAction.create(this, "destroy");
	}

	public Action transitionsReplaceIn(float t) {
		// Resuming through onResume also clears transitionsing, which lets the controller handle
		// its next queued screen.
		return CallbackAction.create(this, "onResume");
	}

	public Action transitionsReplaceOut(float t) {
		this.setAlpha(0);
		return CallbackAction.create(this, "destroy");
	}

	public Action transitionsShow(float t) {
		return CallbackAction.create(this, "onResume");
	}

	public void updating(float dt) {
		// Children update only while onStarting is set. When prevStarting is set, the screen below
		// is also switched back on, so it keeps updating under this one.
		if (onStarting) {
			super.updating(dt);
			if (prev != null && prevStarting && !prev.isOnStarting()) {
				prev.setOnStarting(true);
			}
		}
	}
}
