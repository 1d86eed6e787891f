/*
 * Tests the VIP screen against the in-process server. open() sets the hero's VIP level on the
 * server, opens the screen from the top menu, and waits for the tip that shows its data has
 * loaded. The view is kept in a field for later taps. take() opens a gift box from a screen button
 * and taps the box's take button. The checks cover the shown texts, the requests sent, the hero's
 * copper or gold, and the items in the server's bag.
 */
package xyj.game.role.vip;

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
import gameserver.RoleArea;
import gameserver.VipGiftArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.square.menu.TopMenuBtns;
import xyj.resource.Strings;

/**
 * The VIP screen: the privileges, the level packs and the daily and big gifts. Its recharge button
 * is PayViewTest's.
 */
@RunWith(xyj.GameTestRunner.class)
public class VipViewTest {

	private GameHarness game;
	/**
	 * Set by open(); take() and the tests tap it, so open must run first.
	 */
	private VipView view;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
	}

	@After
	public void stop() {
		game.stop();
	}

	/** Makes the hero a VIP of that level and opens the VIP screen from the top menu. */
	private void open(int vipLevel) {
		// Set on the server before the screen opens, so the client reads this level when the
		// screen loads.
		game.server.area(RoleArea.class).hero(CityPlay.hero()).vipLevel = (byte) vipLevel;
		PlayerActions.tap(game, game.find(TopMenuBtns.class), 4);
		view = CityPlay.shown(game, VipView.class);
		// Waiting for the tip formatted with 1 makes sure the screen's data has arrived before the
		// test goes on.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.format(R.string.vip_tip3, 1))));
	}

	/** Opens the gift of that button and takes it. */
	private VipAwardPopBox take(int button) {
		PlayerActions.tap(game, view, button);
		VipAwardPopBox box = CityPlay.shown(game, VipAwardPopBox.class);
		// Button 3 of the box takes the gift; the box is returned so a test can check whether it
		// stays open.
		PlayerActions.tap(game, box, 3);
		return box;
	}

	@Test
	public void showsTheLevelAndThePrivileges() {
		open(0);
		assertTrue(PlayerActions.shows(game, "0/100")); // VIP experience to level 1
		assertTrue(game.server.lastRequest(8, 97) != null);
		PlayerActions.tap(game, view, 12);
		CityPlay.shown(game, VipPrivilegeIntroView.class);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "VIP 1: 10 more stamina a day")));
	}

	@Test
	public void theLevelPackGoesIntoTheBag() {
		open(1);
		// Button 18 takes the level pack, and after the VIP 1 pack the tip moves on to 2.
		PlayerActions.tap(game, view, 18);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "VIP 1 pack taken")));
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.format(R.string.vip_tip3, 2))));
		assertTrue(game.server.lastRequest(8, 99) != null);
		assertEquals("VIP 1 pack", game.server.area(BagArea.class).bag(CityPlay.hero()).get(0).name);
	}

	@Test
	public void aPackAboveTheVipLevelIsNotGiven() {
		open(0);
		PlayerActions.tap(game, view, 18);
		// A second of running leaves time for a request that must not be sent.
		game.run(1000);
		assertNull(game.server.lastRequest(8, 99));
		assertTrue(game.server.area(BagArea.class).bag(CityPlay.hero()).isEmpty());
	}

	@Test
	public void theDailyGiftIsTakenOnceADay() {
		open(1);
		take(15);
		// The daily gift adds 500 copper to the hero's 10000.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().copper == 10500));
		assertEquals(1, game.server.lastRequest(24, 3).getOption());
		assertTrue(PlayerActions.await(game, () -> game.find(VipAwardPopBox.class) == null));
		// A second take on the same day is refused, and the server's copper stays at 10500.
		take(15);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "No gift to take")));
		assertEquals(10500, game.server.area(RoleArea.class).hero(CityPlay.hero()).copper);
	}

	@Test
	public void bigGiftsAreTakenWhileDue() {
		// Two big gifts are due, so one is still due after the first is taken.
		game.server.area(VipGiftArea.class).gifts(CityPlay.hero()).big = 2;
		open(1);
		VipAwardPopBox box = take(16);
		// 100 gold is added to the hero's 1000.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().gold == 1100));
		assertEquals(2, game.server.lastRequest(24, 3).getOption());
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Big gift: 100 gold")));
		assertTrue(box.isVisible() && game.find(VipAwardPopBox.class) == box); // one more is due
	}
}
