/*
 * Tests room chat end to end against the in-process server. The hero opens an arena room and a bot
 * joins it. The hero's seat sends one word, then a second within its cooldown. A word the server
 * pushes for the bot must show on the bot's seat. Seats are found by polling the scene for
 * RoomSender nodes by sender id, and the after-hook always shuts down through RoomPlay.stop.
 */
package xyj.game.room.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.ChatArea;
import gameserver.LoginArea;
import gameserver.RoomArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.room.RoomPlay;
import xyj.game.room.arena.ArenaListView;
import xyj.game.room.arena.ArenaView;

/** Room chat: the seats' ready and wait words, and their cooldown. */
@RunWith(xyj.GameTestRunner.class)
public class RoomChatTest {

	private GameHarness game;

	@After
	public void stop() {
		RoomPlay.stop(game);
	}

	/** The seat's word sender of that player, once it shows. */
	private RoomSender sender(int id) {
		// Polls up to 5000 ms of game time, so a seat that never shows fails here instead of
		// handing null to the caller.
		assertTrue(game.runUntil(() -> find(id) != null, 5000));
		return find(id);
	}

	private RoomSender find(int id) {
		for (RoomSender s : game.findAll(RoomSender.class)) {
			if (s.getSenderID() == id) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void seatsSayReadyAndWaitInTheRoom() throws Exception {
		game = RoomPlay.enter(true);
		RoomArea rooms = game.server.area(RoomArea.class);
		RoomPlay.openRooms(game, true);
		RoomPlay.tap(game, ArenaListView.class, 20);
		RoomPlay.shows(game, ArenaView.class);
		LoginArea.Role bot = RoomPlay.bot(game, "Bot");
		// The bot joins the hero's own room so that it gets a seat of its own there.
		rooms.join(rooms.roomOf(HeroData.getInstance().id), bot);
		RoomSender mine = sender(HeroData.getInstance().id);
		game.tap(RoomPlay.button(mine, 1));
		assertTrue(game.runUntil(() -> mine.getChildByTag(10) != null, 5000));
		Packet ready = game.server.lastRequest(10, 1);
		// Only the low byte of the option is compared, so the check does not depend on the
		// option's sign.
		assertEquals(100, ready.getOption() & 0xff);
		assertEquals("ready", ready.decodeString());
		game.tap(RoomPlay.button(mine, 2));
		game.run(500);
		// Exactly one request of this kind is counted across the 500 ms, so the second tap, inside
		// the cooldown, sent nothing.
		assertEquals(1, game.server.received().stream().filter(p -> p.getHandlerId() == 10 && p.getType() == 1).count());
		// The word is pushed from the server side as the bot's, so it must show on the bot's seat,
		// not the hero's.
		game.server.area(ChatArea.class).say(HeroData.getInstance().id, bot.id, "Bot", 100, "wait");
		RoomSender his = sender(bot.id);
		assertTrue(game.runUntil(() -> his.getChildByTag(10) != null, 5000));
	}
}
