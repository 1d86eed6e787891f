/*
 * Shared steps for the square's feature tests: logging in and entering the city, waiting on
 * conditions while giving the server real time to answer, reading every text on screen, tapping
 * buttons by flag inside the topmost node of a class, and dragging the city with touch events.
 * until and settle interleave Thread.sleep with game.run, because replies arrive in real time
 * while game.run advances only game time. Tree walks copy each child list and skip invisible
 * subtrees. tapIn also waits until no reply is awaited.
 */
package xyj.game.square;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.engine.scene.Node;
import com.solderen.xdw.R;
import com.qq.engine.scene.TextLable;
import com.qq.engine.view.Screen;

import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.game.square.match.MatchView;
import xyj.game.square.square.SquareBuilding;
import xyj.resource.Strings;
import xyj.welcome.login.ServerView;
import xyj.window.Activity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;

/** What the square's feature tests share: reading the screen, confirming boxes, dragging the city. */
public class SquarePlay {

	/**
	 * GameHarness.enterCity, with waits that also give the server's replies real time: the
	 * harness's waits run game time only, and a reply can take tens of real milliseconds.
	 */
	public static GameHarness enterCity() throws IOException {
		return enter(start());
	}

	/** Starts the game at its login screen; the server knows account "player" with role "Hero". */
	public static GameHarness start() throws IOException {
		GameHarness game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		return game;
	}

	/**
	 * Logs in as "player", enters the last server and waits for the city square. The login is
	 * tried again when the server screen does not come (it sometimes closes at once: to report).
	 */
	public static GameHarness enter(GameHarness game) {
		// Logs in up to three times, stopping as soon as the server screen's button 4 shows; if it
		// never shows, tapIn below fails with its own message.
		for (int i = 0; i < 3 && buttonIn(game.find(ServerView.class), 4) == null; i++) {
			game.login("player", "secret");
			until(game, () -> buttonIn(game.find(ServerView.class), 4) != null);
		}
		tapIn(game, ServerView.class, 4);
		if (!until(game, () -> game.find(CitySquare.class) != null)) {
			throw new AssertionError("no city square");
		}
		return game;
	}

	/**
	 * Drags the city leftwards until the matchmaker (the third building of the back row) is on the
	 * screen, and taps it.
	 */
	public static void openMatchmaker(GameHarness game) {
		// Drags 800 units leftwards at height 270, which brings the back row's third building onto
		// the screen.
		drag(game, 1100, 270, 300, 270);
		tapIn(game, SquareBuilding.class, 2);
		// The matchmaker counts as open once the fourth entry of the wedding match tips shows.
		if (!shows(game, Strings.getStringArray(R.array.wedding_match_tip)[3])) {
			throw new AssertionError("no matchmaker");
		}
	}

