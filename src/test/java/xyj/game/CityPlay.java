/*
 * Helpers shared by the city-screen tests, all static and stateless; the GameHarness passed in
 * carries all state. They read the hero's id, make the fake server push a new level and stamina,
 * and step game time until a condition holds. They also wait for a screen to finish opening,
 * search the scene tree for visible nodes and press the back key. await underlies shown, and
 * button narrows the depth-first search in inside to Button nodes.
 */
package xyj.game;

import java.util.function.BooleanSupplier;

import android.view.KeyEvent;

import com.qq.engine.scene.Node;

import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.window.control.button.Button;

/** What the tests of the city's pop-ups and menus share. */
public class CityPlay {

	/** The hero's role id, for the server's pushes to it. */
	public static int hero() {
		// Read from the client's HeroData singleton, not from the server's records, so it is the
		// id the client knows itself by.
		return HeroData.getInstance().id;
	}

	/** The server changes the hero's level and stamina and tells the client. */
	public static void property(GameHarness game, int level, int tili) {
		RoleArea roles = game.server.area(RoleArea.class);
		RoleArea.Hero h = roles.hero(hero());
		// The server record holds the level as a short, so a level above 32767 would wrap here.
		h.level = (short) level;
		h.tili = tili;
		// Without this push the client keeps its old values; only the server's record changed
		// above.
		roles.pushProperty(h);
	}

	/**
	 * Runs the game until the condition holds, for at most 10 s of game time; gives the server's
	 * threads some real time at each step, since game time runs far faster than the network.
	 */
	public static boolean await(GameHarness game, BooleanSupplier condition) {
		return game.runUntil(() -> {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag leaves the interrupt visible to the caller; this
				// step still goes on to check the condition.
				Thread.currentThread().interrupt();
			}
			return condition.getAsBoolean();
		}, 10000);
	}

	/** Waits until a screen of that class shows and its opening transition (0.5 s) is over. */
	public static <T> T shown(GameHarness game, Class<T> screen) {
		if (!await(game, () -> game.find(screen) != null)) {
			throw new AssertionError("no " + screen.getSimpleName());
		}
		// 600 ms of game time covers the 0.5 s opening transition with 100 ms to spare, so later
		// taps land on a settled screen.
		game.run(600);
		// Looked up again rather than taken from the wait, so the node returned is the one present
		// after the transition.
		return game.find(screen);
	}

	/** The visible button with that flag inside the node, or null. */
	public static Button button(Node node, int flag) {
		return inside(node, Button.class, flag);
	}

	/** The first visible node of that class inside the node (itself included), with that flag if a button. */
	public static <T> T inside(Node node, Class<T> type, int flag) {
		// A hidden node hides its whole subtree: the search neither returns it nor looks inside
		// it.
		if (node == null || !node.isVisible()) {
			return null;
		}
		// A node that is not a Button matches on class alone and its flag is ignored; a Button
		// failing the flag check is still searched below.
		if (type.isInstance(node) && (!(node instanceof Button) || ((Button) node).getFlag() == flag)) {
			return type.cast(node);
		}
		// Children are visited in list order, depth first, so the first match in that order wins;
		// a null child list counts as no children.
		for (int i = 0; node.getChildrens() != null && i < node.getChildrens().size(); i++) {
			T found = inside(node.getChildrens().get(i), type, flag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses and releases the device's back key. */
	public static void back(GameHarness game) {
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// 100 ms of game time lets the client handle the key before the caller looks at the
		// screen.
		game.run(100);
	}
}
