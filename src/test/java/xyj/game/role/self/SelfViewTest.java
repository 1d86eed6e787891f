/*
 * Tests the hero's bag and equipment screen against the fake server's bag, equipment and role
 * areas. Most tests enter the city, give items to the hero through BagArea and open the screen
 * from the menu. operate waits for an item's cell, taps it and then taps a button of the tip box.
 * The tests check the request sent, the client's BagItems, EquipedItems and HeroData, the slots
 * shown as used/size, and the server's state. heroWearingAStaff starts the game without entering,
 * so equipment worn on the server loads on entry.
 */
package xyj.game.role.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.EquipArea;
import gameserver.LoginArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.popbox.BagItemTipBox;
import xyj.game.role.Screens;
import xyj.game.role.show.EquipShowSelf;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

/** The hero's bag and equipment: wearing, taking off and using items, the bag's slots, the attributes. */
@RunWith(xyj.GameTestRunner.class)
public class SelfViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	private BagArea bag() {
		return game.server.area(BagArea.class);
	}

	/** Opens the hero's screen from the bottom menu, as the player does. */
	private SelfView openBag() {
		PlayerActions.tap(game, game.find(MenuBtns.class), 1);
		return CityPlay.shown(game, SelfView.class);
	}

	/** The bag's cell that shows the item of that name, or null. */
	private BagItemButtonFast cell(String name) {
		for (BagItemButtonFast b : game.findAll(BagItemButtonFast.class)) {
			// Cells without an item hold a null value and are skipped; the first cell with that
			// name is returned.
			if (b.getItemValue() != null && name.equals(b.getItemValue().getItemBase().getName())) {
				return b;
			}
		}
		return null;
	}

	/** Taps the item in the bag and then the tip box's button with that flag. */
	private void operate(String item, int flag) {
		assertTrue(PlayerActions.await(game, () -> cell(item) != null));
		game.tap(cell(item));
		PlayerActions.tap(game, CityPlay.shown(game, BagItemTipBox.class), flag);
	}

	@Test
	public void wearsAWeaponFromTheBag() throws Exception {
		game = GameHarness.enterCity();
		BagArea.Item sword = new BagArea.Item(11, "Iron sword", 2, 1);
		bag().give(CityPlay.hero(), sword);
		openBag();
		operate("Iron sword", 2);
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK); // it binds
		// "0/40" shows the bag empty again, out of 40 slots.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "0/40")));
		Packet sent = game.server.lastRequest(8, 18);
		assertEquals(1, sent.getOption()); // the weapon slot
		// The wear request (8, 18) must carry the key the item was made with.
		assertEquals(sword.key, sent.decodeShort());
		// Key 1 of the worn items is the slot the request named.
		assertEquals("Iron sword", EquipedItems.getInstance().getByKey((short) 1).getItemBase().getName());
		assertTrue(bag().bag(CityPlay.hero()).isEmpty());
	}

	/** Starts the game with the hero, not yet entered, wearing a golden staff; gives the hero's id. */
	private int heroWearingAStaff() throws Exception {
		// Started but not entered, so the staff worn on the server arrives with the hero's data on
		// entry.
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		int hero = login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0).id;
		game.server.area(EquipArea.class).wear(hero, new BagArea.Item(12, "Golden staff", 2, 1));
		return hero;
	}

	@Test
	public void takesOffWornEquipmentIntoTheBag() throws Exception {
		int hero = heroWearingAStaff();
		PlayerActions.enterCity(game);
		openBag();
		PlayerActions.tap(game, game.find(EquipShowSelf.class), 0); // the weapon's slot
		// Button 4 of the tip box takes the item off, sending (8, 16) with option 1.
		PlayerActions.tap(game, CityPlay.shown(game, BagItemTipBox.class), 4);
		assertTrue(PlayerActions.await(game, () -> cell("Golden staff") != null));
		// The staff now takes one of the 40 slots.
		assertTrue(PlayerActions.shows(game, "1/40"));
		assertEquals(1, game.server.lastRequest(8, 16).getOption());
		assertNull(EquipedItems.getInstance().getByKey((short) 1));
		assertEquals("Golden staff", bag().bag(hero).get(0).name);
	}

	@Test
	public void oneTapOnTheFourthBagCellOpensOneTipBox() throws Exception {
		int hero = heroWearingAStaff();
		bag().give(hero, new BagArea.Item(20, "Peach", 5, 3));
		bag().give(hero, new BagArea.Item(21, "Plum", 5, 3)); // key 3: the fourth cell
		PlayerActions.enterCity(game);
		openBag();
		// Cells are compared by identity: Plum's cell must be the fourth one found, at index 3.
		assertTrue(PlayerActions.await(game, () -> cell("Plum") == game.findAll(BagItemButtonFast.class).get(3)));
		game.tap(cell("Plum"));
		assertEquals("Plum", CityPlay.shown(game, BagItemTipBox.class).getItem().getItemBase().getName());
		// One tap opens exactly one tip box.
		assertEquals(1, game.findAll(BagItemTipBox.class).size());
	}

	@Test
	public void aStaminaPotionIsUsedUpForStamina() throws Exception {
		game = GameHarness.enterCity();
		CityPlay.property(game, 1, 50);
		BagArea.Item peach = new BagArea.Item(20, "Peach", 5, 3);
		game.server.area(EquipArea.class).giveUsable(CityPlay.hero(), peach);
		openBag();
		operate("Peach", 5);
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		// After use, both HeroData and the server's hero hold 70 tili.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().tili == 70));
		assertTrue(PlayerActions.await(game, () -> cell("Peach") == null && PlayerActions.shows(game, "0/40")));
		Packet sent = game.server.lastRequest(8, 3);
		// The use request (8, 3) carries the item's key as a short, then the count 1 as a byte.
		assertEquals(peach.key, sent.decodeShort());
		assertEquals(1, sent.decodeByte());
		assertEquals(70, game.server.area(RoleArea.class).hero(CityPlay.hero()).tili);
	}

	@Test
	public void equipmentAboveTheHerosLevelIsNotWorn() throws Exception {
		game = GameHarness.enterCity();
		BagArea.Item sword = new BagArea.Item(11, "Dragon sword", 2, 1);
		// Level 5 is above the hero's level, so wearing shows bag_not_enough_level with 5, sends
		// no wear request and leaves the sword in the bag.
		sword.level = 5;
		bag().give(CityPlay.hero(), sword);
		openBag();
		operate("Dragon sword", 2);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.format(R.string.bag_not_enough_level, 5))));
		assertNull(game.server.lastRequest(8, 18));
		assertTrue(cell("Dragon sword") != null);
	}

	@Test
	public void aFullBagOffersMoreSlotsForGold() throws Exception {
		game = GameHarness.enterCity();
		// With one slot open, the single peach fills the bag, so opening the screen asks at once
		// to buy more slots.
		bag().unlockSize = 1;
		bag().give(CityPlay.hero(), new BagArea.Item(20, "Peach", 5, 3));
		openBag();
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		// Buying takes the size from 1 to 9 for 20 gold out of 1000, shown as "1/9" and the gold
		// left.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "1/9")));
		assertTrue(game.server.lastRequest(8, 162) != null);
		assertTrue(PlayerActions.shows(game, String.valueOf(1000 - 20))); // the gold left
		assertEquals(9, BagItems.unlockSize);
	}

	@Test
	public void withoutGoldTheBagStaysAsItIs() throws Exception {
		game = GameHarness.enterCity();
		RoleArea.Hero h = game.server.area(RoleArea.class).hero(CityPlay.hero());
		h.gold = 10;
		// Gold of 10 is pushed to the client, which is too little for the 20 that the slots cost.
		game.server.area(RoleArea.class).pushProperty(h);
		bag().unlockSize = 1;
		bag().give(CityPlay.hero(), new BagArea.Item(20, "Peach", 5, 3));
		openBag();
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Not enough gold")));
		// The size stays "1/1" on the client and 1 on the server.
		assertTrue(PlayerActions.shows(game, "1/1"));
		assertEquals(1, bag().unlockSize);
	}

	@Test
	public void tidyingPutsTheEquipmentFirst() throws Exception {
		game = GameHarness.enterCity();
		bag().give(CityPlay.hero(), new BagArea.Item(20, "Peach", 5, 3));
		bag().give(CityPlay.hero(), new BagArea.Item(11, "Iron sword", 2, 1));
		SelfView self = openBag();
		// Button 39 of the screen tidies the bag, sending (8, 224).
		PlayerActions.tap(game, self, 39);
		assertTrue(PlayerActions.await(game, () -> BagItems.getInstance().getByKey((short) 0) != null));
		// After tidying, the sword takes key 0 ahead of the peach, although the peach was given
		// first.
		assertEquals("Iron sword", BagItems.getInstance().getByKey((short) 0).getItemBase().getName());
		assertEquals("Peach", BagItems.getInstance().getByKey((short) 1).getItemBase().getName());
		assertTrue(game.server.lastRequest(8, 224) != null);
		// The first cell is refreshed to show the moved item.
		assertTrue(game.findAll(BagItemButtonFast.class).get(0).getItemValue() != null);
	}

	@Test
	public void theAttributesShowTheHerosProperties() throws Exception {
		game = GameHarness.enterCity();
		PlayerActions.tap(game, openBag(), 38);
		RoleProperty property = CityPlay.shown(game, RoleProperty.class);
		assertTrue(Screens.text(game, "50") != null); // attack
		assertTrue(Screens.text(game, "20") != null); // defense
		assertTrue(Screens.text(game, "500") != null); // life
		// Button 71 closes the attributes.
		PlayerActions.tap(game, property, 71);
		assertTrue(PlayerActions.await(game, () -> game.find(RoleProperty.class) == null));
	}
}
