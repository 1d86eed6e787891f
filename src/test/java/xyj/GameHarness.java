package xyj;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qq.engine.GameDriver;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.view.Screen;

import gameserver.GameServer;
import gameserver.LoginArea;
import xyj.config.XConfig;
import xyj.game.square.CitySquare;
import xyj.welcome.login.LoginView;
import xyj.welcome.login.ServerView;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.button.Button;

/**
 * Starts the game as its users do and plays it as they do: the game server stand-in on the
 * address of the client's settings file, XYJApplication through its lifecycle, the game loop on
 * the main looper, and taps and keys through the launcher's view.
 */
public class GameHarness {

	public XYJApplication activity;
	private ActivityController<XYJApplication> controller;
	public GameServer server;

	/** Starts the server stand-in at the port of the client's settings, then the game. */
	public static GameHarness start() throws IOException {
		GameHarness h = new GameHarness();
		// The device that the host stands for: a mounted SD card, and sounds that play.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Game logs go to the console only when the JVM runs with -Dlog=true.
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		// Every sound gets a duration of 3600000 ms (an hour) and no preparation delay, so the
		// shadow media player has media to play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The settings must be read before DEFAULT_IP is parsed. The port is the text after its
		// last colon, so a value ending in ":9000" gives 9000.
		XConfig.readIPSetting();
		h.server = GameServer.start(Integer.parseInt(XConfig.DEFAULT_IP.substring(XConfig.DEFAULT_IP.lastIndexOf(':') + 1)));
		// The server is started before setup() runs the Activity through create, start and resume,
		// so it already listens when the game starts.
		h.controller = Robolectric.buildActivity(XYJApplication.class).setup();
		h.activity = h.controller.get();
		return h;
	}

	/** Closes the game through the Activity's lifecycle, then the server. */
	public void stop() {
		// The Activity is wound down in lifecycle order first, then the game's network is closed,
		// then the server it was talking to.
		controller.pause().stop().destroy();
		xyj.net.NetSystem.close();
		GameServer.stop();
	}

