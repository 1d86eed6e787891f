/*
 * Checks buying stamina from the role tip that shows once stamina is spent. buyWhenSpent sets the
 * server's gold, empties the stamina, taps the tip's buy button and waits for request 8/56. Each
 * test then checks the outcome on the server and the client.
 */
package xyj.game.square.topview.stamina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.role.roletip.RoleTipItem;

@RunWith(xyj.GameTestRunner.class)
public class StaminaBuyTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** The hero's stamina runs out; the tip that offers more is bought from. */
	private RoleArea.Hero buyWhenSpent(int gold) throws Exception {
		game = Screens.city();
		RoleArea.Hero h = game.server.area(RoleArea.class).hero(CityPlay.hero());
		h.gold = gold;
		// Property 1 is pushed as 0, which is how the stamina is emptied here.
		CityPlay.property(game, 1, 0);
		RoleTipItem tip = CityPlay.shown(game, RoleTipItem.class);
		assertTrue(PlayerActions.shows(game, "[10]"));
		// Lets the tip finish showing before its button 6 is tapped.
		game.run(600);
		game.tap(CityPlay.button(tip, 6));
		assertTrue(CityPlay.await(game, () -> game.server.lastRequest(8, 56) != null));
		return h;
	}

	@Test
	public void spentStaminaIsBoughtFromItsTip() throws Exception {
		RoleArea.Hero h = buyWhenSpent(1000);
		assertTrue(CityPlay.await(game, () -> PlayerActions.shows(game, "Stamina +20")));
		// One purchase costs 10 gold and gives 20 stamina: 1000 − 10 = 990.
		assertEquals(990, h.gold);
		assertEquals(20, h.tili);
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().tili == 20 && HeroData.getInstance().gold == 990));
	}

	@Test
	public void withoutGoldNoStaminaIsBought() throws Exception {
		RoleArea.Hero h = buyWhenSpent(5);
		assertTrue(CityPlay.await(game, () -> PlayerActions.shows(game, "Not enough gold")));
		// 5 gold is below the 10 a purchase costs, so stamina stays 0.
		assertEquals(0, h.tili);
	}
}
