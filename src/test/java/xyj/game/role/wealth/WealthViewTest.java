/*
 * Tests the wealth draw against the in-process server. open() seeds the server with the draws
 * already made today and the hero's gold, and pushes that gold to the client. It then opens the
 * screen from the top menu and waits until the draws left, 3 minus those made, are shown. Button
 * 22 draws, and the tips array supplies the expected texts. The tests cover the free first draw, a
 * paid draw after confirming, and the refusals for too little gold or no draws left.
 */
package xyj.game.role.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.RoleArea;
import gameserver.WealthArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.menu.TopMenuBtns;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

/** The wealth draw: copper for a draw, the first free, the next ones for gold, a few a day. */
@RunWith(xyj.GameTestRunner.class)
public class WealthViewTest {

	private GameHarness game;
	/**
	 * Loaded in setup from the wealth_tips array; the shown texts are compared with its entries.
	 */
	private String[] tips;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		tips = Strings.getStringArray(R.array.wealth_tips);
	}

	@After
	public void stop() {
		game.stop();
	}

	/** Sets the draws done today and the hero's gold, then opens the draw from the top menu. */
	private WealthView open(int draws, int gold) {
		game.server.area(WealthArea.class).draws.put(CityPlay.hero(), draws);
		RoleArea role = game.server.area(RoleArea.class);
		role.hero(CityPlay.hero()).gold = gold;
		role.pushProperty(role.hero(CityPlay.hero()));
		PlayerActions.tap(game, game.find(TopMenuBtns.class), 5);
		WealthView view = CityPlay.shown(game, WealthView.class);
		// There are three draws a day, so with 1 draw made the screen must show 2 left before the
		// test taps.
		assertTrue(PlayerActions.await(game, () -> game.server.lastRequest(8, 177) != null && Screens.text(game, "" + (3 - draws)) != null));
		return view;
	}

	@Test
	public void theFirstDrawIsFreeAndGivesCopper() {
		WealthView view = open(0, 1000);
		assertTrue(PlayerActions.shows(game, tips[3])); // free
		// The copper a draw gives, 1000, formatted into the second tip.
		assertTrue(PlayerActions.shows(game, String.format(tips[1], 1000)));
		PlayerActions.tap(game, view, 22);
		// 11000 is the hero's 10000 copper plus the 1000 drawn.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().copper == 11000));
		assertEquals(1, game.server.lastRequest(8, 177).getOption());
		assertTrue(PlayerActions.await(game, () -> Screens.text(game, "2") != null)); // draws left
	}

	@Test
	public void aPaidDrawAsksForTheGoldFirst() {
		PlayerActions.tap(game, open(1, 1000), 22);
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		// The paid draw takes 10 gold, from 1000 to 990, and still gives 1000 copper on the
		// server.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().gold == 990));
		assertEquals(11000, game.server.area(RoleArea.class).hero(CityPlay.hero()).copper);
	}

	@Test
	public void withoutGoldOrDrawsLeftNothingIsDrawn() {
		// 5 gold is below the 10 a paid draw takes, so the third tip shows instead of a draw.
		PlayerActions.tap(game, open(1, 5), 22);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, tips[2])));
		// Back leaves the screen so it can be reopened with all 3 draws used.
		PlayerActions.key(game, android.view.KeyEvent.KEYCODE_BACK);
		game.server.area(WealthArea.class).draws.put(CityPlay.hero(), 3);
		PlayerActions.tap(game, CityPlay.shown(game, TopMenuBtns.class), 5);
		WealthView view = CityPlay.shown(game, WealthView.class);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "No draws left today")));
		PlayerActions.tap(game, view, 22);
		game.run(1000);
		assertEquals(10000, game.server.area(RoleArea.class).hero(CityPlay.hero()).copper);
		// Counts every request the server received, so a draw sent at any time fails the test, not
		// just the last one.
		assertEquals(0, game.server.received().stream().filter(p -> p.getType() == 177 && p.getOption() == 1).count());
	}
}
