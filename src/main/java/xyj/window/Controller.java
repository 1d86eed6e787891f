/*
 * Manages a stack of Activities, with root at the bottom and current at the top, linked through
 * each activity's prev and next. show() and replace() do not switch screens at once: they store
 * the mode on the activity and queue it. update() takes at most one queued entry per frame, and
 * waits while current is playing a transition. setNext pushes the new activity and pauses the old
 * one, while setCurrent swaps the new one into current's place and fades or destroys the old one.
 * Events are dropped while anything is queued, and Activity.removeSelfFromController calls back()
 * to pop the top.
 */
package xyj.window;

import com.qq.engine.GameDriver;
import com.qq.engine.events.Event;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Scene;
import com.qq.engine.utils.Debug;

import java.util.Vector;

import loader.GLImageLoaderManager;

/**
 * this - > Controller - > Activity 见Activity，在Controller中实现具体控制切换实现
 */
public class Controller extends Layer {
	protected Activity current;// currentActivity
	protected Activity root;
	/**
	 * Pending activities in arrival order. Each one carries its own isReplacing and
	 * showTransitions values, set when it was queued.
	 */
	protected Vector<Activity> waitHandleQueue = new Vector<Activity>(3, 2);
	protected GLImageLoaderManager loaderManager = new GLImageLoaderManager();// 动态贴图加载

	public Controller() {
	}

	private void addWaitHandlerQueue(Activity inActive, boolean isReplacing,
			boolean showTransitions) {
		// The mode is stored on the activity itself, so queueing the same instance twice leaves
		// both entries with the last mode.
		inActive.isReplacing = isReplacing;
		inActive.showTransitions = showTransitions;
		waitHandleQueue.addElement(inActive);
	}

	private void setCurrent(Activity inActive, boolean showTransitions) {
		// The first activity handled becomes the root.
		if (current == null) {
			root = inActive;
		} else {
			// Replacing the root makes the newcomer the root, so backToTop still stops at the
			// bottom screen.
			if (current == root) {
				root = inActive;
			}
			// Splices the newcomer into current's place: with A<-B current, replacing B with C
			// gives A.next = C and C.prev = A, and B loses its prev.
			if (current.prev != null) {
				current.prev.next = inActive;
			}
			inActive.prev = current.prev;// currentActive可能是控制器中中间的
			current.prev = null;
		}
		Activity lastActive = current;
		current = inActive;
		current.setController(this);
		current.addToController(this);
		// 修改transition的动画
		if (showTransitions) {
			if (current.isReplacing) {
				// The old screen's replace-out transition ends by destroying it, while the new
				// screen resumes through its own callback.
				if (lastActive != null) {
					lastActive.playTransitions(lastActive
							.transitionsReplaceOut(0.5f));
				}
				current.playTransitions(current.transitionsReplaceIn(0.5f));
			} else {
				current.playTransitions(current.transitionsShow(0.5f));
			}
		} else {
			if (lastActive != null) {
				// Without transitions the old screen is removed at once and the new one starts
				// updating in the same frame.
				lastActive.destroy();// 移除上一Activity
			}
			current.onResume();// 开始根据逻辑更新
		}
	}

	private void setNext(Activity inActive, boolean showTransitions) {
		// Pushes on top: with A current, showing B sets A.next = B and B.prev = A. A is paused, so
		// its updating() stops.
		current.next = inActive;
		current.next.prev = current;
		current.onPause();
		current = inActive;
		current.setController(this);
		current.addToController(this);

		// 修改transition的动画
		if (showTransitions) {
			current.playTransitions(current.transitionsShow(0.5f));
		} else {
			current.onResume();
		}

	}

	public void back(Activity inActive) {
		// Only the top activity can be popped; any other request is logged and ignored.
		if (current == null || current != inActive) {
			Debug.e("this controller is currentActivity != activity "
					+ inActive);
			return;
		}
		if (current.prev != null) {
			current = current.prev;
			if (current != null) {
				current.onResume();
			}// 显示后onResume
		} else {
			current = null;// 不执行切换逻辑, 使controller不起作用 不能backToTop
			Debug.e("this controller is last");
		}
	}

	public void backToTop() {

		// Each destroy() pops current through back(), so the loop ends at root. It also ends if
		// current becomes null.
		while (current != null) {
			if (current == root) {
				return;
			} else {
				// destroy() moves current back to its prev
				current.destroy();
			}
		}
	}

	public void clean() {
		super.clean();
		loaderManager.recycle();
		loaderManager = null;
		waitHandleQueue.clear();
		current = null;
		root = null;
	}

	public void cleanAllActivity() {
		backToTop();
		current.destroy();
	}

	public Activity getCurrent() {
		return current;
	}

	public float getLoaderProgress() {
		return loaderManager.getLoadProgress();
	}

	public Activity getRoot() {
		return root;
	}

	public void handle(Event e) {
		if (waitHandleQueue.size() == 0) {
			super.handle(e);// 模拟在切换Activity时子元素阻塞，Activity动画中
		}
	}

	protected void handleWaitActivity() {
		if (waitHandleQueue.size() > 0) {
			Activity temp = waitHandleQueue.elementAt(0);
			// The head entry stays queued while current transitions. onResume() or destroy()
			// clears transitionsing so it can proceed.
			if (current != null && current.transitionsing) {
				return;// 切换中
			}
			waitHandleQueue.removeElementAt(0);
			// Cases: with no current, a show makes the entry the root without a transition, while
			// an enabled replace is logged and dropped. With a current, an enabled replace swaps
			// it in place. Any other entry, including a replace whose enableReplace is false, is
			// pushed on top.
			if ((temp.isReplacing && temp.enableReplace) || current == null) {// 替换
				if ((current == null && temp.isReplacing && temp.enableReplace)) {
					Debug.e(this, "Controller  replace current == null activity="
									+ temp);
				} else {
					setCurrent(temp,
							current == null ? false : temp.showTransitions);
				}
			} else {
				setNext(temp, temp.showTransitions);// 下一个场景
			}
		}
	}

	protected void init() {
		super.init();
		this.setKeyEnabled(true);
		this.setTouchEnabled(true);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/**
	 * 替换当前Activity
	 */
	public void replace(Activity inActive) {
		replace(inActive, true);
	}

	/**
	 * 替换当前Activity
	 */
	public void replace(Activity inActive, boolean showTransitions) {
		this.addWaitHandlerQueue(inActive, true, showTransitions);
	}

	public Scene scene() {
		Scene scene = Scene.create();
		scene.addChild(this);
		return scene;
	}

	public void setBackgroundVisible(boolean vis) {
	}

	public void show(Activity inActive) {
		show(inActive, true);
	}

	/**
	 * 显示下一个Activity
	 */
	public void show(Activity inActive, boolean showTransitions) {
		this.addWaitHandlerQueue(inActive, false, showTransitions);
	}

	public void showController(Controller newRoot) {
		GameDriver.getInstance().replaceScene(newRoot.scene());
	}

	public void update(float dt) {
		super.update(dt);
		// The queue is handled after children update, one entry per frame.
		handleWaitActivity();
	}
}
