/*
 * Checks the online gift offered through the city's top menu. openGift enters the city, has the
 * server offer a Peach due after a given number of seconds, waits for top key 7 to appear and
 * opens it. Opening the gift view asks the server for its details (request 8/115). Taking the gift
 * sends 8/113, moves the item into the server-side bag and removes the menu key.
 */
package xyj.game.square.onlinegift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.OnlineGiftArea;
import xyj.GameHarness;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.TopMenuBtns;
import xyj.resource.Strings;

@RunWith(xyj.GameTestRunner.class)
public class OnlineGiftViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city, has the server offer a gift due in that many seconds and opens it from the top menu. */
	private void openGift(int seconds) throws Exception {
		game = SquarePlay.start();
		SquarePlay.enter(game);
		// The gift is offered after entering, so top key 7 only appears once the client has
		// handled this push.
		game.server.area(OnlineGiftArea.class).offer(SquarePlay.hero(game), seconds, new BagArea.Item(950, "Peach", 7, 1));
		// Key 7 exists only while a gift is offered, so the test waits for it before tapping.
		assertTrue(SquarePlay.until(game, () -> SquarePlay.buttonIn(game.find(TopMenuBtns.class), 7) != null));
		SquarePlay.tapIn(game, TopMenuBtns.class, 7);
		assertTrue(SquarePlay.until(game, () -> game.find(BagItemButton.class) != null));
	}

	@Test
	public void takesTheGiftWhenItsTimeHasCome() throws Exception {
		// A delay of 0 seconds makes the gift due at once, so the take button is present.
		openGift(0);
		assertEquals("Peach", game.find(BagItemButton.class).getItemValue().getItemBase().getName());
		// The details request is sent as soon as the gift view opens.
		assertNotNull(game.server.lastRequest(8, 115));
		SquarePlay.tapIn(game, OnlineGiftView.class, 1);
		// The gift goes to the bag, and the top menu offers none any more.
		assertTrue(SquarePlay.until(game, () -> SquarePlay.buttonIn(game.find(TopMenuBtns.class), 7) == null));
		assertNotNull(game.server.lastRequest(8, 113));
		// The bag was empty before, so the Peach is its first entry.
		assertEquals("Peach", game.server.area(BagArea.class).bag(SquarePlay.hero(game)).get(0).name);
	}

	@Test
	public void aGiftNotYetDueShowsItsCountdownAndNoTakeButton() throws Exception {
		// With 600 seconds still to go, the view shows a countdown instead of the take key.
		openGift(600);
		// The remaining-time string is formatted with an empty value, so only its fixed text is
		// matched, whatever time is left.
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.onlinegift_get_remain_time, "")));
		assertNull(SquarePlay.buttonIn(game.find(OnlineGiftView.class), 1));
	}
}
