/*
 * Checks the divorce screen reached from the matchmaker, against the wedding state on the
 * harness's server. openBreakWith builds a fresh game for each test instead of using a shared
 * setup, because the marriage must be set on the server before the hero enters the square. Tests
 * tap the screen's keys, confirm, and read the request under 21 and 49 and the marriage state on
 * the server.
 */
package xyj.game.square.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.WeddingArea;
import xyj.GameHarness;
import xyj.game.square.SquarePlay;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class BreakWithViewTest {

	private GameHarness game;
	private WeddingArea wedding;

	@After
	public void stop() {
		game.stop();
	}

	/** Opens the divorce screen of a hero married or not, from the matchmaker's third button. */
	private void openBreakWith(boolean married) throws Exception {
		game = SquarePlay.start();
		wedding = game.server.area(WeddingArea.class);
		if (married) {
			// marry(true) runs before enter, so the client receives a married hero.
			wedding.marry(true);
		}
		SquarePlay.enter(game);
		SquarePlay.openMatchmaker(game);
		SquarePlay.tapIn(game, MatchView.class, 10);
	}

	@Test
	public void asksForADivorceThenTakesItBack() throws Exception {
		openBreakWith(true);
		// Tip 0 of the break tip array shows, formatted with 100.
		assertTrue(SquarePlay.shows(game, String.format(Strings.getStringArray(R.array.wedding_break_with_tip)[0], 100)));
		// Key 8 toggles the request. The first tap asks for a divorce with option 1 and sets a
		// 3600 second wait; the second tap takes it back, setting the wait to 0 and the status
		// back to 2.
		SquarePlay.tapIn(game, BreakWithView.class, 8);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "Divorce asked for"));
		assertEquals(1, game.server.lastRequest(21, 49).getOption());
		assertEquals(3600, wedding.remarrySeconds);

		SquarePlay.tapIn(game, BreakWithView.class, 8);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "The divorce is taken back"));
		assertEquals(0, wedding.remarrySeconds);
		assertEquals(2, wedding.marryStatus);
	}

	@Test
	public void divorcesAtOnceForGold() throws Exception {
		openBreakWith(true);
		// Key 10 divorces at once: the request goes out with option 0, the status drops to 0 and
		// the screen closes.
		SquarePlay.tapIn(game, BreakWithView.class, 10);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.until(game, () -> game.find(BreakWithView.class) == null));
		assertEquals(0, game.server.lastRequest(21, 49).getOption());
		assertEquals(0, wedding.marryStatus);
	}

	@Test
	public void aSingleHeroCannotDivorce() throws Exception {
		openBreakWith(false);
		// A single hero gets tip 0 of the match tips from the third button. No divorce screen
		// opens, and nothing is sent under 21 and 55.
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.wedding_match_tip)[0]));
		assertNull(game.find(BreakWithView.class));
		assertNull(game.server.lastRequest(21, 55));
	}
}
