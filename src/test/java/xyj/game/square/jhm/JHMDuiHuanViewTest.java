/*
 * Redeems codes in the code box reached from the square's top menu, against a server that holds
 * one code, XYJ-2024, worth a Jade gourd. The code is added before the hero enters. Each test
 * types into the box's only edit field and taps key 11, then checks the message, the request under
 * 18 and 37, and the hero's bag on the server.
 */
package xyj.game.square.jhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.CdkArea;
import xyj.GameHarness;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.TopMenuBtns;
import xyj.resource.Strings;
import xyj.window.control.lable.EditTextLable;

@RunWith(xyj.GameTestRunner.class)
public class JHMDuiHuanViewTest {

	private GameHarness game;

	@Before
	public void openCodeBox() throws Exception {
		game = SquarePlay.start();
		game.server.area(CdkArea.class).addCode("XYJ-2024", new BagArea.Item(901, "Jade gourd", 7, 1));
		SquarePlay.enter(game);
		SquarePlay.tapIn(game, TopMenuBtns.class, 11);
		assertTrue(SquarePlay.until(game, () -> game.find(JHMDuiHuanView.class) != null));
	}

	@After
	public void stop() {
		game.stop();
	}

	private void redeem(String code) {
		game.type(game.find(EditTextLable.class), code);
		SquarePlay.tapIn(game, JHMDuiHuanView.class, 11);
	}

	@Test
	public void redeemsACodeForAnItemInTheBag() {
		redeem("XYJ-2024");
		assertTrue(SquarePlay.shows(game, "Redeemed: Jade gourd"));
		assertEquals("XYJ-2024", game.server.lastRequest(18, 37).decodeString());
		// The gourd must be the first item in the hero's bag on the server, so the reward is held
		// there and is not only shown on screen.
		assertEquals("Jade gourd", game.server.area(BagArea.class).bag(SquarePlay.hero(game)).get(0).name);
	}

	@Test
	public void aCodeIsGoodOnce() {
		redeem("XYJ-2024");
		assertTrue(SquarePlay.shows(game, "Redeemed"));
		redeem("XYJ-2024");
		assertTrue(SquarePlay.shows(game, "Invalid or used code"));
		// A second use of the same code must fail and leave the bag at one item, not two.
		assertEquals(1, game.server.area(BagArea.class).bag(SquarePlay.hero(game)).size());
	}

	@Test
	public void anEmptyFieldSendsNothing() {
		// With nothing typed, the box answers with the tip text followed by an exclamation mark.
		// Settling before the null check keeps the check from passing merely because a request had
		// not yet gone out.
		SquarePlay.tapIn(game, JHMDuiHuanView.class, 11);
		assertTrue(SquarePlay.shows(game, Strings.getString(R.string.square_tip1) + "!"));
		SquarePlay.settle(game);
		assertNull(game.server.lastRequest(18, 37));
	}
}
