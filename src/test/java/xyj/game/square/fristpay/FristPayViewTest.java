/*
 * Tests the first-recharge box in the city's top menu. openFirstPay takes an already started
 * harness, so that the server's FirstPayArea can be set up before the city loads. It then sets
 * payType and opens the box from top-menu key 12. In the tests, a payType of 1 lets the award be
 * taken, after which it becomes 2 and the menu key goes. A payType of 0 hides the take key and
 * leads to the VIP view.
 */
package xyj.game.square.fristpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.BagArea;
import gameserver.FirstPayArea;
import xyj.GameHarness;
import xyj.data.item.BagItems;
import xyj.game.role.vip.VipView;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.TopMenuBtns;

@RunWith(xyj.GameTestRunner.class)
public class FristPayViewTest {

	/**
	 * Assigned in openFirstPay or directly by a test; stop() always uses it.
	 */
	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city with the first-recharge state payType and opens its box from the top menu. */
	private void openFirstPay(GameHarness started, int payType) throws Exception {
		game = started;
		// payType is stored as a byte on the server, hence the cast.
		game.server.area(FirstPayArea.class).payType = (byte) payType;
		SquarePlay.enter(game);
		SquarePlay.tapIn(game, TopMenuBtns.class, 12);
		assertTrue(SquarePlay.until(game, () -> game.find(FristPayView.class) != null));
	}

	@Test
	public void takesTheFirstRechargeAward() throws Exception {
		game = SquarePlay.start();
		// Added before the city loads, so the award holds this item next to the server's own gift.
		game.server.area(FirstPayArea.class).items.add(new BagArea.Item(802, "Cloud boots", 2, 7));
		openFirstPay(game, 1);
		SquarePlay.tapIn(game, FristPayView.class, 6);
		assertTrue(SquarePlay.until(game, () -> game.find(FristPayView.class) == null
				&& SquarePlay.buttonIn(game.find(TopMenuBtns.class), 12) == null));
		// The take request carries the byte 1, and the server then moves payType from 1 to 2.
		assertEquals(1, game.server.lastRequest(24, 5).decodeByte());
		assertEquals(2, game.server.area(FirstPayArea.class).payType);
		// The award's items are in the hero's bag, on the server and in the client.
		ArrayList<BagArea.Item> bag = game.server.area(BagArea.class).bag(SquarePlay.hero(game));
		// The bag holds the gift first and the added item second.
		assertEquals(Arrays.asList("First recharge gift", "Cloud boots"), Arrays.asList(bag.get(0).name, bag.get(1).name));
		for (BagArea.Item item : bag) {
			// Each item reaches the client's BagItems later than the server bag, so every key is
			// polled before its name is compared.
			assertTrue(SquarePlay.until(game, () -> BagItems.getInstance().getByKey(item.key) != null));
			assertEquals(item.name, BagItems.getInstance().getByKey(item.key).getItemBase().getName());
		}
	}

	@Test
	public void withoutARechargeTheBoxLeadsToRecharging() throws Exception {
		openFirstPay(SquarePlay.start(), 0);
		// With payType 0 the box has no key 6 to take an award; key 5 opens the VipView instead.
		assertNull(SquarePlay.buttonIn(game.find(FristPayView.class), 6));
		SquarePlay.tapIn(game, FristPayView.class, 5);
		assertTrue(SquarePlay.until(game, () -> game.find(VipView.class) != null));
	}
}
