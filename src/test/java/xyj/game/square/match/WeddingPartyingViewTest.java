/*
 * Drives the wedding party screen end to end against the in-process game server. Each test builds
 * a fresh game through enter, which optionally books a party for a married hero before entering
 * the city. enterParty then walks from the matchmaker to the party list and into one row. The
 * assertions check three things: what the screen shows, the requests the client sent, and the
 * state the server recorded.
 */
package xyj.game.square.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.RoleArea;
import gameserver.WeddingArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.SquarePlay;
import xyj.game.square.match.invite.InviteWeddingPartyMsgItem;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class WeddingPartyingViewTest {

	/**
	 * Built anew by enter in every test and stopped after it, so no state carries between tests.
	 */
	private GameHarness game;
	/**
	 * The server's wedding area. Tests set its fields directly to shape what the client will be
	 * told, and read them back to check what the client asked for.
	 */
	private WeddingArea wedding;

	@After
	public void stop() {
		// Runs after each test. It assumes enter was called, since game is otherwise null.
		game.stop();
	}

	/** Enters the city, married or not, with that party time booked (by the hero when married). */
	private void enter(boolean married) throws Exception {
		game = SquarePlay.start();
		wedding = game.server.area(WeddingArea.class);
		if (married) {
			// Marriage and the booking are set on the server before SquarePlay.enter, so the
			// client already sees them when it first loads the city.
			wedding.marry(false);
			// Slot 1's state is set to 2 ahead of book(3). The test relies on the slots being in
			// this shape when the booking is made.
			wedding.slots.get(1).state = 2;
			wedding.book(3);
		}
		SquarePlay.enter(game);
	}

	/** Goes from the matchmaker to the party times and into the party of that row. */
	private void enterParty(int row) {
		SquarePlay.openMatchmaker(game);
		SquarePlay.tapIn(game, MatchView.class, 9);
		// The party times screen is recognised by its "20:00" row before a row is tapped.
		assertTrue(SquarePlay.shows(game, "20:00"));
		WeddingPartyViewTest.tapTime(game, row);
		SquarePlay.tapIn(game, WeddingPartyView.class, 10);
		assertTrue(SquarePlay.until(game, () -> game.find(WeddingPartyingView.class) != null));
	}

	@Test
	public void holdsTheWeddingPartyAndThrowsCandy() throws Exception {
		enter(true);
		enterParty(2);
		// The married hero's own party carries the hero's current name, read from the client's
		// HeroData.
		assertTrue(SquarePlay.shows(game, "Wedding of " + HeroData.getInstance().name + " and Zixia"));
		SquarePlay.tapIn(game, WeddingPartyingView.class, 10);
		assertTrue(SquarePlay.shows(game, "The wedding party begins"));
		// Tapping key 10 must reach the server, where it sets began; the text alone does not prove
		// that.
		assertTrue(wedding.began);
		SquarePlay.tapIn(game, WeddingPartyingView.class, 1);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		RoleArea.Hero hero = game.server.area(RoleArea.class).hero(SquarePlay.hero(game));
		// The request keyed 21/25 must arrive before gold is checked, or the gold check could pass
		// or fail on stale data.
		assertTrue(SquarePlay.until(game, () -> game.server.lastRequest(21, 25) != null));
		// The hero starts this test with 1000 gold, so reading 990 shows the server charged
		// exactly 10 for this action.
		assertTrue(SquarePlay.until(game, () -> hero.gold == 1000 - 10));
	}

	@Test
	public void attendsAnotherCouplesPartyAndLightsFireworks() throws Exception {
		enter(false);
		// began is set before entering the party, so the screen opens on a party already under
		// way.
		wedding.began = true;
		enterParty(1);
		assertTrue(SquarePlay.shows(game, "Wedding of Niulang and Zhinu"));
		SquarePlay.tapIn(game, WeddingPartyingView.class, 1);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.until(game, () -> game.server.lastRequest(21, 33) != null));
		// Same starting 1000 gold as the host's test, but this action (request 21/33) costs 20,
		// leaving 980.
		assertTrue(SquarePlay.until(game, () -> game.server.area(RoleArea.class).hero(SquarePlay.hero(game)).gold == 1000 - 20));
	}

	@Test
	public void acceptsAnInvitationToAWeddingParty() throws Exception {
		enter(false);
		// Pushes an invitation for party 9101 to this hero, with no booking of its own.
		wedding.invite(SquarePlay.hero(game), 9101, "Niulang and Zhinu invite you to their wedding party");
		assertTrue(SquarePlay.shows(game, "invite you to their wedding party"));
		SquarePlay.tapIn(game, InviteWeddingPartyMsgItem.class, 3);
		assertTrue(SquarePlay.shows(game, "Wedding of Niulang and Zhinu"));
		assertNotNull(game.find(WeddingPartyingView.class));
		// An answer of 0 is what the server recorded for accepting.
		assertEquals(0, wedding.invitationAnswer);
		// The accept request carries the invitation's party id, 9101, as its first int.
		assertEquals(9101, game.server.lastRequest(21, 64).decodeInt());
	}
}
