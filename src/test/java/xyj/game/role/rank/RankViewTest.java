/*
 * Tests the arena's rank screens. openRanks opens the arena's room list, taps its rank button and
 * waits until Wukong is shown. One test keeps the reward not due and checks that claiming it only
 * shows rank_tip_2. The other exchanges points for a helmet, first without enough points and then
 * with 60.
 */
package xyj.game.role.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.ArenaRankArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.role.Screens;
import xyj.game.room.RoomPlay;
import xyj.game.room.arena.ArenaListView;
import xyj.game.square.mall.popbox.BuyBox;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class RankViewTest {

	private GameHarness game;
	private ArenaRankArea ranks;

	@After
	public void stop() {
		Screens.stop(game);
	}

	/** Runs the game until that text shows, for at most 20 s of real time: the server's answer may be slow. */
	private boolean told(String text) {
		return PlayerActions.await(game, () -> PlayerActions.shows(game, text));
	}

	/** Enters the city, goes to the arena and opens its rank levels. */
	private void openRanks() throws Exception {
		game = Screens.city();
		ranks = game.server.area(ArenaRankArea.class);
		RoomPlay.openRooms(game, true);
		Screens.tap(game, ArenaListView.class, 16);
		assertTrue(told("Wukong"));
	}

	@Test
	public void theRankRewardWaitsUntilItIsDue() throws Exception {
		game = Screens.city();
		// Set before the rank screen opens, so the screen learns the reward is not due.
		game.server.area(ArenaRankArea.class).rewardDue = false;
		RoomPlay.openRooms(game, true);
		Screens.tap(game, ArenaListView.class, 16);
		assertTrue(told("Wukong"));
		Screens.tap(game, RankLevel.class, 18);
		assertTrue(Screens.shows(game, Strings.getString(R.string.rank_tip_2)));
		// No reward request (1, 0x77) goes out.
		assertNull(game.server.lastRequest(1, 0x77));
	}

	@Test
	public void exchangesArenaPointsForAnItemOnlyWhenThereAreEnough() throws Exception {
		openRanks();
		Screens.tap(game, RankView.class, 1); // the exchange tab
		assertTrue(told("Soldier helmet"));
		Screens.tap(game, RankExchange.class, 100);
		Screens.tap(game, BuyBox.class, 11);
		Screens.tap(game, MessageBox.class, MessageBox.BTN_OK); // the price is asked for first
		assertTrue(told("Not enough arena points"));
		// The exchange request (1, 0x7b) has option 1 and then the bytes 0 and 1. It is sent even
		// when the points fall short, and the server refuses it.
		Packet p = game.server.lastRequest(1, 0x7b);
		assertEquals(1, p.getOption());
		assertEquals(0, p.decodeByte());
		assertEquals(1, p.decodeByte());

		// With 60 points the same exchange succeeds and leaves 10, so the helmet costs 50.
		ranks.points.put(HeroData.getInstance().id, 60);
		Screens.tap(game, RankExchange.class, 100);
		Screens.tap(game, BuyBox.class, 11);
		Screens.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(told("Exchanged: Soldier helmet x1"));
		assertEquals(10, (int) ranks.points.get(HeroData.getInstance().id));
	}
}
