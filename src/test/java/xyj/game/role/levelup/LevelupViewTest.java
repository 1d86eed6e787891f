/*
 * Checks the level-up box. One test sets the fake server's first gain, raises the hero through
 * CityPlay.property, closes the city notice and expects the box listing the gains until its close
 * button is tapped. The other raises the hero to level 2 and expects no box and no gains request.
 */
package xyj.game.role.levelup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.LevelupArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.notice.NoticeView;

@RunWith(xyj.GameTestRunner.class)
public class LevelupViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void aNewLevelPopsUpWhatItGivesUntilClosed() throws Exception {
		game = Screens.city();
		// Only the first gain's text is replaced; the second, "Defense +5", keeps what the server
		// already has.
		game.server.area(LevelupArea.class).gains.set(0, "Attack +15");
		CityPlay.property(game, 3, 100);
		// The city's announcements come over it at that level.
		game.tap(CityPlay.button(CityPlay.shown(game, NoticeView.class), 3));
		// The gains are asked for with request (1, 0xa3).
		assertNotNull(game.server.lastRequest(1, 0xa3));
		assertTrue(CityPlay.await(game, () -> PlayerActions.shows(game, "Attack +15")));
		assertTrue(PlayerActions.shows(game, "Defense +5"));
		game.tap(CityPlay.button(game.find(LevelupView.class), 8));
		assertTrue(CityPlay.await(game, () -> game.find(LevelupView.class) == null));
	}

	@Test
	public void levelsUpToTwoPopNothingUp() throws Exception {
		game = Screens.city();
		CityPlay.property(game, 2, 100);
		assertTrue(CityPlay.await(game, () -> HeroData.getInstance().level == 2));
		// One more second of game time, so a box that comes late would show before the checks.
		game.run(1000);
		assertNull(game.find(LevelupView.class));
		assertNull(game.server.lastRequest(1, 0xa3));
	}
}
