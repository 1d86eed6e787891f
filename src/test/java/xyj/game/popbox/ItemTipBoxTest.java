/*
 * Gives the hero a level 5 staff on the fake server and opens the hero's screen from the city
 * menu. It waits for a bag cell that holds an item, taps it and checks the tip box: the item's
 * name, its level text and the equip button.
 */
package xyj.game.popbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.BagArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.role.Screens;
import xyj.game.role.self.SelfView;
import xyj.game.square.menu.MenuBtns;

/** An item's tip box: what the item is, shown from where the player meets it. */
@RunWith(xyj.GameTestRunner.class)
public class ItemTipBoxTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** The bag's first cell that holds an item, or null. */
	private BagItemButtonFast filledCell() {
		// Empty cells have a null item value; the first cell in findAll's order that has one is
		// returned.
		for (BagItemButtonFast b : game.findAll(BagItemButtonFast.class)) {
			if (b.getItemValue() != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void anItemOfTheBagShowsItsTip() throws Exception {
		game = Screens.city();
		BagArea.Item staff = new BagArea.Item(101, "Golden Staff", 2, 1);
		// The tip must show this level as the text level5.
		staff.level = 5;
		game.server.area(BagArea.class).give(CityPlay.hero(), staff);
		game.tap(CityPlay.button(game.find(MenuBtns.class), 1));
		CityPlay.shown(game, SelfView.class);
		// The bag's cells fill in after the screen has opened, so the filled one is waited for.
		assertTrue(CityPlay.await(game, () -> filledCell() != null));
		// Searched again, so the tap goes to the cell as it is now.
		game.tap(filledCell());
		BagItemTipBox tip = CityPlay.shown(game, BagItemTipBox.class);
		assertNotNull(Screens.text(game, "Golden Staff"));
		assertTrue(PlayerActions.shows(game, "level5"));
		// A weapon in the bag offers to equip it (flag 2).
		assertNotNull(CityPlay.button(tip, 2));
	}
}
