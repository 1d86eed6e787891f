/*
 * Checks the couple's screen, with its intimacy bar and its gift, against the wedding state on the
 * harness's server. openCouple marries the hero on the server, with or without a held party,
 * before the hero enters the square, then taps the matchmaker's key 8. Each gift is key 10 plus a
 * confirm, after which the test reads both the intimacy shown and the intimacy on the server.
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

import gameserver.RoleArea;
import gameserver.WeddingArea;
import xyj.GameHarness;
import xyj.game.square.SquarePlay;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class WeddingLoveEachOtherViewTest {

	private GameHarness game;
	private WeddingArea wedding;

	@After
	public void stop() {
		game.stop();
	}

	/** Opens the matchmaker of a married hero whose wedding party was held or not, and taps its first button. */
	private void openCouple(boolean partyHeld) throws Exception {
		game = SquarePlay.start();
		wedding = game.server.area(WeddingArea.class);
		// marry must run before enter for the client to receive the marriage.
		wedding.marry(partyHeld);
		SquarePlay.enter(game);
		SquarePlay.openMatchmaker(game);
		SquarePlay.tapIn(game, MatchView.class, 8);
	}

	@Test
	public void showsTheCouplesIntimacyAndPresentsAGift() throws Exception {
		openCouple(true);
		assertTrue(SquarePlay.shows(game, "Zixia"));
		assertTrue(SquarePlay.shows(game, "30/100"));
		// A gift raises intimacy from 30 to 40 out of 100 and is sent under 21 and 41 with option
		// 1.
		SquarePlay.tapIn(game, WeddingLoveEachOtherView.class, 10);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "40/100"));
		assertEquals(1, game.server.lastRequest(21, 41).getOption());
		assertEquals(40, wedding.intimacy);
	}

	@Test
	public void aGiftThatCostsMoreThanTheHerosCopperIsNotGiven() throws Exception {
		openCouple(true);
		assertTrue(SquarePlay.shows(game, "30/100"));
		// Copper is cut to 10 on the server only, after the screen has opened; the gift must then
		// fail and intimacy stay at 30.
		game.server.area(RoleArea.class).hero(SquarePlay.hero(game)).copper = 10;
		SquarePlay.tapIn(game, WeddingLoveEachOtherView.class, 10);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "Not enough copper"));
		assertTrue(SquarePlay.shows(game, "30/100"));
		assertEquals(30, wedding.intimacy);
	}

	@Test
	public void theCoupleMeetsOnlyAfterItsWeddingParty() throws Exception {
		openCouple(false);
		// Without the party, key 8 shows tip 1 of the match tips and no couple screen opens.
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.wedding_match_tip)[1]));
		assertNull(game.find(WeddingLoveEachOtherView.class));
	}
}
