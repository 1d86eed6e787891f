/*
 * Helpers for tests of screens that open over the city: entering the city at a chosen level,
 * finding buttons by flag and labels by text in the scene tree, tapping a key once it shows, and
 * stopping the connection along with the game. Searches walk Node.getChildrens recursively over a
 * copied list. Button lookups skip invisible subtrees. key takes the last screen findAll returns
 * as the topmost, and tap polls key for up to 5000 ms before tapping it.
 */
package xyj.game.square;

import java.io.IOException;
import java.util.ArrayList;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import gameserver.LoginArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.game.square.notice.NoticeView;
import xyj.net.NetSystem;
import xyj.welcome.login.ServerView;
import xyj.window.control.button.Button;
import xyj.window.control.lable.MultiTextLable;

/** Finds what a screen shows, for the tests of the city's screens that open over the city. */
public class ScreenPlay {

	/**
	 * Enters the city as GameHarness.enterCity does, with a hero of that level: the server knows
	 * the level before the role logs in, so no level-up shows in the city. The day's notices are closed.
	 */
	public static GameHarness enterCity(int level) throws IOException {
		GameHarness game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		// The level goes on the server's hero record right after the role is created and before
		// login, so the client receives it with the role.
		game.server.area(RoleArea.class).hero(login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0).id).level = (short) level;
		game.login("player", "secret");
		// The server screen must both exist and have finished starting before its button 4 is
		// tapped.
		if (!game.runUntil(() -> game.find(ServerView.class) != null && game.find(ServerView.class).isOnStarting(), 10000)) {
			throw new AssertionError("no server screen");
		}
		game.tap(game.button(4));
		if (!game.runUntil(() -> game.find(CitySquare.class) != null, 30000)) {
			throw new AssertionError("no city square");
		}
		// Below level 3 no notice shows, so tapping its key would time out and fail the test.
		if (level >= 3) {
			tap(game, NoticeView.class, 3); // closes the day's notices, shown from level 3
		}
		return game;
	}

	/**
	 * Closes the game's connection, then the game and the server: the client's connection outlives
	 * the game, and the next test of the class would reuse it.
	 */
	public static void stop(GameHarness game) {
		// The connection is closed before the game stops.
		NetSystem.close();
		game.stop();
	}

	/** The visible button with that flag (its UI key) on the topmost visible screen of that class, or null. */
	public static Button key(GameHarness game, Class<? extends Node> screen, int flag) {
		java.util.List<? extends Node> screens = game.findAll(screen);
		// The last screen of the list is taken as the topmost; an empty list gives null.
		return screens.isEmpty() ? null : find(screens.get(screens.size() - 1), flag);
	}

	private static Button find(Node n, int flag) {
		// An invisible node hides its whole subtree, a matching button included.
		if (!n.isVisible()) {
			return null;
		}
		if (n instanceof Button && ((Button) n).getFlag() == flag) {
			return (Button) n;
		}
		// The child list is copied before the walk; a null list counts as no children.
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : new ArrayList<Node>(n.getChildrens())) {
			Button b = find(c, flag);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/**
	 * The last visible button with that flag under the node, or null: a screen's own key comes
	 * after the keys of the views it holds.
	 */
	public static Button last(Node n, int flag) {
		// Unlike find, the node itself is matched even when hidden; only its invisible children
		// are skipped.
		Button found = n instanceof Button && ((Button) n).getFlag() == flag ? (Button) n : null;
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : new ArrayList<Node>(n.getChildrens())) {
			Button b = c.isVisible() ? last(c, flag) : null;
			// A later match replaces an earlier one, so the last in tree order wins: a view's key
			// followed by the screen's own key yields the screen's.
			found = b != null ? b : found;
		}
		return found;
	}

	/** The last visible text label that shows that text, or null. */
	public static TextLable text(GameHarness game, String text) {
		TextLable found = null;
		for (TextLable t : game.findAll(TextLable.class)) {
			// Every label is scanned and the last match kept.
			if (text.equals(t.getText())) {
				found = t;
			}
		}
		return found;
	}

	/** The last visible button that shows that text (a list's row, a grid's cell), or null. */
	public static Button holding(GameHarness game, String text) {
		Button found = null;
		for (Button b : game.findAll(Button.class)) {
			if (contains(b, text)) {
				found = b;
			}
		}
		return found;
	}

	private static boolean contains(Node n, String text) {
		// contains checks no visibility itself, so a match anywhere in the button's subtree
		// counts.
		if (n instanceof TextLable && text.equals(((TextLable) n).getText())) {
			return true;
		}
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : new ArrayList<Node>(n.getChildrens())) {
			if (contains(c, text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the game until that text shows; tells whether it did. */
	public static boolean shows(GameHarness game, String text) {
		// Looks for a whole-text match in single-line labels, then in MultiTextLable blocks, for
		// up to 5000 ms.
		return game.runUntil(() -> text(game, text) != null || box(game, text), 5000);
	}

	/** Whether a visible text block (a message box's) shows that text. */
	private static boolean box(GameHarness game, String text) {
		for (MultiTextLable t : game.findAll(MultiTextLable.class)) {
			if (text.equals(t.getText())) {
				return true;
			}
		}
		return false;
	}

	/** Taps that key of the topmost screen of that class, once it shows. */
	public static void tap(GameHarness game, Class<? extends Node> screen, int flag) {
		// Fails with the flag and screen name instead of tapping null.
		if (!game.runUntil(() -> key(game, screen, flag) != null, 5000)) {
			throw new AssertionError("no key " + flag + " on " + screen.getSimpleName());
		}
		// The key is looked up again at tap time, in case the tree changed after the poll.
		game.tap(key(game, screen, flag));
	}
}
