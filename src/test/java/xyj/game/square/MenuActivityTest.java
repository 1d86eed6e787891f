/*
 * Tests the two rows of the top menu. pick enters the city through Screens.city, taps the first
 * top-menu button, then taps the row's button once MenuActivity shows. Each test waits for the
 * screen its row opens, and the after-hook stops the game.
 */
package xyj.game.square;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.menu.TopMenuBtns;
import xyj.game.square.set.SettingView;

/** The game menu of the top left button: settings or about. */
@RunWith(xyj.GameTestRunner.class)
public class MenuActivityTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Opens the game menu and picks its row. */
	private void pick(int row) throws Exception {
		game = Screens.city();
		game.tap(CityPlay.button(game.find(TopMenuBtns.class), 0));
		game.tap(CityPlay.button(CityPlay.shown(game, MenuActivity.class), row));
	}

	@Test
	public void opensTheSettings() throws Exception {
		pick(0);
		assertTrue(CityPlay.await(game, () -> game.find(SettingView.class) != null));
	}

	@Test
	public void showsAboutTheGame() throws Exception {
		pick(1);
		assertTrue(CityPlay.await(game, () -> game.find(AboutTipBox.class) != null));
		// The about box must also show its text "square about 0".
		assertTrue(PlayerActions.shows(game, "square about 0"));
	}
}
