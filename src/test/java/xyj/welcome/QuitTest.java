/*
 * Presses the back key in two places. In the city it returns to the login screen and sends a
 * request of handler 0, type 224. On the login screen it opens a confirm dialog whose positive
 * button finishes the activity.
 */
package xyj.welcome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.welcome.login.LoginView;

@RunWith(xyj.GameTestRunner.class)
public class QuitTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void backInTheCityQuitsToTheLoginScreen() throws Exception {
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		PlayerActions.enterCity(game);
		PlayerActions.key(game, KeyEvent.KEYCODE_BACK);
		assertTrue(PlayerActions.await(game, () -> game.find(LoginView.class) != null));
		// Whatever else the quit does, this request must have reached the server.
		assertNotNull(game.server.lastRequest(0, 224));
	}

	@Test
	public void backOnTheLoginScreenAsksBeforeQuittingTheGame() throws Exception {
		game = GameHarness.start();
		// The key is sent only once the login view reports isOnStarting.
		PlayerActions.await(game, () -> game.find(LoginView.class) != null && game.find(LoginView.class).isOnStarting());
		PlayerActions.key(game, KeyEvent.KEYCODE_BACK);
		// The latest dialog is taken from Robolectric's record of shown dialogs.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The game runs 100 ms after the click before the activity is checked.
		game.run(100);
		assertTrue(game.activity.isFinishing());
	}
}
