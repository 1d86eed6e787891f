/*
 * Books a wedding party time from the matchmaker, against the wedding state on the harness's
 * server. openPartyTimes marries the hero without a party, taps the matchmaker's key 9 and waits
 * for the 20:00 row. tapTime taps a row of the times list, and key 10 with a confirm books it.
 * Tests read the request under 21 and 19 and the slot list on the server.
 */
package xyj.game.square.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.RoleArea;
import gameserver.WeddingArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.SquarePlay;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.ListView;

@RunWith(xyj.GameTestRunner.class)
public class WeddingPartyViewTest {

	private GameHarness game;
	private WeddingArea wedding;

	@After
	public void stop() {
		game.stop();
	}

	/** Opens the wedding party times of a married hero without a party, from the matchmaker's second button. */
	private void openPartyTimes() throws Exception {
		game = SquarePlay.start();
		wedding = game.server.area(WeddingArea.class);
		// The hero is married before enter so the client receives the marriage.
		wedding.marry(false);
		SquarePlay.enter(game);
		SquarePlay.openMatchmaker(game);
		SquarePlay.tapIn(game, MatchView.class, 9);
		assertTrue(SquarePlay.shows(game, "20:00"));
	}

	/** Taps the row of the party times list. */
	static void tapTime(GameHarness game, int row) {
		// The list is the first ListView inside the party view, and row is a list index that
		// starts at 0.
		ListView times = SquarePlay.nodesIn(game.find(WeddingPartyView.class), ListView.class).get(0);
		game.tap(SquarePlay.buttonIn(times, row));
	}

	@Test
	public void booksAFreeTimeForTheWeddingParty() throws Exception {
		openPartyTimes();
		tapTime(game, 2);
		SquarePlay.tapIn(game, WeddingPartyView.class, 10);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "Wedding party booked for 20:00"));
		// Row 2 is sent as the int 3, followed by the byte 1. Slot 2 on the server becomes the
		// hero's, and the couple's names show.
		Packet p = game.server.lastRequest(21, 19);
		assertEquals(3, p.decodeInt());
		assertEquals(1, p.decodeByte());
		assertTrue(wedding.slots.get(2).mine);
		assertTrue(SquarePlay.shows(game, HeroData.getInstance().name + " and Zixia"));
	}

	@Test
	public void aPastTimeCannotBeBooked() throws Exception {
		openPartyTimes();
		// Row 0 is already past, so its overdue text with 12:00 shows, key 10 opens no confirm box
		// and nothing is sent. Settling before the null checks keeps them from passing early.
		tapTime(game, 0);
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.wedding_party_time_order_overdue, "12:00")));
		SquarePlay.tapIn(game, WeddingPartyView.class, 10);
		SquarePlay.settle(game);
		assertNull(game.find(MessageBox.class));
		assertNull(game.server.lastRequest(21, 19));
	}

	@Test
	public void aBookingThatCostsMoreThanTheHerosGoldIsRefused() throws Exception {
		openPartyTimes();
		// Gold is cut to 10 on the server before the row is tapped. The booking fails and slot 2's
		// state stays at 0.
		game.server.area(RoleArea.class).hero(SquarePlay.hero(game)).gold = 10;
		tapTime(game, 2);
		SquarePlay.tapIn(game, WeddingPartyView.class, 10);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "Not enough gold"));
		assertEquals(0, wedding.slots.get(2).state);
	}
}
