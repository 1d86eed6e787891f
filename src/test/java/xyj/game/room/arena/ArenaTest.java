/*
 * Tests the arena's room list and room screen. openList enters with an armed hero and opens the
 * list, createRoomWithBot also creates a room and has the server seat a bot, and seat finds a seat
 * by player name. Each test taps list, room or seat buttons by id and drives the other members
 * through the server's room area. It then checks the seats and messages shown and the handler 3
 * requests sent.
 */
package xyj.game.room.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.drawing.RectangleF;
import com.solderen.xdw.R;

import gameserver.LoginArea;
import gameserver.RoomArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.commonui.RoleListPopBox;
import xyj.game.room.FindRoomPopbox;
import xyj.game.room.RoomPlay;
import xyj.game.room.seat.RoomSeatItem;
import xyj.game.square.guild.GuildMemberDetailView;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.lable.EditTextLable;

@RunWith(xyj.GameTestRunner.class)
public class ArenaTest {

	private GameHarness game;
	private RoomArea rooms;

	@After
	public void stop() {
		RoomPlay.stop(game);
	}

	private void openList() throws Exception {
		// true enters with a hero that has a weapon; startingWithoutAWeaponIsRefused passes false.
		game = RoomPlay.enter(true);
		rooms = game.server.area(RoomArea.class);
		RoomPlay.openRooms(game, true);
	}

	/** Creates a room as its master, with a bot seated in it; gives the bot. */
	private LoginArea.Role createRoomWithBot() throws Exception {
		openList();
		// Button 20 on the list creates a room (handler 3, type 1, option 0) with the hero as its
		// master.
		RoomPlay.tap(game, ArenaListView.class, 20);
		RoomPlay.shows(game, ArenaView.class);
		LoginArea.Role bot = RoomPlay.bot(game, "Bot");
		// The server puts the bot in the hero's room, and the wait ends when a seat shows its
		// name.
		rooms.join(rooms.roomOf(HeroData.getInstance().id), bot);
		assertTrue(game.runUntil(() -> seat("Bot") != null, 5000));
		return bot;
	}

