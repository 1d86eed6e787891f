/*
 * Opens a guild member's card through the guild view and drives its keys against the harness's
 * server, checking the screen text, the requests sent and the server state that each tap leaves
 * behind. Setup creates a second role, Ao, and founds a guild that Ao leads. The hero joins it at
 * post 3, holds Ao's row and picks the first option of the box that opens, so every test starts on
 * Ao's open card.
 */
package xyj.game.square.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.FriendArea;
import gameserver.GuildArea;
import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.role.friend.FriendEmotionView;
import xyj.game.square.ScreenPlay;
import xyj.game.square.chat.ChatView;

/** A guild member's card: befriend, blacklist, send charm, chat. */
@RunWith(xyj.GameTestRunner.class)
public class GuildMemberDetailTest {

	private GameHarness game;
	private LoginArea.Role ao;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		LoginArea login = game.server.area(LoginArea.class);
		ao = login.addRole(login.addAccount("ao", "x"), "Ao", (byte) 1);
		GuildViewTest.enter(game, game.server.area(GuildArea.class).addGuild("Dragons", ao.id, "Ao"), 3);
		game.tap(ScreenPlay.holding(game, GuildViewTest.member("Ao")));
		ScreenPlay.tap(game, SelectStringItemPopBox.class, 0);
		assertTrue(game.runUntil(() -> game.find(GuildMemberDetailView.class) != null, 5000));
		// The card has to be fetched for the right role: the last request logged under 1 and 0x24
		// must carry Ao's id as its first int.
		assertEquals(ao.id, game.server.lastRequest(1, 0x24).decodeInt());
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Taps the card's own key: the equipment view inside it (ui/role) has keys 9 to 11 too. */
	private void tap(int key) {
		// The wait runs before every tap, so a key is never looked up while no card is on screen.
		assertTrue(game.runUntil(() -> game.find(GuildMemberDetailView.class) != null, 5000));
		game.tap(ScreenPlay.last(game.find(GuildMemberDetailView.class), key));
	}

	@Test
	public void befriendsBlacklistsAndChats() {
		FriendArea friends = game.server.area(FriendArea.class);
		int hero = HeroData.getInstance().id;
		// Key 9 befriends, key 11 blacklists and key 12 opens chat, as the text and request after
		// each tap show. Befriending must also put Ao in the hero's friend list held by the
		// server.
		tap(9);
		assertTrue(shows(game, "Ao is a friend"));
		assertEquals(ao.id, game.server.lastRequest(1, 0x26).decodeInt());
		assertTrue(friends.friends(hero).contains(ao.id));
		tap(11);
		assertTrue(shows(game, "Ao is blacklisted"));
		assertEquals(ao.id, game.server.lastRequest(1, 0x32).decodeInt());
		tap(12);
		// Chat replaces the card, so this check needs the chat view present and the card gone at
		// the same time, and only then Ao's name shown.
		assertTrue(game.runUntil(() -> game.find(ChatView.class) != null && game.find(GuildMemberDetailView.class) == null, 5000));
		assertTrue(shows(game, "Ao"));
	}

	@Test
	public void sendsCharmFromTheAlbum() {
		// After key 13, key 9 leads to the emotion view rather than to befriending. Tapping item 4
		// there must send a request under 20 and 33 with option 0 and Ao's id.
		tap(13);
		tap(9);
		assertTrue(game.runUntil(() -> game.find(FriendEmotionView.class) != null, 5000));
		ScreenPlay.tap(game, FriendEmotionView.class, 4);
		assertTrue(game.runUntil(() -> game.server.lastRequest(20, 33) != null, 5000));
		assertEquals(0, game.server.lastRequest(20, 33).getOption());
		assertEquals(ao.id, game.server.lastRequest(20, 33).decodeInt());
	}
}
