/*
 * Checks the announcements screen that the city opens once the hero reaches level 3. The level is
 * raised by a server property push. At level 3 the client must request the notices (request 10/3),
 * show them and close on key 3. At level 2 it must not even ask.
 */
package xyj.game.square.notice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.NoticeArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.Screens;

@RunWith(xyj.GameTestRunner.class)
public class NoticeViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}


	@Test
	public void fromLevelThreeTheCityShowsTheAnnouncementsUntilClosed() throws Exception {
		game = Screens.city();
		// The notice is queued on the server before the level change, so it is already there when
		// the client asks for notices.
		game.server.area(NoticeArea.class).notices.add(new String[] { "Maintenance", "Tonight at ten." });
		CityPlay.property(game, 3, 100);
		NoticeView view = CityPlay.shown(game, NoticeView.class);
		// The request is checked as soon as the view is shown; it is sent as part of reaching
		// level 3.
		assertNotNull(game.server.lastRequest(10, 3));
		assertTrue(CityPlay.await(game, () -> PlayerActions.shows(game, "Maintenance")));
		// "Welcome" is shown alongside the server's notices.
		assertTrue(PlayerActions.shows(game, "Welcome"));
		game.tap(CityPlay.button(view, 3));
		assertTrue(CityPlay.await(game, () -> game.find(NoticeView.class) == null));
	}

	@Test
	public void belowLevelThreeNoAnnouncementIsAskedFor() throws Exception {
		game = Screens.city();
		CityPlay.property(game, 2, 100);
		// Two seconds of game time with no request 10/3 shows level 2 is below the threshold.
		game.run(2000);
		assertNull(game.server.lastRequest(10, 3));
		assertNull(game.find(NoticeView.class));
	}
}
