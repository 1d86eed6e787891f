/*
 * show(), cancel() and clean() only set a pending flag. update() copies that flag into isShowing
 * when it differs and then shows or hides the registered layer, so a change takes effect at the
 * next update. Registering a layer applies the current isShowing to it at once.
 */
package xyj.window;

public class WaitingShow {
	public static final int SHOW_MAX_TIME = 60 * 6000;
	public static boolean isShowing;
	private static WaitingShowLayer mWaitingShowLayer;
	private static boolean waitHandler;

	/**
	 * 取消显示
	 */
	public static void cancel() {
		remove();
	}

	public static void clean() {
		remove();
	}

	public static WaitingShowLayer getWaitingShowLayer() {
		return mWaitingShowLayer;
	}

	private static void handleWait() {
		if (mWaitingShowLayer != null) {
			if (isShowing) {
				mWaitingShowLayer.show();
			} else {
				mWaitingShowLayer.hide();
			}
		}
	}

	private static void remove() {
		waitHandler = false;
	}

	public static void setWaitingShowLayer(WaitingShowLayer mwsa) {
		WaitingShow.mWaitingShowLayer = mwsa;
		handleWait();
	}

	public static void show() {
		waitHandler = true;
	}

	public static void update() {
		// The layer is touched only when the value changes.
		if (waitHandler != isShowing) {
			isShowing = waitHandler;
			handleWait();
		}
	}
}
