/*
 * Tests the invitation box. invited makes a bot, Erlang, the master of an arena room, has the fake
 * server invite the hero, and waits for the InviteMsgItem that names Erlang. The tests then tap
 * button 3 to accept or button 2 to decline. They check the request, the server's room for the
 * hero and its recorded answers.
 */
package xyj.game.role.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;

import gameserver.InviteArea;
import gameserver.LoginArea;
import gameserver.RoomArea;
import xyj.GameHarness;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.room.RoomPlay;
import xyj.game.room.arena.ArenaView;

/** Answering another player's invitation into a room. */
@RunWith(xyj.GameTestRunner.class)
public class InviteMsgItemTest {

	private GameHarness game;
	private RoomArea rooms;
	private RoomArea.Room room;
	private LoginArea.Role master;

	@After
	public void stop() {
		Screens.stop(game);
	}

	/** Enters the city; the master of an arena room invites the hero, and the invitation shows. */
	private void invited() throws Exception {
		game = Screens.city();
		rooms = game.server.area(RoomArea.class);
		master = RoomPlay.bot(game, "Erlang");
		// The bot creates the room, so it is the master whose id the join request carries.
		room = rooms.addRoom(master, 0);
		game.server.area(InviteArea.class).invite(room, CityPlay.hero());
		assertTrue(game.runUntil(() -> game.find(InviteMsgItem.class) != null, 5000));
		assertTrue(Screens.shows(game, "Erlang"));
	}

	@Test
	public void acceptsAndEntersTheRoom() throws Exception {
		invited();
		Screens.tap(game, InviteMsgItem.class, 3);
		assertTrue(game.runUntil(() -> game.find(ArenaView.class) != null, 10000));
		// The join request (3, 249) has option 0, then the master's id as an int and the room's id
		// as a short.
		Packet p = game.server.lastRequest(3, 249);
		assertEquals(0, p.getOption());
		assertEquals(master.id, p.decodeInt());
		assertEquals(room.id, p.decodeShort());
		assertEquals(room, rooms.roomOf(CityPlay.hero()));
	}

	@Test
	public void declinesAndStaysInTheCity() throws Exception {
		invited();
		Screens.tap(game, InviteMsgItem.class, 2);
		assertTrue(game.runUntil(() -> game.find(InviteMsgItem.class) == null, 5000));
		// The server logs a decline as "declined" followed by the master's id.
		assertEquals("declined " + master.id, game.server.area(InviteArea.class).answers.get(0));
		assertNull(rooms.roomOf(CityPlay.hero()));
	}

	@Test
	public void aFullRoomCannotBeJoined() throws Exception {
		invited();
		// Set after the invitation shows, so the room is full only when the hero accepts, and the
		// hero stays out of it.
		room.seats = 1; // the master's seat only
		Screens.tap(game, InviteMsgItem.class, 3);
		assertTrue(Screens.shows(game, "The room is full"));
		assertNull(rooms.roomOf(CityPlay.hero()));
	}
}
