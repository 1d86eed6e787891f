/*
 * Tests the dungeon room flow against the in-process server: listing and creating rooms, choosing
 * a pass and difficulty in DuplicateSelect, refusals of locked choices, starting the battle, and
 * returning after a win or the back key. Most tests build on createRoom, which leaves the hero
 * master of a fresh room, with pickPass or fightFirstPass layered on top. Checks read the client's
 * sent requests through lastRequest and the server's room state through the RoomArea kept in
 * rooms. The after-hook always stops the game.
 */
package xyj.game.room.duplicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.RoomArea;
import game.battle.BattleScene;
import game.battle.BattleView;
import gameserver.BattleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.duplicate.MainlandDatas;
import xyj.game.room.WaitBattleView;
import xyj.window.control.message.MessageItemString;
import xyj.data.role.HeroData;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.room.RoomPlay;
import xyj.game.room.duplicate.pass.DuplicateRoom;
import xyj.game.room.duplicate.pass.list.DupListItem;
import xyj.game.room.duplicate.pass.list.DupListView;
import xyj.game.room.duplicate.popbox.DuplicateSelect;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.square.SquarePlay;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.scroll.ListView;
import xyj.window.control.button.TabLayer;

@RunWith(xyj.GameTestRunner.class)
public class DuplicateTest {

	private GameHarness game;
	/**
	 * Set by createRoom or by a test's own setup; checks read room ownership and the current pass
	 * from it.
	 */
	private RoomArea rooms;

	@After
	public void stop() {
		RoomPlay.stop(game);
	}

	/** Enters the city and opens a new dungeon room of the hero's own. */
	private void createRoom() throws Exception {
		game = RoomPlay.enter(true);
		rooms = game.server.area(RoomArea.class);
		RoomPlay.openRooms(game, false);
		RoomPlay.tap(game, DupListView.class, 20);
		RoomPlay.shows(game, DuplicateRoom.class);
	}

	/** Opens the pass choice of the room. */
	private DuplicateSelect openSelect() {
		// Tapping the room's list item is what opens the pass choice; the first DuplicateSelect
		// found is returned once it shows.
		game.tap(game.find(DupListItem.class));
		RoomPlay.shows(game, DuplicateSelect.class);
		return game.find(DuplicateSelect.class);
	}

	@Test
	public void listsDungeonRoomsAndCreatesOne() throws Exception {
		game = RoomPlay.enter(true);
		rooms = game.server.area(RoomArea.class);
		// A bot's room of model 2, on pass 101 at difficulty 1, exists before the list opens, so
		// the list must show exactly that one item.
		RoomArea.Room room = rooms.addRoom(RoomPlay.bot(game, "Bot"), 2);
		room.passId = 101;
		room.dif = 1;
		RoomPlay.openRooms(game, false);
		assertEquals(1, game.findAll(DupListItem.class).size());
		// The list request carries option 2, the same value as the created room's model checked at
		// the end.
		assertEquals(2, game.server.lastRequest(3, 23).getOption());
		RoomPlay.tap(game, DupListView.class, 20);
		RoomPlay.shows(game, DuplicateRoom.class);
		assertEquals(2, game.server.lastRequest(3, 1).getOption());
		assertTrue(game.find(DuplicateRoom.class).isMaster());
		assertEquals(2, rooms.roomOf(HeroData.getInstance().id).model);
	}

	@Test
	public void masterPicksAPassAndSeesItsDrops() throws Exception {
		createRoom();
		DuplicateSelect select = openSelect();
		// The first button of the list picks the first land, tab 1 of the first tab layer picks
		// its second pass, and button 20 confirms.
		game.tap(SquarePlay.nodesIn(SquarePlay.nodesIn(select, ListView.class).get(0), Button.class).get(0));
		game.tap(SquarePlay.buttonIn(SquarePlay.nodesIn(select, TabLayer.class).get(0), 1));
		game.tap(RoomPlay.button(select, 20));
		assertTrue(game.runUntil(() -> game.find(BagItemButton.class) != null, 5000));
		// The confirmation goes out with option 1 and pass id 102, and another request also
		// carries 102; the BagItemButton awaited above shows once that choice has landed.
		Packet chosen = game.server.lastRequest(6, 28);
		assertEquals(1, chosen.getOption());
		assertEquals(102, chosen.decodeInt());
		assertEquals(102, game.server.lastRequest(6, 26).decodeInt());
		game.tap(game.find(BagItemButton.class));
		assertTrue(game.runUntil(() -> game.find(SeeItemTipBox.class) != null, 5000));
		// Tapping the shown item opens its tip box, whose text must name the chosen pass.
		assertTrue(RoomPlay.hasText(game.find(SeeItemTipBox.class), "Stone of pass 102"));
	}

	/** Waits until the game shows a message with that text. */
	private boolean says(String text) {
		// Polls up to 15000 ms, longer than the other waits, and needs the exact title of the
		// first MessageItemString found, not a part of it.
		return game.runUntil(() -> game.find(MessageItemString.class) != null && text.equals(game.find(MessageItemString.class).title), 15000);
	}

