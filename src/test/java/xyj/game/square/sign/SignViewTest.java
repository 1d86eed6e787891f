/*
 * Checks the daily sign-in screen, opened by top key 7 of the city. Key 19 signs in and key 21
 * takes the award. The server keeps sign-ins as a bit per day of the month in record. The tests
 * check the requests sent, the record bits, the award item placed in the server-side bag, and that
 * the client refuses an award before today's sign-in and a second sign-in on the same day.
 */
package xyj.game.square.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.SignRecordArea;
import xyj.GameHarness;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.TopMenuBtns;
import xyj.resource.Strings;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.TabLayer;

@RunWith(xyj.GameTestRunner.class)
public class SignViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	private void openSignView() {
		SquarePlay.tapIn(game, TopMenuBtns.class, 1);
		// The view counts as ready only once its sign-in key 19 exists, since the keys load after
		// the view.
		assertTrue(SquarePlay.until(game, () -> game.find(SignView.class) != null && game.button(19) != null));
	}

	@Test
	public void signsInTodayThenTakesTheDaysAward() throws Exception {
		game = SquarePlay.start();
		SquarePlay.enter(game);
		openSignView();
		SquarePlay.tapIn(game, SignView.class, 19);
		assertTrue(SquarePlay.shows(game, "Signed in"));
		assertEquals(0, game.server.lastRequest(18, 7).getOption());
		// The day is read from the device clock, as the client does, so the expected bit follows
		// the real date.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// One bit per day of the month: on the 5th, the record becomes 1 << 5 = 32.
		assertEquals(1 << today, game.server.area(SignRecordArea.class).record);

		// The award comes after the sign-in; key 21 sends 18/9 with option 1.
		SquarePlay.tapIn(game, SignView.class, 21);
		assertTrue(SquarePlay.shows(game, Strings.getString(R.string.sign_got)));
		assertEquals(1, game.server.lastRequest(18, 9).getOption());
		BagArea.Item item = game.server.area(BagArea.class).bag(SquarePlay.hero(game)).get(0);
		// The bag was empty, so the award's item is its first entry.
		assertEquals("Sign gift 1", item.name);
	}

	@Test
	public void theDaysAwardWaitsForTodaysSignIn() throws Exception {
		game = SquarePlay.start();
		SquarePlay.enter(game);
		openSignView();
		SquarePlay.tapIn(game, SignView.class, 21);
		// After settling, no award request exists, and the first award is still not taken.
		SquarePlay.settle(game);
		assertNull(game.server.lastRequest(18, 9));
		assertFalse(game.server.area(SignRecordArea.class).awards.get(0).got);
	}

	@Test
	public void anEmptyItemSlotOfTheAwardShowsNothing() throws Exception {
		game = SquarePlay.start();
		SquarePlay.enter(game);
		openSignView();
		// Finds the award's item row: the first button layer that is not a tab strip and has a key
		// 3.
		ButtonLayer items = SquarePlay.nodesIn(game.find(SignView.class), ButtonLayer.class).stream()
				.filter(l -> !(l instanceof TabLayer) && SquarePlay.buttonIn(l, 3) != null).findFirst().get();
		game.tap(SquarePlay.buttonIn(items, 2)); // the tab's award holds one item
		SquarePlay.settle(game);
		assertNull(game.find(SeeItemTipBox.class));
	}

	@Test
	public void signingTwiceADayIsRefused() throws Exception {
		game = SquarePlay.start();
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Today's and yesterday's bits are set before entering, so today already counts as signed.
		// On the 1st, today - 1 is 0 and sets bit 0.
		game.server.area(SignRecordArea.class).record = 1 << today | 1 << (today - 1);
		SquarePlay.enter(game);
		openSignView();
		SquarePlay.tapIn(game, SignView.class, 19);
		SquarePlay.settle(game);
		// The client refuses on its own record, so no sign-in request is sent.
		assertNull(game.server.lastRequest(18, 7));
	}
}
