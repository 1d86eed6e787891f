/*
 * Drives the sell screen against the in-process game server. Setup gives the hero an item priced
 * at 300 copper, opens the bag from the bottom menu and goes on to the sell screen, then taps the
 * item once it has loaded and waits for the sale message. So every test starts with the item
 * already sold. One test checks the sell request and a buy-back that returns both the copper and
 * the item; the other checks a buy-back refused for want of copper.
 */
package xyj.game.role.self.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.BagArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.role.Screens;
import xyj.game.role.self.SelfView;
import xyj.game.square.menu.MenuBtns;

/** Selling items of the bag for copper and buying them back. */
@RunWith(xyj.GameTestRunner.class)
public class RoleSellViewTest {

	private GameHarness game;
	/**
	 * A field rather than a local: setup sets its price before handing it to the server, and the
	 * test reads its key back out of the sell request.
	 */
	private BagArea.Item sword = new BagArea.Item(11, "Iron sword", 2, 1);

	/** Gives the hero a sword worth 300 copper and sells it on the sell screen, opened from the bag. */
	@Before
	public void sellTheSword() throws Exception {
		game = GameHarness.enterCity();
		sword.money = 300;
		game.server.area(BagArea.class).give(CityPlay.hero(), sword);
		PlayerActions.tap(game, game.find(MenuBtns.class), 1);
		assertTrue(PlayerActions.await(game, () -> game.find(SelfView.class) != null)); // it loads in real time
		PlayerActions.tap(game, CityPlay.shown(game, SelfView.class), 40);
		CityPlay.shown(game, RoleSellView.class);
		// The bag button exists before its item arrives, so this waits until it holds one before
		// the tap below.
		assertTrue(PlayerActions.await(game, () -> game.find(BagItemButtonFast.class).getItemValue() != null));
		game.tap(game.find(BagItemButtonFast.class));
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Sold Iron sword for 300 copper")));
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void soldItemsAreBoughtBackForTheirPrice() {
		// The sell request carries the item's key first, then the count.
		Packet sent = game.server.lastRequest(8, 28);
		assertEquals(sword.key, sent.decodeShort());
		assertEquals(1, sent.decodeShort()); // the whole stack
		// 10300 is the hero's 10000 copper plus the 300 paid for the sword.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "10300")));
		assertTrue(game.server.area(BagArea.class).bag(CityPlay.hero()).isEmpty());
		Screens.tap(game, "Iron sword"); // in the list of what was sold
		// Buying back costs the same 300, so copper falls back to 10000 and the sold row goes
		// away.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().copper == 10000));
		assertEquals(0, game.server.lastRequest(8, 81).decodeByte());
		assertTrue(PlayerActions.await(game, () -> Screens.text(game, "Iron sword") == null));
		assertNotNull(game.find(BagItemButtonFast.class).getItemValue());
		assertEquals("Iron sword", game.server.area(BagArea.class).bag(CityPlay.hero()).get(0).name);
	}

	@Test
	public void withoutEnoughCopperNothingIsBoughtBack() {
		RoleArea role = game.server.area(RoleArea.class);
		assertTrue(PlayerActions.await(game, () -> Screens.text(game, "Iron sword") != null));
		// 100 copper is below the 300 the buy-back needs, and the push makes the client hold the
		// new amount before the tap.
		role.hero(CityPlay.hero()).copper = 100;
		role.pushProperty(role.hero(CityPlay.hero()));
		Screens.tap(game, "Iron sword");
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Not enough copper")));
		// The item stays listed as sold, and the server's bag stays empty.
		assertNotNull(Screens.text(game, "Iron sword"));
		assertTrue(game.server.area(BagArea.class).bag(CityPlay.hero()).isEmpty());
	}
}
