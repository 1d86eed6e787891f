/*
 * Drives the charm features of the friend screen. Each test builds a fresh city with a second
 * role, Change, whose charm is 40, walks the menus to her album, and then cheers her or opens her
 * charm record and the charm ranking. openAlbum must run before cheer, since cheer taps buttons on
 * the FriendView and FriendEmotionView that openAlbum leaves on screen. Assertions check what the
 * screen shows, the requests the fake server received and what it stored.
 */
package xyj.game.role.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;

import gameserver.CharmArea;
import gameserver.LoginArea;
import gameserver.ProfileArea;
import xyj.GameHarness;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.room.RoomPlay;
import xyj.game.square.menu.MenuBtns;
import xyj.window.WaitingShow;

/** Charm: cheering a player, the record of the charm they got, and the charm ranking. */
@RunWith(xyj.GameTestRunner.class)
public class FriendEmotionViewTest {

	private GameHarness game;
	/**
	 * Role added to the fake server in openAlbum; the cheer and record requests must carry its id.
	 */
	private LoginArea.Role change;

	@After
	public void stop() {
		// Runs after every test, failed ones included, so each test starts from its own game.
		Screens.stop(game);
	}

	/** Enters the city, opens the friends from the menu, picks Change and turns to her album. */
	private void openAlbum() throws Exception {
		game = Screens.city();
		LoginArea login = game.server.area(LoginArea.class);
		change = login.addRole(login.addAccount("change", "x"), "Change", (byte) 1);
		// The album must show this 40 first; one cheer makes it 41, as the main test checks.
		game.server.area(ProfileArea.class).profile(change.id).charm = 40;
		game.tap(CityPlay.button(game.find(MenuBtns.class), 7));
		// The list opens on the first player, the hero, whose details come first.
		assertTrue(game.runUntil(() -> game.server.lastRequest(1, 0x24) != null && !WaitingShow.isShowing, 5000));
		game.run(1000);
		game.tap(RoomPlay.button(game.find(FriendView.class), "Change"));
		// Waiting for the details request to carry Change's id makes sure her reply, not the
		// hero's earlier one, is shown before the album opens.
		assertTrue(game.runUntil(() -> game.server.lastRequest(1, 0x24) != null
				&& game.server.lastRequest(1, 0x24).decodeInt() == change.id && !WaitingShow.isShowing, 5000));
		Screens.tap(game, FriendView.class, 13);
		assertTrue(game.runUntil(() -> game.find(FriendPhoto.class) != null, 5000));
		assertTrue(Screens.shows(game, "40"));
	}

	/** Opens the cheer box and gives the cheer. */
	private void cheer() {
		Screens.tap(game, FriendView.class, 9);
		assertTrue(game.runUntil(() -> game.find(FriendEmotionView.class) != null, 5000));
		// Flag 4 of the emotion view confirms the box; the main test uses the same flag to close
		// the record view.
		Screens.tap(game, FriendEmotionView.class, 4);
	}

	@Test
	public void cheersAPlayerThenSeesTheRecordAndTheRanking() throws Exception {
		openAlbum();
		cheer();
		assertTrue(Screens.shows(game, "You cheered Change"));
		Packet p = game.server.lastRequest(20, 33);
		// The cheer request (20, 33) carries option 0, then the cheered role's id as its first
		// int.
		assertEquals(0, p.getOption());
		assertEquals(change.id, p.decodeInt());
		assertTrue(Screens.shows(game, "41"));
		Screens.tap(game, FriendView.class, 12);
		assertTrue(game.runUntil(() -> game.find(FriendEmotionView.class) != null, 5000));
		// The record opened by button 12 lists the hero among those who cheered, and its request
		// (20, 25) names Change.
		assertTrue(Screens.shows(game, "tips 5 Hero"));
		assertEquals(change.id, game.server.lastRequest(20, 25).decodeInt());
		Screens.tap(game, FriendEmotionView.class, 4);
		assertTrue(game.runUntil(() -> game.find(FriendEmotionView.class) == null, 5000));
		// Button 24 of the album opens the charm roster, which must list Change with her new charm
		// of 41.
		Screens.tap(game, FriendPhoto.class, 24);
		assertTrue(game.runUntil(() -> game.find(FriendRosterView.class) != null, 5000));
		assertTrue(game.server.lastRequest(20, 19) != null);
		assertTrue(game.runUntil(() -> RoomPlay.hasText(game.find(FriendRosterView.class), "Change"), 5000));
		assertTrue(RoomPlay.hasText(game.find(FriendRosterView.class), "41"));
	}

	@Test
	public void aPlayerIsCheeredOnceADay() throws Exception {
		openAlbum();
		cheer();
		assertTrue(Screens.shows(game, "You cheered Change"));
		cheer();
		assertTrue(Screens.shows(game, "You already cheered Change today"));
		// The cheer box was confirmed twice, but the fake server counted only one cheer.
		assertEquals(1, game.server.area(ProfileArea.class).profile(change.id).cheers);
	}
}
