/*
 * Adds to GameHarness the reads and actions the entry tests need: finding text on screen, tapping
 * a flagged button inside a node or on a screen class, pressing keys, and logging in and entering
 * the city. The screen-class tap, login and enterCity all wait through await before they act. On
 * failure they throw an AssertionError, some after printing the visible tree.
 */
package xyj;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import android.view.KeyEvent;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.game.square.CitySquare;
import xyj.welcome.login.LoginView;
import xyj.welcome.login.ServerView;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;

/** What the entry tests do and read beyond GameHarness: texts on the screen, keys, the way in. */
public final class PlayerActions {

	private PlayerActions() {
	}

	/** Whether a visible label, text block or passing message shows that text. */
	public static boolean shows(GameHarness game, String text) {
		for (Node n : game.visibleNodes()) {
			// Only these three node kinds have their text read, and a match is a substring, so
			// "Hero" also matches "Heroes".
			String t = n instanceof TextLable ? ((TextLable) n).getText()
					: n instanceof MultiTextLable ? ((MultiTextLable) n).getText()
							: n instanceof MessageItemString ? ((MessageItemString) n).title : null;
			if (t != null && t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Taps the visible button with that flag (its UI key) inside the node: a menu, a box. */
	public static void tap(GameHarness game, Node in, int flag) {
		Button b = button(in, flag);
		if (b == null) {
			throw new AssertionError("no button " + flag + " in " + in);
		}
		game.tap(b);
	}

	/** Waits until the screen of that class shows, loaded, with that button; then taps it. */
	public static void tap(GameHarness game, Class<? extends Node> screen, int flag) {
		// Also waits until no LoadActivity node is visible, so a button found while that node
		// shows is not tapped yet.
		if (!await(game, () -> button(game.find(screen), flag) != null && game.find(LoadActivity.class) == null)) {
			// On failure the whole visible tree is printed before the error, to show what was on
			// screen instead.
			game.print();
			throw new AssertionError("no button " + flag + " on " + screen.getSimpleName());
		}
		tap(game, game.find(screen), flag);
	}

	/** The visible button with that flag inside the node, or null. */
	public static Button button(Node n, int flag) {
		// Preorder search: an invisible node hides its subtree, and the first matching button
		// found wins.
		if (n == null || !n.isVisible()) {
			return null;
		}
		if (n instanceof Button && ((Button) n).getFlag() == flag) {
			return (Button) n;
		}
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : new ArrayList<Node>(n.getChildrens())) {
			Button b = button(c, flag);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** Presses and releases a key, as on the device. */
	public static void key(GameHarness game, int keyCode) {
		// DOWN then UP go through the Activity, as the device's keys would, and the game is run
		// 100 ms to handle them.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		game.run(100);
	}

	/**
	 * Runs the game until the condition holds, for at most 20 s of real time: replies and loads
	 * come on other threads in real time, while the game's time runs much faster.
	 */
	public static boolean await(GameHarness game, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		// Each pass is one runUntil of 1000 ms of game time, and the real-time limit is checked
		// only between passes, so the wait can run somewhat past 20 s.
		while (!game.runUntil(condition, 1000)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
		}
		return true;
	}

	/** Logs in on the login screen once it shows. */
	public static void login(GameHarness game, String account, String password) {
		// The result of this wait is not checked, because game.login waits again, up to 30 s, and
		// throws if no login screen shows.
		await(game, () -> game.find(LoginView.class) != null && game.find(LoginView.class).isOnStarting());
		game.login(account, password);
	}

	/** Logs in as "player" (password "secret"), enters the last server and waits for the city. */
	public static void enterCity(GameHarness game) {
		// Unlike GameHarness.enterCity, this adds no account, so the server must already know
		// "player" with password "secret".
		login(game, "player", "secret");
		tap(game, ServerView.class, 4);
		if (!await(game, () -> game.find(CitySquare.class) != null)) {
			game.print();
			throw new AssertionError("no city square");
		}
	}
}
