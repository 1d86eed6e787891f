/*
 * Robolectric tests that start the whole game through GameHarness and check what the Android
 * activity does around it. They cover a launcher shortcut broadcast on first start, the version
 * name read into Region, the soft-input view hidden while a message shows, and a confirm dialog on
 * the back key. Each test starts its own harness, and stop tears it down after every test.
 */
package android.service.picPick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.qq.engine.GameDriver;
import com.solderen.xdw.R;

import xyj.GameHarness;
import xyj.XYJApplication;
import xyj.region.Region;
import xyj.window.control.message.MessageItemString;

/** The Android shell around the game: shortcut, version, soft input and the quit dialog (J2). */
@RunWith(xyj.GameTestRunner.class)
public class AndroidAppStartTest {
	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void firstStartAddsTheShortcutAndReadsTheVersion() throws Exception {
		game = GameHarness.start();
		assertEquals("1.0", Region.versionName);
		List<Intent> shortcuts = shadowOf(game.activity.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).collect(Collectors.toList());
		assertEquals(1, shortcuts.size());
		assertEquals(game.activity.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(XYJApplication.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void messageHidesTheInputFieldUntilItIsOver() throws Exception {
		game = GameHarness.start();
		game.login("nobody", "x");
		// Logging in with these credentials must bring up a message item within 3000 ms; the input
		// view is checked while that message still shows.
		assertTrue(game.runUntil(() -> game.find(MessageItemString.class) != null, 3000));
		assertEquals(View.INVISIBLE, GameDriver.gameEditInputView.getVisibility());
		// The input view must become visible again within 10000 ms, once the message is over.
		assertTrue(game.runUntil(() -> GameDriver.gameEditInputView.getVisibility() == View.VISIBLE, 10000));
	}

	@Test
	public void backKeyAsksBeforeQuitting() throws Exception {
		game = GameHarness.start();
		// The boolean is ignored; back is pressed whether or not the login view appeared within
		// 30000 ms.
		game.runUntil(() -> game.find(xyj.welcome.login.LoginView.class) != null, 30000);
		AlertDialog dialog = pressBack();
		assertEquals(game.activity.getString(R.string.string_exit), shadowOf(dialog).getTitle().toString());
		// The negative button must leave the activity running; a second back press then yields a
		// new dialog, and its positive button must finish the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.run(100);
		assertFalse(game.activity.isFinishing());
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.run(100);
		assertTrue(game.activity.isFinishing());
	}

	private AlertDialog pressBack() {
		// Sends a full down-then-up pair, then runs the game for 200 ms so the dialog is shown
		// before the latest one is fetched.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.run(200);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
