/*
 * Opens the player picker from a new mail's writing screen and checks its tabs for all players,
 * friends and guild. open enters the city, adds two roles on the fake server, and walks through
 * the menu, the mail screen and the writing screen by button flags. Before each tap it waits for
 * the screen with CityPlay.shown. Tests then switch tabs with tab and check which names show and
 * which requests reach the server.
 */
package xyj.game.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.FriendArea;
import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.role.email.EmailView;
import xyj.game.role.email.write.EmailWriteView;
import xyj.game.square.menu.MenuBtns;
import xyj.window.control.button.TabLayer;

/** Picking a player from friends, guild or all players: here the recipient of a mail. */
@RunWith(xyj.GameTestRunner.class)
public class RoleListPopBoxTest {

	private GameHarness game;
	/**
	 * Kept so a test can make this role the hero's friend after open.
	 */
	private LoginArea.Role zixia;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city, where two more players play, and opens the player list of a new mail. */
	private RoleListPopBox open() throws Exception {
		game = Screens.city();
		LoginArea login = game.server.area(LoginArea.class);
		// Added after entering the city; the player list is asked for only when the picker opens,
		// so both roles are in it.
		zixia = login.addRole(login.addAccount("zixia", "x"), "Zixia", (byte) 1);
		login.addRole(login.addAccount("niumo", "x"), "Niumo", (byte) 0);
		game.tap(CityPlay.button(game.find(MenuBtns.class), 11));
		game.tap(CityPlay.button(CityPlay.shown(game, EmailView.class), 17));
		game.tap(CityPlay.button(CityPlay.shown(game, EmailWriteView.class), 7));
		return CityPlay.shown(game, RoleListPopBox.class);
	}

	/** Taps the list's tab: 0 all players, 1 friends, 2 guild. */
	private void tab(RoleListPopBox box, int tab) {
		// The tab's number is its button flag inside the box's first visible TabLayer.
		game.tap(CityPlay.button(CityPlay.inside(box, TabLayer.class, 0), tab));
	}

	@Test
	public void picksTheRecipientFromAllPlayers() throws Exception {
		RoleListPopBox box = open();
		assertTrue(CityPlay.await(game, () -> Screens.text(game, "Niumo") != null));
		// The list request sent when the box first opens carries the int 1.
		assertEquals(1, game.server.lastRequest(1, 0x28).decodeInt());
		// The hero is not offered.
		assertNull(box.getRole(2));
		// Flag 0 inside the list is its first row, Zixia; picking it closes the box and fills the
		// receiver with that name.
		game.tap(CityPlay.button(CityPlay.inside(box, RoleListView.class, 0), 0));
		assertTrue(CityPlay.await(game, () -> game.find(RoleListPopBox.class) == null));
		assertTrue(PlayerActions.shows(game, "Zixia"));
	}

	@Test
	public void theFriendsTabListsOnlyFriends() throws Exception {
		RoleListPopBox box = open();
		// Added on the server after the box opened; the friends list is asked for on tapping the
		// tab, so it already includes Zixia.
		game.server.area(FriendArea.class).friends(CityPlay.hero()).add(zixia.id);
		tab(box, 1);
		assertTrue(CityPlay.await(game, () -> game.server.lastRequest(1, 0x22) != null && Screens.text(game, "Zixia") != null));
		// Niumo is no friend of the hero's, so the friends tab must not show him.
		assertNull(Screens.text(game, "Niumo"));
	}

	@Test
	public void theGuildTabWithoutAGuildSaysSo() throws Exception {
		tab(open(), 2);
		assertTrue(CityPlay.await(game, () -> PlayerActions.shows(game, "You are not in a guild")));
	}
}
