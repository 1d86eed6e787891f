/*
 * Taps the arena label in the city and checks that the game controller's flag and current
 * controller switch to the arena, and that the city square leaves the scene. It then taps the exit
 * label and checks that the flag returns to the city square.
 */
package xyj.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyj.GameHarness;
import xyj.game.role.Screens;
import xyj.game.room.arena.ArenaListView;
import xyj.game.room.controller.ArenaController;
import xyj.game.square.CitySquare;

/** The game controller switches between the city, arena, dungeon, battle and first-time controllers. */
@RunWith(xyj.GameTestRunner.class)
public class GameControllerTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void switchesFromTheCityToTheArenaAndBack() throws Exception {
		game = Screens.city();
		Screens.tap(game, "擂台");
		assertTrue(CityPlay.await(game, () -> game.find(ArenaListView.class) != null));
		// The controller is a singleton, so this same instance is read again after the way back.
		GameController controller = GameController.getInstance();
		assertTrue(controller.getFlag() == GameController.FLAG_ROOM && controller.getCurrentController() instanceof ArenaController);
		assertTrue(game.find(CitySquare.class) == null);
		assertNotNull(game.server.lastRequest(3, 23));
		Screens.tap(game, "退出");
		assertTrue(CityPlay.await(game, () -> game.find(CitySquare.class) != null));
		assertTrue(controller.getFlag() == GameController.FLAG_CITY_SQUARE);
	}
}
