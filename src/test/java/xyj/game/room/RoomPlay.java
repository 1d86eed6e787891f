/*
 * Helpers shared by the room and battle tests for reaching and driving the room screens. enter()
 * seeds the server with animations, an account, a hero and, optionally, a worn weapon; it then
 * logs in, picks a server and waits for the city. openRooms then opens the arena or dungeon list.
 * shows() and settle() wait until a screen is ready and no reply is pending, while button(),
 * hasText() and tap() find buttons in the scene tree by UI key or label text. Tests must end with
 * stop(), which closes the network before the game.
 */
package xyj.game.room;

import java.io.IOException;
import java.util.ArrayList;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import game.battle.BattleView;
import gameserver.BagArea;
import gameserver.LoginArea;
import gameserver.ResourceArea;
import xyj.GameHarness;
import xyj.game.square.CitySquare;
import xyj.game.square.square.SquareBuilding;
import xyj.game.room.arena.ArenaListView;
import xyj.game.room.duplicate.pass.list.DupListView;
import xyj.net.NetSystem;
import xyj.welcome.login.ServerView;
import xyj.window.Activity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.message.MessageItemString;

/** Plays the way to the room screens, for the room and battle tests. */
public class RoomPlay {

	/**
	 * Enters the city as GameHarness.enterCity does, with the hero wearing a weapon or not. The
	 * heroes' animations are on the server before the city first asks for them (and, having
	 * failed, would not ask again in the battle).
	 */
	public static GameHarness enter(boolean armed) throws IOException {
		GameHarness game = GameHarness.start();
		for (String name : new String[] { "male_b", "male_h" }) {
			game.server.area(ResourceArea.class).addAnimation(name);
		}
		LoginArea login = game.server.area(LoginArea.class);
		LoginArea.Role hero = login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		if (armed) {
			// The staff is worn, not only bagged, and the arena start check needs a worn weapon.
			game.server.area(BagArea.class).wear(hero.id, new BagArea.Item(1, "Staff", 2, 1));
		}
		game.login("player", "secret");
		shows(game, ServerView.class);
		// Taps button 4 of the server screen, which leads on to the city waited for below.
		game.tap(game.button(4));
		if (!game.runUntil(() -> game.find(CitySquare.class) != null, 30000)) {
			throw new AssertionError("no city square");
		}
		return game;
	}

	/**
	 * Closes the game's connection, then the game: GameHarness.stop alone leaves the client's
	 * connection (which outlives the test) open, and the next test of the class reuses it.
	 */
	public static void stop(GameHarness game) {
		NetSystem.close();
		game.stop();
	}

	/** Waits until a screen of that class shows and takes touches, with no reply awaited. */
	public static void shows(GameHarness game, Class<? extends Activity> screen) {
		// Fails after a limit of 30000 if the screen never appears or never reports isOnStarting.
		if (!game.runUntil(() -> game.find(screen) != null && game.find(screen).isOnStarting(), 30000)) {
			throw new AssertionError("no " + screen.getSimpleName());
		}
		settle(game);
	}

	/** Runs the game until it waits for no reply. */
	public static void settle(GameHarness game) {
		// Running 100 first gives a just-sent request time to raise the waiting indicator before
		// it is polled. The result of the 5000 wait is ignored, so settle never fails.
		game.run(100);
		game.runUntil(() -> !WaitingShow.isShowing, 5000);
	}

	/** Taps the button of that flag (its UI key) on the screen of that class. */
	public static void tap(GameHarness game, Class<? extends Node> screen, int flag) {
		game.tap(button(game.find(screen), flag));
	}

	/** The visible button of that flag in that node's tree, or null. */
	public static Button button(Node n, int flag) {
		// A pre-order search: the node itself is checked before its children, and its own
		// visibility is not checked. A hidden child is skipped along with its whole subtree.
		if (n instanceof Button && ((Button) n).getFlag() == flag) {
			return (Button) n;
		}
		// A null child list is treated as empty.
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : n.getChildrens()) {
			Button b = c.isVisible() ? button(c, flag) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** The visible button in that node's tree that shows that text, or null. */
	public static Button button(Node n, String text) {
		// Unlike the flag search, this one rejects a null or hidden node itself and checks the
		// children before the node, so the deepest matching button is returned.
		if (n == null || !n.isVisible()) {
			return null;
		}
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : n.getChildrens()) {
			Button b = button(c, text);
			if (b != null) {
				return b;
			}
		}
		// A Button matches when some visible label beneath it shows the text.
		return n instanceof Button && hasText(n, text) ? (Button) n : null;
	}

	/** Whether that node's tree shows a label with that text. */
	public static boolean hasText(Node n, String text) {
		// The node's own visibility is not checked, only its children's, and |= keeps walking the
		// remaining children after a match.
		boolean found = n instanceof TextLable && text.equals(((TextLable) n).getText());
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : n.getChildrens()) {
			found |= c.isVisible() && hasText(c, text);
		}
		return found;
	}

	/** Another player the server knows. */
	public static LoginArea.Role bot(GameHarness game, String name) {
		LoginArea login = game.server.area(LoginArea.class);
		// Made with role byte 1, where the hero is made with 0.
		return login.addRole(login.addAccount(name, "x"), name, (byte) 1);
	}

	/** Taps the city's arena, or dungeon, building and waits for its room list. */
	public static void openRooms(GameHarness game, boolean arena) {
		SquareBuilding b = game.find(SquareBuilding.class);
		game.tap(arena ? b.getArenaBtn() : b.getDupBtn());
		Class<? extends RoomListActivity> screen = arena ? ArenaListView.class : DupListView.class;
		shows(game, screen);
		// The list screen shows before its rooms arrive, so roomInfos being set marks the list
		// answer as received.
		if (!game.runUntil(() -> game.find(screen).roomInfos != null, 5000)) {
			throw new AssertionError("no rooms listed");
		}
	}

	/** The text of the message the game shows next, or null. */
	public static String message(GameHarness game) {
		// If the 5000 wait times out, null is returned.
		game.runUntil(() -> game.find(MessageItemString.class) != null, 5000);
		MessageItemString m = game.find(MessageItemString.class);
		return m == null ? null : m.title;
	}

	/** Waits until the battle shows; its loading downloads on real threads, so it gets real time too. */
	public static void battle(GameHarness game) throws InterruptedException {
		// At most 100 rounds of 500 game time and 200 ms of real sleep, up to 20 s of real
		// waiting, before shows() applies its own 30000 limit.
		for (int i = 0; i < 100 && game.find(BattleView.class) == null; i++) {
			game.run(500);
			Thread.sleep(200);
		}
		shows(game, BattleView.class);
	}
}