	/** The seat that shows that player's name, or null. */
	private RoomSeatItem seat(String name) {
		for (RoomSeatItem s : game.findAll(RoomSeatItem.class)) {
			// Empty seats have no player and are skipped.
			if (s.player != null && s.player.name.equals(name)) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void roomListPagesAndJoinsARoom() throws Exception {
		game = RoomPlay.enter(true);
		rooms = game.server.area(RoomArea.class);
		for (int i = 0; i < 7; i++) {
			rooms.addRoom(RoomPlay.bot(game, "Bot" + i), 0);
		}
		RoomPlay.openRooms(game, true);
		// The list shows 6 rooms on a page, so 7 rooms leave 1 room for page 2.
		assertEquals(6, game.findAll(ArenaListItem.class).size());
		RoomPlay.tap(game, ArenaListView.class, 13);
		assertTrue(game.runUntil(() -> game.findAll(ArenaListItem.class).size() == 1, 5000));
		// The page request (3, 23) carries page 2.
		assertEquals(2, game.server.lastRequest(3, 23).decodeInt());
		game.tap(game.find(ArenaListItem.class));
		RoomPlay.shows(game, ArenaView.class);
		assertTrue(seat("Bot6") != null && seat("Hero") != null);
		// Rooms are numbered from 1 in the order they were added, so the seventh is room 7, the id
		// the join request (3, 7) carries.
		assertEquals(7, game.server.lastRequest(3, 7).decodeInt());
	}

	@Test
	public void findsARoomByItsIdOrSaysThereIsNone() throws Exception {
		openList();
		rooms.addRoom(RoomPlay.bot(game, "Bot"), 0);
		RoomPlay.tap(game, ArenaListView.class, 18);
		FindRoomPopbox box = game.find(FindRoomPopbox.class);
		EditTextLable id = game.find(EditTextLable.class);
		// Only room 1 exists, so looking up 9 gives the no-room message.
		game.type(id, "9");
		game.tap(RoomPlay.button(box, 8));
		assertEquals("No such room", RoomPlay.message(game));
		game.type(id, "1");
		game.tap(RoomPlay.button(box, 8));
		RoomPlay.shows(game, ArenaView.class);
		assertTrue(seat("Bot") != null);
		// The find request (3, 41) carries the id as a short.
		assertEquals(1, game.server.lastRequest(3, 41).decodeShort());
	}

	@Test
	public void quickJoinTakesAnOpenRoomOrSaysThereIsNone() throws Exception {
		openList();
		RoomPlay.tap(game, ArenaListView.class, 19);
		assertEquals("No room to join", RoomPlay.message(game));
		rooms.addRoom(RoomPlay.bot(game, "Bot"), 0);
		RoomPlay.tap(game, ArenaListView.class, 19);
		RoomPlay.shows(game, ArenaView.class);
		assertTrue(seat("Bot") != null);
		assertEquals(0, game.server.lastRequest(3, 5).getOption());
	}

	@Test
	public void aFullRoomGivesATipInsteadOfAJoin() throws Exception {
		game = RoomPlay.enter(true);
		rooms = game.server.area(RoomArea.class);
		RoomArea.Room room = rooms.addRoom(RoomPlay.bot(game, "Bot"), 0);
		// Two more bots make three members, which the list treats as full: tapping the item gives
		// room_list_tip_2 and no join request (3, 7).
		rooms.join(room, RoomPlay.bot(game, "Bot2"));
		rooms.join(room, RoomPlay.bot(game, "Bot3"));
		RoomPlay.openRooms(game, true);
		game.tap(game.find(ArenaListItem.class));
		assertEquals(Strings.getString(R.string.room_list_tip_2), RoomPlay.message(game));
		assertNull(game.server.lastRequest(3, 7));
	}

	@Test
	public void masterOfANewRoomClosesASeatKicksAndLeaves() throws Exception {
		LoginArea.Role bot = createRoomWithBot();
		assertEquals(0, game.server.lastRequest(3, 1).getOption());
		// The hero sits at seat 0 and the bot at seat 1, so index 2 is the first empty seat.
		RoomSeatItem empty = game.findAll(RoomSeatItem.class).get(2);
		// Button 1 on an empty seat closes it, and the close request (3, 19) carries the seat
		// index 2.
		game.tap(RoomPlay.button(empty, 1));
		assertTrue(game.runUntil(() -> !empty.isOpen, 5000));
		assertEquals(2, game.server.lastRequest(3, 19).decodeByte());
		// Button 14 on a seated player kicks them, and the kick request (3, 17) carries the bot's
		// id. On an empty seat the same button opens the invite list.
		game.tap(RoomPlay.button(seat("Bot"), 14));
		assertTrue(game.runUntil(() -> seat("Bot") == null, 5000));
		assertEquals(bot.id, game.server.lastRequest(3, 17).decodeInt());
		// Button 7 leaves the room and returns to the list, sending the leave request (3, 9).
		RoomPlay.tap(game, ArenaView.class, 7);
		RoomPlay.shows(game, ArenaListView.class);
		assertTrue(game.server.lastRequest(3, 9) != null);
	}

	@Test
	public void masterInvitesAPlayerToAnOpenSeat() throws Exception {
		LoginArea.Role bot = createRoomWithBot();
		LoginArea.Role friend = RoomPlay.bot(game, "Friend");
		game.tap(RoomPlay.button(game.findAll(RoomSeatItem.class).get(2), 14));
		assertTrue(game.runUntil(() -> RoomPlay.button(game.find(RoleListPopBox.class), "Friend") != null, 5000));
		// settle lets the popup come to rest before its row's position is read.
		RoomPlay.settle(game);
		RectangleF item = RoomPlay.button(game.find(RoleListPopBox.class), "Friend").getWorldRect();
		// Taps 20 units in from the left edge of the row, at its vertical middle, inside Friend's
		// row.
		game.tap(item.x + 20, item.y + item.height / 2);
		assertTrue(game.runUntil(() -> game.server.lastRequest(3, 247) != null, 5000));
		assertEquals(friend.id, game.server.lastRequest(3, 247).decodeInt());
		// The invite (3, 247) carries the friend's id and option 0.
		assertEquals(0, game.server.lastRequest(3, 247).getOption());
	}

	@Test
	public void tappingASeatedPlayerShowsTheirDetails() throws Exception {
		LoginArea.Role bot = createRoomWithBot();
		// Button 1 on a seated player opens their details, which are asked for with handler 1,
		// type 0x24 and the bot's id.
		game.tap(RoomPlay.button(seat("Bot"), 1));
		assertTrue(game.runUntil(() -> game.find(GuildMemberDetailView.class) != null, 5000));
		assertEquals(bot.id, game.server.lastRequest(1, 0x24).decodeInt());
	}

	@Test
	public void playerGetsReadyAndCancelsInAnotherRoom() throws Exception {
		game = RoomPlay.enter(true);
		rooms = game.server.area(RoomArea.class);
		rooms.addRoom(RoomPlay.bot(game, "Bot"), 0);
		RoomPlay.openRooms(game, true);
		game.tap(game.find(ArenaListItem.class));
		RoomPlay.shows(game, ArenaView.class);
		// The hero is not master here, so button 20 toggles ready. The server's member record then
		// holds state 0, and the second tap cancels with request (3, 35).
		RoomPlay.tap(game, ArenaView.class, 20);
		assertTrue(game.runUntil(() -> seat("Hero").isReadying(), 5000));
		assertEquals(0, rooms.roomOf(HeroData.getInstance().id).member(HeroData.getInstance().id).state);
		RoomPlay.tap(game, ArenaView.class, 20);
		assertTrue(game.runUntil(() -> !seat("Hero").isReadying(), 5000));
		assertTrue(game.server.lastRequest(3, 35) != null);
	}

	@Test
	public void masterStartsMatchingOnceAllAreReadyAndCancelsIt() throws Exception {
		LoginArea.Role bot = createRoomWithBot();
		RoomPlay.tap(game, ArenaView.class, 20);
		// While the bot is not ready, the master's start is refused with room_start_tip_3 and no
		// start request (3, 37) goes out.
		assertEquals(Strings.getString(R.string.room_start_tip_3), RoomPlay.message(game));
		assertNull(game.server.lastRequest(3, 37));
		// The server marks the bot ready. Button 20 then starts matching and shows MatchView, and
		// the next tap cancels it with request (3, 39).
		rooms.ready(rooms.roomOf(bot.id), bot.id, true);
		assertTrue(game.runUntil(() -> seat("Bot").isReadying(), 5000));
		RoomPlay.tap(game, ArenaView.class, 20);
		assertTrue(game.runUntil(() -> game.find(MatchView.class) != null, 5000));
		RoomPlay.tap(game, ArenaView.class, 20);
		assertTrue(game.runUntil(() -> game.find(MatchView.class) == null, 5000));
		assertTrue(game.server.lastRequest(3, 39) != null);
	}

	@Test
	public void startingWithoutAWeaponIsRefused() throws Exception {
		game = RoomPlay.enter(false);
		RoomPlay.openRooms(game, true);
		RoomPlay.tap(game, ArenaListView.class, 20);
		RoomPlay.shows(game, ArenaView.class);
		RoomPlay.tap(game, ArenaView.class, 20);
		assertEquals(Strings.getString(R.string.room_no_weapon), RoomPlay.message(game));
		assertNull(game.server.lastRequest(3, 37));
	}

	@Test
	public void theRoomsItemIsRedrawnInPlaceAsTheRoomChanges() throws Exception {
		LoginArea.Role bot = createRoomWithBot();
		ArenaListItem item = game.find(ArenaListItem.class);
		// Records the item's child count before the change. After the bot readies, that same item
		// has to stay the only one and keep the count, so it is redrawn in place.
		int children = item.getChildrens().size();
		rooms.ready(rooms.roomOf(bot.id), bot.id, true);
		assertTrue(game.runUntil(() -> seat("Bot").isReadying(), 5000));
		assertEquals(1, game.findAll(ArenaListItem.class).size());
		assertEquals(children, item.getChildrens().size());
	}
}
