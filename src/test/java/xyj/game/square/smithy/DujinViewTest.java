/*
 * Checks refining in the dujin screen, opened by bottom key 12. open enters at level 2, gives the
 * hero an Iron Sword at +12 plus any extra items on the server, and waits for the refine key 22.
 * Putting items in reaches the server as 8/240. Refining sends 8/241 and raises the sword's
 * strength on the server. Without a stone, the client shows message 6 of smithy_strength_msg and
 * sends nothing.
 */
package xyj.game.square.smithy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.solderen.xdw.R;

import gameserver.BagArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;

/** Refine equipment of +12 and more in the dujin screen; and what it needs. */
@RunWith(xyj.GameTestRunner.class)
public class DujinViewTest {

	private GameHarness game;
	private BagArea.Item sword;

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Enters the city with a sword of +12 and these items, and opens the dujin screen from the bottom menu. */
	private void open(BagArea.Item... items) throws Exception {
		game = ScreenPlay.enterCity(2);
		// Built with the smithy tests' item helper; strength is set afterwards to make it +12.
		sword = SmithyViewTest.item(101, "Iron Sword", 2, 1, 1);
		sword.strength = 12;
		// Items are given after entering the city, so the bag sees them as server pushes before
		// the dujin screen opens.
		game.server.area(BagArea.class).give(HeroData.getInstance().id, sword);
		for (BagArea.Item it : items) {
			game.server.area(BagArea.class).give(HeroData.getInstance().id, it);
		}
		ScreenPlay.tap(game, MenuBtns.class, 12);
		// Ready once refine key 22 exists, which can take up to ten seconds on first opening.
		assertTrue(game.runUntil(() -> ScreenPlay.key(game, DujinView.class, 22) != null, 10000));
	}

	@Test
	public void refinesASwordWithARefiningStone() throws Exception {
		open(SmithyViewTest.item(406, "Gold Stone", 4, 6, 2));
		SmithyViewTest.put(game, "Iron Sword");
		SmithyViewTest.put(game, "Gold Stone");
		// Placing the items already sent request 8/240.
		assertNotNull(game.server.lastRequest(8, 240));
		ScreenPlay.tap(game, DujinView.class, 22);
		assertTrue(ScreenPlay.shows(game, "Iron Sword +13"));
		assertNotNull(game.server.lastRequest(8, 241));
		// The server's sword object itself went from +12 to +13.
		assertEquals(13, sword.strength);
	}

	@Test
	public void refiningNeedsAStone() throws Exception {
		open();
		SmithyViewTest.put(game, "Iron Sword");
		ScreenPlay.tap(game, DujinView.class, 22);
		// With only the sword in place, the message shown is entry 6 of smithy_strength_msg.
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.smithy_strength_msg)[6]));
		assertNull(game.server.lastRequest(8, 241));
	}
}
