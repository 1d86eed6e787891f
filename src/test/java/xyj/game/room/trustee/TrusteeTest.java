/*
 * Tests the two gold restores a dungeon room offers, auto-battles and stamina, against the
 * in-process server. openRoom keeps the server's DungeonArea and the hero's server-side record, so
 * a test can change gold or stamina there and push it to the client before tapping. Each restore
 * opens its view from the room, taps key 11 and answers the MessageBox. Success is checked in the
 * client's text, the request sent and the server's counts; refusal shows as the restore request
 * never being sent.
 */
package xyj.game.room.trustee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.solderen.xdw.R;

import gameserver.DungeonArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.room.RoomPlay;
import xyj.game.room.duplicate.pass.DuplicateRoom;
import xyj.game.room.duplicate.pass.list.DupListView;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class TrusteeTest {

	private GameHarness game;
	private DungeonArea dungeon;
	private RoleArea.Hero hero;

	@After
	public void stop() {
		RoomPlay.stop(game);
	}

	/** Opens a dungeon room of the hero's own, which asks for the auto-battle and stamina counts. */
	private void openRoom() throws Exception {
		game = RoomPlay.enter(true);
		dungeon = game.server.area(DungeonArea.class);
		hero = game.server.area(RoleArea.class).hero(HeroData.getInstance().id);
		RoomPlay.openRooms(game, false);
		RoomPlay.tap(game, DupListView.class, 20);
		RoomPlay.shows(game, DuplicateRoom.class);
		// The room counts as ready only once its count text with "/5" has arrived from the server.
		assertTrue(game.runUntil(() -> RoomPlay.hasText(game.find(DuplicateRoom.class), "/5"), 5000));
	}

	@Test
	public void restoresTheAutoBattlesForGold() throws Exception {
		openRoom();
		RoomPlay.tap(game, DuplicateRoom.class, 33);
		RoomPlay.shows(game, TrusteeView.class);
		TrusteeView view = game.find(TrusteeView.class);
		// Before the restore the view shows 2 left out of 5.
		assertTrue(RoomPlay.hasText(view, "2") && RoomPlay.hasText(view, "/5"));
		RoomPlay.tap(game, TrusteeView.class, 11);
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) != null, 5000));
		game.tap(game.button(MessageBox.BTN_OK));
		assertTrue(game.runUntil(() -> RoomPlay.hasText(view, "5"), 5000));
		// The auto-battle restore goes out with option 0; afterwards the server holds 5 and the
		// hero's gold is 950.
		assertEquals(0, game.server.lastRequest(6, 57).getOption());
		assertEquals(5, dungeon.trusteeCount);
		assertEquals(950, hero.gold);
	}

	@Test
	public void restoresTheStaminaForGold() throws Exception {
		openRoom();
		// Stamina is lowered on the server and pushed, and the wait for 40 on the client ensures
		// the view reads the new value when it opens.
		hero.tili = 40;
		game.server.area(RoleArea.class).pushProperty(hero);
		assertTrue(game.runUntil(() -> HeroData.getInstance().tili == 40, 5000));
		RoomPlay.tap(game, DuplicateRoom.class, 32);
		RoomPlay.shows(game, HuoliView.class);
		RoomPlay.tap(game, HuoliView.class, 11);
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) != null, 5000));
		game.tap(game.button(MessageBox.BTN_OK));
		assertTrue(game.runUntil(() -> HeroData.getInstance().tili == 100, 5000));
		// The stamina restore uses the same request with option 1 and brings stamina back to 100.
		assertEquals(1, game.server.lastRequest(6, 57).getOption());
		assertEquals(950, hero.gold);
	}

	@Test
	public void withTooLittleGoldARestoreOffersToPayInstead() throws Exception {
		openRoom();
		// With 10 gold the restore is refused on the client, whose box offers to pay instead.
		hero.gold = 10;
		game.server.area(RoleArea.class).pushProperty(hero);
		assertTrue(game.runUntil(() -> HeroData.getInstance().gold == 10, 5000));
		RoomPlay.tap(game, DuplicateRoom.class, 33);
		RoomPlay.shows(game, TrusteeView.class);
		RoomPlay.tap(game, TrusteeView.class, 11);
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) != null, 5000));
		assertTrue(PlayerActions.shows(game, Strings.getString(R.string.trustee_tip8)));
		game.tap(game.button(MessageBox.BTN_OK));
		game.run(1000);
		// Confirming that offer must not send the restore request.
		assertNull(game.server.lastRequest(6, 57));
	}

	@Test
	public void fullStaminaNeedsNoRestore() throws Exception {
		openRoom();
		RoomPlay.tap(game, DuplicateRoom.class, 32);
		RoomPlay.shows(game, HuoliView.class);
		RoomPlay.tap(game, HuoliView.class, 11);
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) != null, 5000));
		// At full stamina the box says no restore is needed, and cancelling it sends nothing.
		assertTrue(PlayerActions.shows(game, Strings.getString(R.string.trustee_tip11)));
		game.tap(game.button(MessageBox.BTN_CANCEL));
		game.run(1000);
		assertNull(game.server.lastRequest(6, 57));
	}
}
