/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qq.engine.scene.Scene;
import com.qq.engine.view.Screen;

/**
 * Starts the game in an Activity: gives it a view that hands touches (scaled to the game space)
 * to the driver, launches the first scene when the game first resumes, and pauses and resumes
 * the game loop with the Activity.
 */
public abstract class GameLauncher {

	private static GameLauncher instance;

	protected final Activity activity;
	private final GameDriver driver;
	private boolean launched;
	private boolean paused;

	/** The plain view the game shows in; it forwards touches in game space. */
	private static class GameView extends View {
		GameView(Context context) {
			super(context);
			setFocusableInTouchMode(true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			float sx = getWidth() > 0 ? Screen.GAME_W / (float) getWidth() : 1;
			float sy = getHeight() > 0 ? Screen.GAME_H / (float) getHeight() : 1;
			int x = (int) (ev.getX() * sx);
			int y = (int) (ev.getY() * sy);
			GameDriver driver = GameDriver.getInstance();
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				driver.touchBegan(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				driver.touchMoved(x, y);
				break;
			case MotionEvent.ACTION_UP:
				driver.touchEnded(x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
				driver.touchInterrupted();
				break;
			}
			return true;
		}
	}

	protected GameLauncher(Activity activity, int screenW, int screenH) {
		instance = this;
		this.activity = activity;
		GameDriver.ANDROID_ACTIVITY = activity;
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Screen.set(screenW, screenH, Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
		driver = new GameDriver();
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(new GameView(activity));
		GameDriver.gameEditInputView = new EditText(activity);
		GameDriver.gameEditInputView.setVisibility(View.INVISIBLE);
		frame.addView(GameDriver.gameEditInputView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(frame);
	}

	public static GameLauncher getInstance() {
		return instance;
	}

	public abstract Scene createReloadScene();

	public void init() {
	}

	/** Shows the first scene; called when the game first resumes. */
	public abstract void launchScene();

	public void onPause() {
		paused = true;
		GameDriver.outGame = true;
		driver.stop();
	}

	/**
	 * Launches the first scene on the first call; after a pause, shows the reloading scene over
	 * the game until it closes itself.
	 */
	public void onResume() {
		GameDriver.outGame = false;
		if (!launched) {
			launched = true;
			launchScene();
		} else if (paused) {
			driver.showReloadingScene(createReloadScene());
		}
		paused = false;
		driver.start();
	}

	public void onDestroy() {
		driver.end();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return driver.key(event);
	}

	public void quitGame() {
		activity.finish();
	}

	public void runOnUIThread(Runnable r) {
		activity.runOnUiThread(r);
	}
}
