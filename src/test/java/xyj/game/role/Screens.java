/*
 * Helpers for the role screens' tests. city enters the city and waits out the waiting indicator;
 * tap and shows step game time until a button or text appears and no reply is pending. text finds
 * a label by its exact text, and stop closes the network connection before the harness.
 * WaitingShow.isShowing is the shared sign that a request is still unanswered, so most waits also
 * need it false.
 */
package xyj.game.role;

import java.io.IOException;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.net.NetSystem;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;

/** What the role screens' tests share: entering the city, and finding and tapping texts. */
public class Screens {

	/** Enters the city and waits until the requests sent on entering it are answered. */
	public static GameHarness city() throws IOException {
		GameHarness game = GameHarness.enterCity();
		// The wait's result is not checked; a city still waiting after 10 s is returned as it is.
		game.runUntil(() -> !WaitingShow.isShowing, 10000);
		return game;
	}

	/** The visible button with that flag inside the first visible node of that class, or null. */
	public static Button button(GameHarness game, Class<? extends Node> in, int flag) {
		return PlayerActions.button(game.find(in), flag);
	}

	/** Taps the button with that flag inside the first visible node of that class. */
	public static void tap(GameHarness game, Class<? extends Node> in, int flag) {
		// Waits up to 5 s for the button and for no pending reply; its result is ignored, and the
		// button is looked up again for the tap.
		game.runUntil(() -> button(game, in, flag) != null && !WaitingShow.isShowing, 5000);
		game.tap(button(game, in, flag));
	}

	/**
	 * Closes the game's connection, then the game: left open, the connection (which outlives the
	 * test) is taken up by the next test of the class.
	 */
	public static void stop(GameHarness game) {
		NetSystem.close();
		game.stop();
	}

	/** The visible label with that text, or null. */
	public static TextLable text(GameHarness game, String text) {
		for (TextLable l : game.findAll(TextLable.class)) {
			// The whole text must match exactly; the first such label in findAll's order is
			// returned.
			if (text.equals(l.getText())) {
				return l;
			}
		}
		return null;
	}

	/** Taps the visible label with that text, as a player taps the button it names. */
	public static void tap(GameHarness game, String text) {
		TextLable l = text(game, text);
		if (l == null) {
			throw new AssertionError("no \"" + text + "\" on the screen");
		}
		game.tap(l);
	}

	/** Runs the game until that text shows and no reply is awaited; tells whether it did. */
	public static boolean shows(GameHarness game, String text) {
		// Both must hold at the same check: a text shown while a reply is still pending keeps the
		// wait going.
		return game.runUntil(() -> PlayerActions.shows(game, text) && !WaitingShow.isShowing, 5000);
	}
}