	/** Runs the game for that much game time. */
	public void run(long millis) {
		// The main looper is paused: idleFor moves its clock by that much and runs every task that
		// falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the game until the condition holds, for at most the given game time; tells whether it
	 * held. Each step also gives the server's replies, which travel on real threads, real time to
	 * arrive.
	 */
	public boolean runUntil(BooleanSupplier condition, long maxMillis) {
		// Checks before each 100 ms step and once more at the end. With maxMillis 5000 that is at
		// most 50 steps, and with 0 it is only the final check.
		for (long t = 0; t < maxMillis; t += 100) {
			if (condition.getAsBoolean()) {
				return true;
			}
			run(100);
			try {
				// The game's clock is simulated but the server's threads are not, so 10 ms of real
				// sleep per step lets their replies reach the looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag rather than dropping it, and the loop carries on.
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	public Node scene() {
		return GameDriver.getInstance().getRunningScene();
	}

	/** The visible nodes of the screen, parents before children. */
	public List<Node> visibleNodes() {
		List<Node> list = new ArrayList<Node>();
		collect(scene(), list);
		return list;
	}

	private static void collect(Node n, List<Node> list) {
		// An invisible node hides its whole subtree, so nothing under it is collected.
		if (n == null || !n.isVisible()) {
			return;
		}
		list.add(n);
		if (n.getChildrens() != null) {
			// Iterating over a copy means a change to the children during the walk cannot break
			// the iteration.
			for (Node c : new ArrayList<Node>(n.getChildrens())) {
				collect(c, list);
			}
		}
	}

	/** The first visible node of that class, or null. */
	public <T> T find(Class<T> type) {
		// The walk is preorder, so a parent is returned before any of its children of the same
		// class.
		for (Node n : visibleNodes()) {
			if (type.isInstance(n)) {
				return type.cast(n);
			}
		}
		return null;
	}

	/** The visible nodes of that class. */
	public <T> List<T> findAll(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Node n : visibleNodes()) {
			if (type.isInstance(n)) {
				list.add(type.cast(n));
			}
		}
		return list;
	}

	/** The visible button with that flag (its key in a UI file), or null. */
	public Button button(int flag) {
		return button(scene(), flag);
	}

	/** The visible button with that flag under that node (a screen), or null. */
	public Button button(Node screen, int flag) {
		// A null or invisible screen gives an empty list, and so null.
		List<Node> list = new ArrayList<Node>();
		collect(screen, list);
		for (Node n : list) {
			if (n instanceof Button && ((Button) n).getFlag() == flag) {
				return (Button) n;
			}
		}
		return null;
	}

	/** Types text into a game text field as a user does: a tap opens the Android field, then done. */
	public void type(EditTextLable field, String text) {
		tap(field);
		// The tap is what opens the Android field, GameDriver's shared gameEditInputView. The text
		// is set there, and the DONE action hands it back to the game field.
		EditText et = GameDriver.gameEditInputView;
		et.setText(text);
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		run(100);
	}

	/** Logs in on the login screen with that account and password. */
	public void login(String account, String password) {
		if (!runUntil(() -> find(LoginView.class) != null && find(LoginView.class).isOnStarting(), 30000)) {
			throw new AssertionError("no login screen");
		}
		// In preorder the account goes into the second text field found and the password into the
		// first.
		List<EditTextLable> fields = findAll(EditTextLable.class);
		type(fields.get(1), account);
		type(fields.get(0), password);
		// Button 2 of the scene sends the login, and the 500 ms give the game time to act on it.
		tap(button(2));
		run(500);
	}

	/**
	 * Starts a game in which the server knows account "player" (password "secret") with one
	 * role, "Hero"; logs in on the login screen, enters the last server from the server screen
	 * and waits until the city square shows.
	 */
	public static GameHarness enterCity() throws IOException {
		GameHarness game = start();
		LoginArea login = game.server.area(LoginArea.class);
		// The account and its role are created on the server before the login is typed, so the
		// login has something to succeed on.
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		game.login("player", "secret");
		if (!game.runUntil(() -> game.find(ServerView.class) != null && game.find(ServerView.class).isOnStarting(), 30000)) {
			throw new AssertionError("no server screen");
		}
		// Button 4 of the server screen is the one that enters the last server.
		game.tap(game.button(game.find(ServerView.class), 4));
		if (!game.runUntil(() -> game.find(CitySquare.class) != null, 30000)) {
			throw new AssertionError("no city square");
		}
		return game;
	}

	/** Taps the middle of the node, through the launcher's view. */
	public void tap(Node n) {
		RectangleF r = n.getWorldRect();
		tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** Taps that point of the game space, through the launcher's view. */
	public void tap(float gx, float gy) {
		View view = gameView();
		// Game space to view pixels: if the view is 1.5 times GAME_W wide, game x 100 becomes view
		// x 150. An unmeasured view keeps the scale 1.
		float x = gx * (view.getWidth() > 0 ? view.getWidth() / (float) Screen.GAME_W : 1);
		float y = gy * (view.getHeight() > 0 ? view.getHeight() / (float) Screen.GAME_H : 1);
		long now = SystemClock.uptimeMillis();
		// A tap is a DOWN and an UP at the same point, 50 ms apart, both with down time now.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(100);
	}

	private View gameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game's view is the first child of the first child of the Activity's content view.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** Prints each visible node with its class, place and size, and its text or image. */
	public void print() {
		print(scene(), "");
	}

	private static void print(Node node, String indent) {
		if (node == null || !node.isVisible()) {
			return;
		}
		RectangleF r = node.getWorldRect();
		// Prints one line per node, such as "  Foo at 10,20 30x40", with world coordinates
		// truncated to ints and two more spaces of indent per level.
		StringBuilder sb = new StringBuilder(indent).append(node.getClass().getName()).append(" at ")
				.append((int) r.x).append(',').append((int) r.y).append(' ').append((int) r.width).append('x')
				.append((int) r.height);
		if (node instanceof TextLable) {
			sb.append(" \"").append(((TextLable) node).getText()).append('"');
		} else if (node instanceof Sprite && ((Sprite) node).getImage() != null) {
			sb.append(" image ").append(((Sprite) node).getImage());
		}
		System.out.println(sb);
		if (node.getChildrens() != null) {
			for (Node child : new ArrayList<Node>(node.getChildrens())) {
				print(child, indent + "  ");
			}
		}
	}
}
