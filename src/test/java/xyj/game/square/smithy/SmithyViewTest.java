/*
 * Drives the smithy screen end to end against the in-process game server. Each test has the server
 * give items to the hero's bag, taps the smithy building, then works its tabs and tip boxes by key
 * number. open must come before put, because put looks up item cells in the list the smithy shows.
 * Results are checked on three sides: text on screen, the last request the server received, and
 * the server's item and hero records. The server changes those records in place, so the test's own
 * item objects show the outcome.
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
import gameserver.RoleArea;
import gameserver.SmithyArea;
import xyj.GameHarness;
import xyj.data.item.BagItems;
import xyj.data.role.HeroData;
import xyj.game.commonui.NumberInputBox;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.square.ScreenPlay;
import xyj.game.square.SquarePlay;
import xyj.game.square.smithy.equip.EquipList;
import xyj.game.square.smithy.popbox.SmithyBuyLayer;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.game.square.square.SquareBuilding;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.ListView;

/** Strengthen, buy stones, melt and pass on the strength, in the smithy; and what these need. */
@RunWith(xyj.GameTestRunner.class)
public class SmithyViewTest {

	private GameHarness game;
	/**
	 * Kept so a test can read the strength the server writes back into this very object.
	 */
	private BagArea.Item sword;

	/**
	 * Runs after every test, passing or failing, so no harness outlives its test.
	 */
	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Enters the city with these items in the bag and taps the smithy, which opens at strengthening. */
	static GameHarness open(BagArea.Item... items) throws Exception {
		// Level 2 is the default; the enchant and gem tests need a higher level and call the
		// two-argument form.
		return open(2, items);
	}

	/** As open, with a hero of that level. */
	static GameHarness open(int level, BagArea.Item... items) throws Exception {
		GameHarness game = ScreenPlay.enterCity(level);
		for (BagArea.Item it : items) {
			// Each item goes to the server's bag first, and the client learns of it only through a
			// pushed update. The loop therefore waits up to 5 s for an item of that name before
			// giving the next one.
			game.server.area(BagArea.class).give(HeroData.getInstance().id, it);
			assertTrue(game.runUntil(() -> BagItems.getInstance().getItemByFilter(v -> v.getItemBase().getName().equals(it.name)) != null, 5000));
		}
		game.tap(game.find(SquareBuilding.class).getBuliding(SquareBuilding.BUILDING_SMITHY));
		// Tapping the building only starts opening the view; key 13 of SmithyView appearing is
		// taken as the sign it has loaded, with up to 10 s allowed.
		assertTrue(game.runUntil(() -> ScreenPlay.key(game, SmithyView.class, 13) != null, 10000));
		return game;
	}

	/** Taps the item of that name in the smithy's list, then the put-in key of its tip box. */
	static void put(GameHarness game, String name) {
		// The gem tests use the three-argument form with key 8, which sets a gem in a hole
		// instead.
		put(game, name, 10);
	}

	/** Taps the item of that name in the smithy's list, then that key of its tip box. */
	static void put(GameHarness game, String name, int key) {
		BagItemButtonFast cell = null;
		// Every cell is scanned and the last match is kept, so with two cells of one name the
		// later one in findAll's order wins; cells holding no item are skipped.
		for (BagItemButtonFast b : game.findAll(BagItemButtonFast.class)) {
			if (b.getItemValue() != null && name.equals(b.getItemValue().getItemBase().getName())) {
				cell = b;
			}
		}
		// Fails with the item's name as the message when no cell shows it.
		assertNotNull(name, cell);
		game.tap(cell);
		ScreenPlay.tap(game, SmithyItemTipBox.class, key);
		// Gives the tip box time to close and the put to take effect before the next step.
		game.run(300);
	}

	/**
	 * count is narrowed to short, so counts above 32767 wrap.
	 */
	static BagArea.Item item(int id, String name, int ptype, int subtype, int count) {
		BagArea.Item it = new BagArea.Item(id, name, ptype, subtype);
		it.count = (short) count;
		return it;
	}

	/**
	 * Shared start of the strengthen tests. The sword goes in before the stone, since
	 * aStoneNeedsTheEquipmentFirst shows that a stone alone is refused.
	 */
	private void strengthenSetUp() throws Exception {
		sword = item(101, "Iron Sword", 2, 1, 1);
		BagArea.Item stone = item(401, "Stone", 4, 1, 3);
		stone.gender = 5; // strengthens up to +5
		game = open(sword, stone);
		put(game, "Iron Sword");
		put(game, "Stone");
		// Seeing the rate on screen confirms that both puts took effect before any test taps
		// strengthen.
		assertTrue(ScreenPlay.shows(game, "[80.00%]"));
	}

