/*
 * Tests the auction house end to end against a scripted server. start() enters the city and adds a
 * second role, Niumo, whose lots the hero can buy. open() reaches the auction screen through the
 * city's buildings, putUp() carries an item from the server bag into the sell slot, and confirm()
 * sends the screen's current action. Each test then checks the client's messages, the requests
 * recorded under (9, n), and the server's lots, silver and bags.
 */
package xyj.game.square.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.AuctionArea;
import gameserver.BagArea;
import gameserver.LoginArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.square.ScreenPlay;
import xyj.game.square.SquarePlay;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.game.square.square.SquareBuilding;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.popbox.MessageBox;

/** Browse and buy at the auction house; put an item up for sale and take it back; and their rules. */
@RunWith(xyj.GameTestRunner.class)
public class AuctionViewTest {

	private GameHarness game;
	/**
	 * The server's auction area, kept so that tests can list lots directly and inspect them
	 * afterwards.
	 */
	private AuctionArea auction;
	/**
	 * The seller in the buy tests, so that money moves between two distinct heroes.
	 */
	private LoginArea.Role niumo;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		auction = game.server.area(AuctionArea.class);
		LoginArea login = game.server.area(LoginArea.class);
		niumo = login.addRole(login.addAccount("niumo", "x"), "Niumo", (byte) 0);
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/**
	 * Taps the auction house, the middle row's building: of the city's three buildings with key 2,
	 * the match-maker, the auction house and the dungeon, the second.
	 */
	private void open() {
		// Collects every Button inside the city's SquareBuilding whose flag is 2, in node order,
		// so that index 1 is the middle one.
		List<Button> keys2 = SquarePlay.nodesIn(game.find(SquareBuilding.class), Button.class).stream()
				.filter(b -> b.getFlag() == 2).collect(Collectors.toList());
		game.tap(keys2.get(1));
		CityPlay.shown(game, AuctionView.class);
	}

	/** Taps the screen's action key (buy, sell or take back) and confirms. */
	private void confirm() {
		// Key 22 is the one action key that buy, sell and take-back all share; the OK tap answers
		// the confirmation box it raises.
		ScreenPlay.tap(game, AuctionView.class, 22);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
	}

	/**
	 * Reads the hero's state on the server side, not the client's copy, so the checks see what the
	 * server actually applied.
	 */
	private RoleArea.Hero hero(int id) {
		return game.server.area(RoleArea.class).hero(id);
	}

	@Test
	public void buysALotOfAnotherPlayer() {
		// Niumo lists the Gourd at 300 silver. Both heroes start with 1000 silver, as the next
		// test's unchanged 1000 shows.
		AuctionArea.Lot gourd = auction.sell(niumo.id, new BagArea.Item(701, "Gourd", 5, 1), 300, "24h");
		open();
		assertTrue(shows(game, "Gourd"));
		game.tap(ScreenPlay.holding(game, "Gourd"));
		// Key 6 of the item tip box starts the purchase, and the MessageBox that follows confirms
		// it.
		ScreenPlay.tap(game, SeeItemTipBox.class, 6);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(shows(game, "Bought Gourd"));
		// The buy request carries the lot's id as its first int.
		assertEquals(gourd.id, game.server.lastRequest(9, 9).decodeInt());
		// The row leaves the list only after the client refreshes, so the test polls for it
		// instead of checking once.
		assertTrue(game.runUntil(() -> ScreenPlay.text(game, "Gourd") == null, 5000));
		// Traced: the buyer has 1000 - 300 = 700 and the seller 1000 + 300 = 1300, and the client
		// shows the buyer's 700.
		assertEquals(700, hero(HeroData.getInstance().id).silver);
		assertEquals(1300, hero(niumo.id).silver);
		assertEquals("Gourd", game.server.area(BagArea.class).bag(HeroData.getInstance().id).get(0).name);
		assertTrue(shows(game, "700"));
	}

