/*
 * Starts the game from its launcher and checks that the login screen shows two text fields and a
 * button with flag 2.
 */
package xyj.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyj.GameHarness;
import xyj.welcome.login.LoginView;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.EditTextLable;

@RunWith(xyj.GameTestRunner.class)
public class LoginScreenTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void startsFromTheLauncherActivityAndShowsTheLoginScreen() throws Exception {
		game = GameHarness.start();
		// The first start can be slow, so this wait allows 20000 ms.
		assertTrue(game.runUntil(() -> game.find(LoginView.class) != null, 20000));
		assertEquals(2, game.findAll(EditTextLable.class).size());
		ButtonSprite login = null;
		// The loop keeps the last button with flag 2; any one is enough for the check.
		for (ButtonSprite b : game.findAll(ButtonSprite.class)) {
			if (b.getFlag() == 2) {
				login = b;
			}
		}
		assertNotNull(login);
	}
}