	@Test
	public void strengthensAWeaponWithAStone() throws Exception {
		strengthenSetUp();
		// Key 48 confirms strengthening here; the pass-on tab uses the same key.
		ScreenPlay.tap(game, SmithyView.class, 48);
		assertTrue(ScreenPlay.shows(game, "Iron Sword +1"));
		assertNotNull(game.server.lastRequest(8, 241));
		assertEquals(1, sword.strength);
		// Copper reaches the client through a later push, so it is awaited rather than read at
		// once.
		assertTrue(game.runUntil(() -> HeroData.getInstance().copper == 9500, 5000));
	}

	@Test
	public void strengtheningNeedsTheCopper() throws Exception {
		strengthenSetUp();
		RoleArea roles = game.server.area(RoleArea.class);
		// The copper is lowered on the server and then pushed, and the test waits until the client
		// holds it. Only then does the client check the new amount when strengthen is tapped.
		roles.hero(HeroData.getInstance().id).copper = 100;
		roles.pushProperty(roles.hero(HeroData.getInstance().id));
		assertTrue(game.runUntil(() -> HeroData.getInstance().copper == 100, 5000));
		ScreenPlay.tap(game, SmithyView.class, 48);
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.smithy_strength_msg)[2]));
		// No request was sent, so the refusal happens on the client before anything goes out.
		assertNull(game.server.lastRequest(8, 241));
	}

	@Test
	public void aStoneNeedsTheEquipmentFirst() throws Exception {
		game = open(item(401, "Stone", 4, 1, 1));
		// The stone is the only item in the bag, so the first cell is it.
		BagItemButtonFast stone = game.findAll(BagItemButtonFast.class).get(0);
		game.tap(stone);
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.smithy_strength_msg)[0]));
		// Message 0 shows and no tip box opens: a stone cannot go in before a piece of equipment.
		assertNull(game.find(SmithyItemTipBox.class));
	}

	@Test
	public void buysStonesFromTheSmithysList() throws Exception {
		BagArea.Item sold = item(402, "Shop Stone", 4, 1, 1);
		sold.money = 10;
		sold.infos = "Up to +6";
		game = ScreenPlay.enterCity(2);
		game.server.area(SmithyArea.class).shop.add(sold);
		game.tap(game.find(SquareBuilding.class).getBuliding(SquareBuilding.BUILDING_SMITHY));
		// Key 29 switches to the buy tab, which sends the request checked below with option 0.
		ScreenPlay.tap(game, SmithyView.class, 29);
		assertTrue(ScreenPlay.shows(game, "Up to +6"));
		assertEquals(0, game.server.lastRequest(8, 83).getOption());
		game.tap(ScreenPlay.holding(game, "Shop Stone"));
		game.run(1000); // the buy layer slides in
		// Key 3 raises the amount from 1 to 2, key 11 confirms, and the message box's OK sends the
		// buy.
		ScreenPlay.tap(game, SmithyBuyLayer.class, 3);
		ScreenPlay.tap(game, SmithyBuyLayer.class, 11);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "Bought 2 Shop Stone"));
		// Two stones at money 10 cost 20 gold, so the server's gold falls to 980.
		assertEquals(980, game.server.area(RoleArea.class).hero(HeroData.getInstance().id).gold);
		// The bag held nothing before, so the bought stack is its first entry.
		BagArea.Item bought = game.server.area(BagArea.class).bag(HeroData.getInstance().id).get(0);
		assertEquals("Shop Stone", bought.name);
		assertEquals(2, bought.count);
	}

	@Test
	public void meltsThreeStonesIntoOneOfTheNextLevel() throws Exception {
		BagArea.Item stones = item(401, "Stone", 4, 2, 3);
		// Marks the stack as meltable on the server's side.
		stones.melting = true;
		game = open(stones);
		// Key 3 opens the melt tab.
		ScreenPlay.tap(game, SmithyView.class, 3);
		put(game, "Stone");
		// Putting the stones in sends request 8/236 with option 0. The melt key 19 sends the same
		// request with option 1, and the option tells the two apart.
		assertEquals(0, game.server.lastRequest(8, 236).getOption());
		ScreenPlay.tap(game, SmithyView.class, 19);
		assertTrue(SquarePlay.shows(game, "Melted into Stone+"));
		assertEquals(1, game.server.lastRequest(8, 236).getOption());
		// The melted stone takes the place of the three, so it is the bag's first entry.
		assertEquals("Stone+", game.server.area(BagArea.class).bag(HeroData.getInstance().id).get(0).name);
		assertTrue(game.runUntil(() -> HeroData.getInstance().copper == 9700, 5000));
	}

	@Test
	public void passesTheStrengthOnToAnotherWeapon() throws Exception {
		BagArea.Item old = item(101, "Old Sword", 2, 1, 1);
		// Strength 4 is passed on; the new sword ends at 3 and the old one at 0, so one level is
		// lost on the way.
		old.strength = 4;
		BagArea.Item fresh = item(102, "New Sword", 2, 1, 1);
		game = open(old, fresh);
		// Key 4 opens the pass-on tab.
		ScreenPlay.tap(game, SmithyView.class, 4);
		put(game, "Old Sword");
		put(game, "New Sword");
		// Putting both pieces in already sends request 8/32, before key 48 confirms.
		assertNotNull(game.server.lastRequest(8, 32));
		ScreenPlay.tap(game, SmithyView.class, 48);
		assertTrue(SquarePlay.shows(game, "New Sword +3"));
		assertEquals(0, old.strength);
		assertEquals(3, fresh.strength);
		// Silver, not copper, is what passing on costs; it is read from the server's record.
		assertEquals(800, game.server.area(RoleArea.class).hero(HeroData.getInstance().id).silver);
	}

	@Test
	public void onlyAStrengthenedPiecePassesItsStrengthOn() throws Exception {
		game = open(item(102, "New Sword", 2, 1, 1));
		ScreenPlay.tap(game, SmithyView.class, 4);
		put(game, "New Sword");
		// An unstrengthened piece brings message 5 of smithy_extend_msg and no request.
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.smithy_extend_msg)[5]));
		assertNull(game.server.lastRequest(8, 32));
	}

	/** That row of the enchant tab's list of body parts. */
	private Button partRow(int row) {
		// Keeps only a list whose class is exactly ListView, so subclasses are skipped; get()
		// throws NoSuchElementException if there is none.
		ListView parts = game.findAll(ListView.class).stream().filter(l -> l.getClass() == ListView.class).findFirst().get();
		return ScreenPlay.last(parts, row);
	}

	@Test
	public void enchantsABodyPartWithACrystal() throws Exception {
		BagArea.Item crystal = item(501, "Fire Crystal", 4, 3, 1);
		crystal.honor = 2;
		// Level 8 opens the second body part, the row tapped below.
		game = open(8, crystal);
		// Key 1 opens the enchant tab.
		ScreenPlay.tap(game, SmithyView.class, 1);
		game.tap(partRow(1)); // the second part, open from level 8
		put(game, "Fire Crystal");
		assertTrue(ScreenPlay.shows(game, "[100.00%]"));
		ScreenPlay.tap(game, SmithyView.class, 17);
		assertTrue(SquarePlay.shows(game, "Enchanted with Fire Crystal"));
		// The enchant request's first byte is 1, the same row that partRow(1) tapped.
		assertEquals(1, game.server.lastRequest(8, 66).decodeByte());
		assertNotNull(game.server.area(SmithyArea.class).parts.get(HeroData.getInstance().id).get(12));
		// The part now shows its bonus as the property name from user_pro plus "+1".
		assertTrue(ScreenPlay.shows(game, Strings.getStringArray(R.array.user_pro)[1] + "+1"));
		// The crystal is used up, so the server's bag is empty.
		assertTrue(game.server.area(BagArea.class).bag(HeroData.getInstance().id).isEmpty());
		assertTrue(game.runUntil(() -> HeroData.getInstance().copper == 9600, 5000));
	}

	@Test
	public void enchantingNeedsAnOpenPartAndTheCopper() throws Exception {
		game = open(8, item(501, "Fire Crystal", 4, 3, 1));
		game.server.area(SmithyArea.class).appendCost = 20000; // the hero has 10000
		ScreenPlay.tap(game, SmithyView.class, 1);
		put(game, "Fire Crystal");
		assertTrue(ScreenPlay.shows(game, "[100.00%]"));
		// Row 2 stays closed at level 8, so tapping it only shows the level message.
		game.tap(partRow(2)); // open from level 10
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.user_level_open, 10)));
		ScreenPlay.tap(game, SmithyView.class, 17);
		// With appendCost above the hero's copper, the enchant key shows message 2 and no request
		// 8/66 is sent.
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.smithy_append_msg)[2]));
		assertNull(game.server.lastRequest(8, 66));
	}

	/** A helmet with holes: the first of the strength holes open, the seal holes open from level 10. */
	private static BagArea.Item helmet() {
		BagArea.Item helmet = item(103, "Iron Helmet", 2, 2, 1);
		// Eight holes; holes[4] is the first seal hole, which punching reports as "Hole 5" and
		// records at sealPoints[0].
		helmet.holes = new BagArea.Item[8];
		helmet.openHoles = 1;
		return helmet;
	}

	/** Opens the smithy, with a hero of level 10, on its gems tab, and puts the helmet in. */
	private void openInlay(BagArea.Item helmet, BagArea.Item item) throws Exception {
		// Level 10 is the level at which the seal holes open.
		game = open(10, helmet, item);
		ScreenPlay.tap(game, SmithyView.class, 2);
		put(game, "Iron Helmet");
	}

	@Test
	public void setsAGemInAHoleAndTakesItOut() throws Exception {
		BagArea.Item helmet = helmet();
		BagArea.Item ruby = item(601, "Ruby", 4, 2, 1);
		openInlay(helmet, ruby);
		put(game, "Ruby", 8);
		assertTrue(SquarePlay.shows(game, "Ruby set in hole 1"));
		assertEquals("Ruby", helmet.holes[0].name);
		assertTrue(ScreenPlay.shows(game, String.format(Strings.getStringArray(R.array.smithy_inlay_msg)[6], 1, "Ruby")));
		// The ruby left the bag and only the helmet remains, so one entry is left.
		assertTrue(game.server.area(BagArea.class).bag(HeroData.getInstance().id).size() == 1);
		// Button 1 of the hole group is hole 1 (holes[0]); key 9 of its tip box takes the gem out.
		game.tap(ScreenPlay.last(game.find(CheckButtonGroup.class), 1));
		ScreenPlay.tap(game, SmithyItemTipBox.class, 9);
		assertTrue(SquarePlay.shows(game, "Took out Ruby"));
		assertNull(helmet.holes[0]);
		// The ruby goes back in after the helmet, at index 1.
		assertEquals("Ruby", game.server.area(BagArea.class).bag(HeroData.getInstance().id).get(1).name);
	}

	@Test
	public void punchesASealHoleWithPunchStones() throws Exception {
		BagArea.Item helmet = helmet();
		BagArea.Item punch = item(701, "Punch Stone", 4, 4, 5);
		openInlay(helmet, punch);
		ScreenPlay.tap(game, SmithyView.class, 24);
		// The number box starts at 1; key 3 pressed twice makes it 3 and key 11 confirms.
		ScreenPlay.tap(game, NumberInputBox.class, 3);
		ScreenPlay.tap(game, NumberInputBox.class, 3);
		ScreenPlay.tap(game, NumberInputBox.class, 11);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "Hole 5 at level 1"));
		// Three punch stones are spent: sealPoints[0] becomes 3 and the stack of 5 drops to 2,
		// which the client's EquipList shows once the count reaches it.
		assertEquals(3, helmet.sealPoints[0]);
		assertEquals(2, punch.count);
		assertTrue(game.runUntil(() -> EquipList.getStonePunchCount() == 2, 5000));
	}

	@Test
	public void aGemNeedsAFreeOpenHoleAndPunchingNeedsStones() throws Exception {
		BagArea.Item helmet = helmet();
		helmet.holes[0] = item(601, "Ruby", 4, 2, 1);
		// Ruby fills the only open hole and Jade a seal hole, so no open hole is free for the
		// Opal.
		helmet.holes[4] = item(602, "Jade", 4, 2, 1);
		openInlay(helmet, item(603, "Opal", 4, 2, 1));
		String[] tips = Strings.getStringArray(R.array.smithy_inlay_msg);
		// Button 2 is hole 2, which is closed because openHoles is 1.
		game.tap(ScreenPlay.last(game.find(CheckButtonGroup.class), 2));
		assertTrue(SquarePlay.shows(game, tips[5])); // a closed hole
		put(game, "Opal", 8);
		assertTrue(SquarePlay.shows(game, tips[8])); // every open hole is taken
		ScreenPlay.tap(game, SmithyView.class, 24);
		// With no punch stones in the bag, key 24 shows message 9, opens no number box and sends
		// no request 8/245.
		assertTrue(SquarePlay.shows(game, tips[9]));
		assertNull(game.find(NumberInputBox.class));
		assertNull(game.server.lastRequest(8, 245));
	}
}
