/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.qq.engine.action.ActionManger;
import com.qq.engine.action.Scheduler;
import com.qq.engine.events.Event;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Scene;

/**
 * Runs the game loop on the main looper at the set frame rate: scheduler updates, running
 * actions, the scene tree's update, then a draw of the visible tree. Hands touches and keys to
 * the scene on top.
 */
public class GameDriver {

	/** The Activity that the game runs in. */
	public static Activity ANDROID_ACTIVITY;
	/** True while the game is in the background. */
	public static boolean outGame;
	/** The Android text field that the game's edit fields type into. */
	public static EditText gameEditInputView;

	private static GameDriver instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Graphics graphics = new Graphics();
	private final Runnable frame = new Runnable() {
		public void run() {
			if (running) {
				frame(1f / fps);
				handler.postDelayed(this, 1000 / fps);
			}
		}
	};
	private int fps = 30;
	private boolean running;
	private Scene scene;
	private Scene nextScene;
	private Scene reloadingScene;
	private ArrayList<Node> touched = new ArrayList<Node>();

	GameDriver() {
		instance = this;
	}

	public static GameDriver getInstance() {
		return instance;
	}

	public static void runOnUIThread(Runnable r) {
		GameLauncher.getInstance().runOnUIThread(r);
	}

	/** The fps counter is part of the drawing, which the stand-in leaves out. */
	public void setDrawFps(boolean draw) {
	}

	public void setGameFps(int fps) {
		this.fps = fps;
	}

	/** The scene takes over at the start of the next frame; the one before is cleaned. */
	public void replaceScene(Scene scene) {
		nextScene = scene;
	}

	/** The scene that the driver shows now. */
	public Scene getRunningScene() {
		return scene;
	}

	void showReloadingScene(Scene s) {
		reloadingScene = s;
		s.onEnter();
	}

	public void closeReloadingScene() {
		if (reloadingScene != null) {
			reloadingScene.onExit();
			reloadingScene.clean();
			reloadingScene = null;
		}
	}

	void start() {
		if (!running) {
			running = true;
			handler.post(frame);
		}
	}

	void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	/** Ends the game: the loop stops, the scene shown is cleaned and the scheduler emptied. */
	void end() {
		stop();
		closeReloadingScene();
		if (scene != null) {
			scene.onExit();
			scene.clean();
			scene = null;
		}
		Scheduler.getInstance().clear();
	}

	void frame(float dt) {
		if (nextScene != null) {
			Scene old = scene;
			scene = nextScene;
			nextScene = null;
			touched.clear();
			if (old != null) {
				old.onExit();
				old.clean();
			}
			scene.onEnter();
		}
		Scheduler.getInstance().update(dt);
		ActionManger.getInstance().update(dt);
		if (scene != null) {
			scene.updating(dt);
			scene.visit(graphics);
		}
		if (reloadingScene != null) {
			reloadingScene.updating(dt);
		}
		if (reloadingScene != null) {
			reloadingScene.visit(graphics);
		}
	}

	private Scene top() {
		return reloadingScene != null ? reloadingScene : scene;
	}

	void touchBegan(int x, int y) {
		touched.clear();
		if (top() != null) {
			Event e = new Event(Event.TOUCH_BEGAN, x, y, 0);
			top().handle(e);
			touched.addAll(e.claimed);
		}
	}

	void touchMoved(int x, int y) {
		for (Node n : new ArrayList<Node>(touched)) {
			n.onTouchMoved(x, y);
		}
	}

	void touchEnded(int x, int y) {
		ArrayList<Node> list = touched;
		touched = new ArrayList<Node>();
		for (Node n : list) {
			n.onTouchEnded(x, y);
		}
	}

	void touchInterrupted() {
		ArrayList<Node> list = touched;
		touched = new ArrayList<Node>();
		for (Node n : list) {
			n.onTouchInterrupted();
		}
	}

	boolean key(KeyEvent ev) {
		if (top() == null || (ev.getAction() != KeyEvent.ACTION_DOWN && ev.getAction() != KeyEvent.ACTION_UP)) {
			return false;
		}
		Event e = new Event(ev.getAction() == KeyEvent.ACTION_DOWN ? Event.KEY_DOWN : Event.KEY_UP, 0, 0, ev.getKeyCode());
		top().handle(e);
		return e.isSwallowed();
	}
}