	/** Runs the game until the condition holds, for at most 10 s of game time and 1 s of real time more. */
	public static boolean until(GameHarness game, BooleanSupplier condition) {
		// The condition is checked before each round and once more after the last, so a condition
		// already true costs no time.
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than cutting the wait short.
				throw new AssertionError(e);
			}
			game.run(100);
		}
		return condition.getAsBoolean();
	}

	/** Lets a request that was sent reach the server, and its reply come back: 0.3 s real, 1 s game time. */
	public static void settle(GameHarness game) {
		// Unlike until, it has no condition and always runs all ten rounds.
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			game.run(100);
		}
	}

	/** The id of the role "Hero" that enterCity plays. */
	public static int hero(GameHarness game) {
		// Looks the role up by name on the server, so it is whatever role start created as "Hero".
		return game.server.area(LoginArea.class).roleNamed("Hero").id;
	}

	/** Every text on the screen: labels, multi-line labels and the message shown. */
	public static List<String> texts(GameHarness game) {
		List<String> list = new ArrayList<String>();
		// Only visible nodes are read; a MessageItemString gives its title field, and null texts
		// may be listed, which shows filters out.
		for (Node n : game.visibleNodes()) {
			if (n instanceof TextLable) {
				list.add(((TextLable) n).getText());
			} else if (n instanceof MultiTextLable) {
				list.add(((MultiTextLable) n).getText());
			} else if (n instanceof MessageItemString) {
				list.add(((MessageItemString) n).title);
			}
		}
		return list;
	}

	/** Runs the game until a text on the screen holds that part. */
	public static boolean shows(GameHarness game, String part) {
		// Matches a part of a text, unlike ScreenPlay.shows, which needs the whole text.
		return until(game, () -> texts(game).stream().anyMatch(t -> t != null && t.contains(part)));
	}

	/**
	 * Taps the button with that flag inside the topmost node of that class (a screen, a box), once
	 * it shows, its screen has finished opening and no reply is awaited, still so a frame later (a
	 * request sent this frame shows its waiting layer the next).
	 */
	public static void tapIn(GameHarness game, Class<? extends Node> parent, int flag) {
		// Ready means the button shows inside the topmost node, no waiting layer is up, and, if
		// that node is an Activity, it has finished opening.
		BooleanSupplier ready = () -> buttonIn(top(game, parent), flag) != null && !WaitingShow.isShowing
				&& (!(top(game, parent) instanceof Activity) || ((Activity) top(game, parent)).isOnStarting());
		// The second until runs 100 ms of game time before each check, so readiness must still
		// hold a frame later; a request sent in the frame that first looked ready shows its
		// waiting layer only in the next one.
		if (!until(game, ready) || !until(game, () -> {
			game.run(100);
			return ready.getAsBoolean();
		})) {
			throw new AssertionError("no button " + flag + " in " + parent.getSimpleName());
		}
		// The button is looked up once more at tap time.
		game.tap(buttonIn(top(game, parent), flag));
	}

	/** The topmost (last shown) visible node of that class, or null: a box that closes stays a moment under a new one. */
	private static Node top(GameHarness game, Class<? extends Node> type) {
		List<? extends Node> all = game.findAll(type);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** The visible button with that flag inside that node, or null. */
	public static Button buttonIn(Node parent, int flag) {
		// The parent itself is never matched, only its visible descendants, searched depth-first;
		// a null parent gives null.
		if (parent != null && parent.getChildrens() != null) {
			for (Node c : new ArrayList<Node>(parent.getChildrens())) {
				if (c.isVisible()) {
					Button b = c instanceof Button && ((Button) c).getFlag() == flag ? (Button) c : buttonIn(c, flag);
					if (b != null) {
						return b;
					}
				}
			}
		}
		return null;
	}

	/** The visible nodes of that class inside that node, in the order of the tree. */
	public static <T> List<T> nodesIn(Node parent, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (parent != null && parent.getChildrens() != null) {
			for (Node c : new ArrayList<Node>(parent.getChildrens())) {
				if (c.isVisible()) {
					// A match is listed before its own descendants, and its children are still
					// searched, so nested matches all appear.
					if (type.isInstance(c)) {
						list.add(type.cast(c));
					}
					list.addAll(nodesIn(c, type));
				}
			}
		}
		return list;
	}

	/** Drags across the game space from one point to another, as a finger does. */
	public static void drag(GameHarness game, float x1, float y1, float x2, float y2) {
		// The game's view is the first child of the first child of the content view; touch events
		// are dispatched to it directly.
		View view = ((ViewGroup) ((ViewGroup) game.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Scales game units to view pixels, using 1 while the view has no size yet. For example, a
		// view twice GAME_W wide gives sx 2, so x 1100 becomes 2200.
		float sx = view.getWidth() > 0 ? view.getWidth() / (float) Screen.GAME_W : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / (float) Screen.GAME_H : 1;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * sx, y1 * sy, 0));
		// Ten moves at even steps, 20 ms of event time apart, each followed by 20 ms of game time;
		// from 1100 to 300 each step moves 80 units.
		for (int i = 1; i <= 10; i++) {
			float x = x1 + (x2 - x1) * i / 10, y = y1 + (y2 - y1) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x * sx, y * sy, 0));
			game.run(20);
		}
		// The up comes 220 ms after the down, 20 ms after the last move, and the 500 ms of game
		// time that follows lets the drag finish.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x2 * sx, y2 * sy, 0));
		game.run(500);
	}
}
