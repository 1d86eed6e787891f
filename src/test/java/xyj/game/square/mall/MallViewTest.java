/*
 * Drives the mall from the city menu against the harness's server: listing, trying on, buying,
 * giving and topping up. Each test first puts a good on shelf 11 with mall.sell, then opens the
 * mall, holds the good to get its buy box and taps that box's keys. The hero starts with 1000 gold
 * and 1000 silver, so the balances left on the server, together with the bags, show what each
 * payment took. The static open and pick helpers take the harness as an argument instead of
 * reading this test's fields.
 */
package xyj.game.square.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.LoginArea;
import gameserver.PayArea;
import gameserver.MallArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.commonui.RoleListPopBox;
import xyj.game.commonui.RoleListView;
import xyj.game.resource.show.RoleShow;
import xyj.game.square.ScreenPlay;
import xyj.game.square.mall.popbox.BuyBox;
import xyj.game.square.menu.MenuBtns;
import xyj.window.control.popbox.MessageBox;

/** Browse the mall, try on and buy; give a good to a player; top up; and the rules of paying. */
@RunWith(xyj.GameTestRunner.class)
public class MallViewTest {

	private GameHarness game;
	private MallArea mall;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		mall = game.server.area(MallArea.class);
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Opens the mall from the city's bottom menu and waits for that good in its first list. */
	static void open(GameHarness game, String goods) {
		// Key 9 of the bottom menu opens the mall. Waiting for the good's text means the first
		// list has loaded.
		PlayerActions.tap(game, CityPlay.shown(game, MenuBtns.class), 9);
		CityPlay.shown(game, MallView.class);
		assertTrue(shows(game, goods));
	}

	/** Taps the good in the list, for its buy box. */
	static void pick(GameHarness game, String goods) {
		game.tap(ScreenPlay.holding(game, goods));
		CityPlay.shown(game, BuyBox.class);
	}

	/** Taps the buy box's buy key and confirms. */
	private void buy() {
		ScreenPlay.tap(game, BuyBox.class, 11);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
	}

	private RoleArea.Hero hero() {
		return game.server.area(RoleArea.class).hero(HeroData.getInstance().id);
	}

	@Test
	public void triesOnAndBuysASword() {
		mall.sell(11, new BagArea.Item(301, "Sword", 2, 1), 100, false);
		open(game, "Sword");
		// Opening the mall asks for the first list with option 11, the shelf the good was put on.
		assertEquals(11, game.server.lastRequest(8, 1).getOption());
		pick(game, "Sword");
		// Key 13 tries the good on: the hero's look then uses equip301, which is equip followed by
		// the item id, in slot 1 for the hero's gender.
		ScreenPlay.tap(game, BuyBox.class, 13);
		assertEquals("equip301", game.find(RoleShow.class).getEquipData().getEquipKey(1, HeroData.getInstance().gender));
		buy();
		assertTrue(shows(game, "Bought Sword x1"));
		// The buy request carries 1 as a short and then 1 as a byte. The 100 gold is taken,
		// leaving 900 both on the server and on screen.
		Packet p = game.server.lastRequest(8, 26);
		assertEquals(1, p.decodeShort());
		assertEquals(1, p.decodeByte());
		assertEquals(900, hero().gold);
		assertTrue(shows(game, "900"));
		assertEquals("Sword", game.server.area(BagArea.class).bag(HeroData.getInstance().id).get(0).name);
	}

	@Test
	public void theCountKeysBuyAStackAtItsPrice() {
		// A last argument of true prices the good in silver: silver falls while gold stays at
		// 1000.
		mall.sell(11, new BagArea.Item(501, "Pill", 5, 1), 7, true);
		open(game, "Pill");
		pick(game, "Pill");
		// Key 4 sets a count of 4, so the total is 4 × 7 = 28 silver. That leaves 1000 - 28 = 972
		// silver and a stack of 4 in the bag.
		ScreenPlay.tap(game, BuyBox.class, 4);
		assertTrue(shows(game, "28"));
		buy();
		assertTrue(shows(game, "Bought Pill x4"));
		assertEquals(1000 - 28, hero().silver);
		assertEquals(1000, hero().gold);
		assertEquals(4, game.server.area(BagArea.class).bag(HeroData.getInstance().id).get(0).count);
	}

	@Test
	public void withoutEnoughGoldNothingIsBought() {
		// At 5000 gold the price is above the hero's 1000, so the purchase is refused and the
		// gold, the bag and the success text all stay as they were.
		mall.sell(11, new BagArea.Item(302, "Halberd", 2, 1), 5000, false);
		open(game, "Halberd");
		pick(game, "Halberd");
		buy();
		assertTrue(shows(game, "Not enough gold"));
		assertEquals(1000, hero().gold);
		assertTrue(game.server.area(BagArea.class).bag(HeroData.getInstance().id).isEmpty());
		assertNull(ScreenPlay.text(game, "Bought Halberd x1"));
	}

	@Test
	public void givesASwordToAnotherPlayer() {
		LoginArea login = game.server.area(LoginArea.class);
		LoginArea.Role zixia = login.addRole(login.addAccount("zixia", "x"), "Zixia", (byte) 1);
		mall.sell(11, new BagArea.Item(301, "Sword", 2, 1), 100, false);
		open(game, "Sword");
		pick(game, "Sword");
		// Key 12 gives the good instead of buying it. The role list loads Zixia, and the first
		// row's button chooses her before the confirm.
		ScreenPlay.tap(game, BuyBox.class, 12);
		RoleListPopBox box = CityPlay.shown(game, RoleListPopBox.class);
		assertTrue(CityPlay.await(game, () -> ScreenPlay.text(game, "Zixia") != null));
		game.tap(CityPlay.button(CityPlay.inside(box, RoleListView.class, 0), 0));
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(shows(game, "Sent to Zixia: Sword x1"));
		// The give request carries Zixia's id and then a count of 1. The giver pays the 100 gold,
		// and the good goes to Zixia's bag while the hero's bag stays empty.
		Packet p = game.server.lastRequest(8, 12);
		assertEquals(zixia.id, p.decodeInt());
		assertEquals(1, p.decodeShort());
		assertEquals(900, hero().gold);
		assertEquals("Sword", game.server.area(BagArea.class).bag(zixia.id).get(0).name);
		assertTrue(game.server.area(BagArea.class).bag(HeroData.getInstance().id).isEmpty());
	}

	@Test
	public void topUpOpensThePayViewAndStaysUnpaid() {
		// No good is put on sale, so open waits for the text Hero instead.
		open(game, "Hero");
		// Key 7 opens a platform dialog rather than a game node, so it is read through
		// Robolectric's latest alert dialog. An amount of 30 is entered and confirmed.
		ScreenPlay.tap(game, MallView.class, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.money_edit)).setText("30");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The payment is never completed: the unpaid text shows, a request goes out under 24 and
		// 24, and gold stays at 1000.
		assertTrue(shows(game, PayArea.UNPAID));
		assertTrue(game.server.lastRequest(24, 24) != null);
		assertEquals(1000, hero().gold);
	}
}