	@Test
	public void lockedLandsPassesAndDifficultiesAreRefused() throws Exception {
		createRoom();
		DuplicateSelect select = openSelect();
		// The second land shows only partly in the list: tap its visible edge.
		RectangleF land = SquarePlay.nodesIn(SquarePlay.nodesIn(select, ListView.class).get(0), Button.class).get(1).getWorldRect();
		// The tap lands 10 units in from the button's left edge at half its height, which falls
		// inside the part the list shows.
		game.tap(land.x + 10, land.y + land.height / 2);
		// The refusal names level 30, formatted into the game's own resource string, so the check
		// follows that string's wording.
		assertTrue(says(String.format(Strings.getString(R.string.room_dup_open_level), 30)));
		game.tap(SquarePlay.nodesIn(SquarePlay.nodesIn(select, ListView.class).get(0), Button.class).get(0));
		// Tab 2 of the passes is refused with its own tip.
		game.tap(SquarePlay.buttonIn(SquarePlay.nodesIn(select, TabLayer.class).get(0), 2));
		assertTrue(says(Strings.getString(R.string.room_start_tip_2)));
		// The first tab of the second tab layer is a difficulty that is refused, with its name
		// taken from MainlandDatas.getDifStr(1).
		game.tap(SquarePlay.buttonIn(SquarePlay.nodesIn(select, TabLayer.class).get(1), 1));
		assertTrue(says(String.format(Strings.getString(R.string.room_dup_select_tip_1), MainlandDatas.getDifStr(1))));
		// Confirming after three refusals still sends option 1 with pass 102, so none of the
		// refused taps changed what is sent.
		game.tap(RoomPlay.button(select, 20));
		assertTrue(game.runUntil(() -> game.server.lastRequest(6, 28) != null, 5000));
		Packet chosen = game.server.lastRequest(6, 28);
		assertEquals(1, chosen.getOption());
		assertEquals(102, chosen.decodeInt());
	}

	/** Picks that pass (tab 0 for 101, 1 for 102) of the easy Huaguo Mountain for the room. */
	private void pickPass(int tab) {
		DuplicateSelect select = openSelect();
		game.tap(SquarePlay.nodesIn(SquarePlay.nodesIn(select, ListView.class).get(0), Button.class).get(0));
		game.tap(SquarePlay.buttonIn(SquarePlay.nodesIn(select, TabLayer.class).get(0), tab));
		game.tap(RoomPlay.button(select, 20));
		assertTrue(game.runUntil(() -> game.find(BagItemButton.class) != null, 5000));
	}

	@Test
	public void startsTheDungeonBattleOfThePickedPass() throws Exception {
		createRoom();
		pickPass(1);
		RoomPlay.tap(game, DuplicateRoom.class, 20);
		assertTrue(game.runUntil(() -> game.find(WaitBattleView.class) != null, 10000));
		// The start request carries option 2, then pass 102 as a short and 1 as a byte; the decode
		// calls read the body in that order.
		Packet start = game.server.lastRequest(3, 37);
		assertEquals(2, start.getOption());
		assertEquals(102, start.decodeShort());
		assertEquals(1, start.decodeByte());
		// Once the battle is up, the battle type must be the dungeon flag.
		RoomPlay.battle(game);
		assertEquals(WaitBattleView.FLAG_DUPLICATE, BattleScene.getBattleType());
	}

	@Test
	public void startingBeforeAPassIsPickedOpensThePassChoice() throws Exception {
		createRoom();
		RoomPlay.tap(game, DuplicateRoom.class, 20);
		RoomPlay.shows(game, DuplicateSelect.class);
		// Without a pass the start key only opens the choice and never sends the start request.
		assertNull(game.server.lastRequest(3, 37));
	}

	/** Opens a room on the first pass and starts its battle. */
	private void fightFirstPass() throws Exception {
		createRoom();
		pickPass(0);
		RoomPlay.tap(game, DuplicateRoom.class, 20);
		RoomPlay.battle(game);
	}

	@Test
	public void aWonDungeonBattleGoesBackToTheRoomOnTheNextPass() throws Exception {
		fightFirstPass();
		// The server ends the battle as won for the hero; the client must find its way back to the
		// room by itself.
		game.server.area(BattleArea.class).gameOver(HeroData.getInstance().id, true);
		RoomPlay.shows(game, DuplicateRoom.class);
		// After winning 101, both the client's pass-choice request and the server's room move on
		// to 102.
		assertTrue(game.runUntil(() -> game.server.lastRequest(6, 28).decodeInt() == 102, 5000));
		assertTrue(game.runUntil(() -> rooms.roomOf(HeroData.getInstance().id).passId == 102, 5000));
		// BattleView's static instance is gone once the client has left the battle.
		assertNull(BattleView.getInstance());
	}

	@Test
	public void theBackKeyQuitsTheDungeonBattleForTheRoomList() throws Exception {
		fightFirstPass();
		// Back during the battle leaves the dungeon entirely: the room list shows, the leave
		// request is sent and the server no longer has the hero in a room.
		PlayerActions.key(game, KeyEvent.KEYCODE_BACK);
		RoomPlay.shows(game, DupListView.class);
		assertTrue(game.server.lastRequest(5, 238) != null);
		assertNull(rooms.roomOf(HeroData.getInstance().id));
		assertNull(BattleView.getInstance());
	}
}