	@Test
	public void withoutEnoughSilverTheLotStays() {
		// The price of 5000 is above the buyer's 1000 silver, so the server refuses the sale.
		auction.sell(niumo.id, new BagArea.Item(702, "Jade", 5, 1), 5000, "24h");
		open();
		assertTrue(shows(game, "Jade"));
		game.tap(ScreenPlay.holding(game, "Jade"));
		ScreenPlay.tap(game, SeeItemTipBox.class, 6);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(shows(game, "Not enough silver"));
		assertNotNull(ScreenPlay.text(game, "Jade"));
		// The refusal must leave the lot listed and both balances unchanged.
		assertEquals(1, auction.lots.size());
		assertEquals(1000, hero(HeroData.getInstance().id).silver);
	}

	/** Gives the hero the item, opens the sell tab and puts the item in its slot from the bag. */
	private AuctionSell putUp(BagArea.Item item) {
		// The item must be in the server bag before open(), so that the bag the sell slot loads
		// contains it.
		game.server.area(BagArea.class).give(CityPlay.hero(), item);
		open();
		ScreenPlay.tap(game, TabLayer.class, 1); // the sell tab
		AuctionSell sell = CityPlay.shown(game, AuctionSell.class);
		game.tap(sell.sellButton);
		CityPlay.shown(game, AuctionBag.class);
		// The slot exists before its item does, so the wait also requires the slot to hold an item
		// value.
		assertTrue(CityPlay.await(game, () -> game.find(BagItemButtonFast.class) != null && game.find(BagItemButtonFast.class).getItemValue() != null));
		game.tap(game.find(BagItemButtonFast.class));
		// Key 10 of the smithy tip box moves the item into the sell slot. The wait then needs the
		// bag closed and the slot filled.
		ScreenPlay.tap(game, SmithyItemTipBox.class, 10);
		assertTrue(CityPlay.await(game, () -> game.find(AuctionBag.class) == null && sell.sellButton.getItemValue() != null));
		return sell;
	}

	@Test
	public void aSaleWithoutAPriceIsNotSent() {
		putUp(new BagArea.Item(12, "Spear", 2, 1));
		// The action key is tapped without typing a price, so the client must stop before any
		// confirmation box.
		ScreenPlay.tap(game, AuctionView.class, 22);
		assertTrue(CityPlay.await(game, () -> game.find(MessageItemString.class) != null
				&& Strings.getString(R.string.auction_price).equals(game.find(MessageItemString.class).title)));
		assertNull(game.find(MessageBox.class));
		assertNull(game.server.lastRequest(9, 3));
		assertTrue(auction.lots.isEmpty());
	}

	@Test
	public void putsASwordUpForSaleAndTakesItBack() {
		BagArea.Item sword = new BagArea.Item(11, "Iron sword", 2, 1);
		AuctionSell sell = putUp(sword);
		game.type(sell.etlPrice, "250");
		confirm();
		assertTrue(shows(game, "On sale: Iron sword"));
		// The sell request is read in field order: the bag key as a short, the count 1 as a short,
		// the price 250 as an int, then 24 as a byte for the "24h" lot duration.
		Packet p = game.server.lastRequest(9, 3);
		assertEquals(sword.key, p.decodeShort());
		assertEquals(1, p.decodeShort());
		assertEquals(250, p.decodeInt());
		assertEquals(24, p.decodeByte());
		assertTrue(game.server.area(BagArea.class).bag(CityPlay.hero()).isEmpty());
		assertTrue(shows(game, "Iron sword"));
		assertNull(sell.sellButton.getItemValue());
		// The new lot's id is kept so that the take-back request below can be matched against it.
		int lot = auction.lots.get(0).id;

		game.tap(ScreenPlay.holding(game, "Iron sword"));
		CityPlay.shown(game, SeeItemTipBox.class);
		// The tip box is closed first, so that key 22 acts on the chosen lot as a take-back.
		CityPlay.back(game);
		confirm();
		assertTrue(shows(game, "Taken back: Iron sword"));
		// The take-back request carries the lot id as an int. After it the lot is gone, and the
		// sword is back in the server bag.
		assertEquals(lot, game.server.lastRequest(9, 17).decodeInt());
		assertTrue(auction.lots.isEmpty());
		assertTrue(game.runUntil(() -> ScreenPlay.text(game, "Iron sword") == null, 5000));
		assertEquals("Iron sword", game.server.area(BagArea.class).bag(CityPlay.hero()).get(0).name);
	}
}
