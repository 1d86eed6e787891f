/*
 * Covers the friend screen's three lists and the player details beside them. open builds a city
 * with two extra roles, Zixia and Niumo, opens the screen and keeps the FriendView. key, tab and
 * shownName find their buttons and labels inside that view, through its UIEditor. Each test picks
 * a row and taps a key. It then checks the message shown, the request the fake server got with the
 * player's id, and the server's friend or blacklist set.
 */
package xyj.game.role.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.TextLable;
import com.solderen.xdw.R;

import gameserver.FriendArea;
import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.EditTextLable;
import xyj.window.uieditor.UIEditor;

/** The friend screen: all players, friends and the blacklist, searching, befriending, blacklisting, a player's details. */
@RunWith(xyj.GameTestRunner.class)
public class FriendViewTest {

	private GameHarness game;
	private LoginArea.Role zixia;
	private LoginArea.Role niumo;
	/**
	 * Set by open; every helper looks inside it, so open must run first.
	 */
	private FriendView view;

	@After
	public void stop() {
		Screens.stop(game);
	}

	/** Enters the city, where two more players play, and opens the friends from the bottom menu on all players. */
	private void open() throws Exception {
		game = Screens.city();
		LoginArea login = game.server.area(LoginArea.class);
		// Two names let each list be told apart: a filtered list shows one of them and drops the
		// other.
		zixia = login.addRole(login.addAccount("zixia", "x"), "Zixia", (byte) 1);
		niumo = login.addRole(login.addAccount("niumo", "x"), "Niumo", (byte) 0);
		game.tap(CityPlay.button(game.find(MenuBtns.class), 7));
		view = CityPlay.shown(game, FriendView.class);
		assertTrue(Screens.shows(game, "Niumo"));
	}

	/** Taps the screen's own button of that key (the player's equipment shown beside it has keys of its own). */
	private void key(int key) {
		// Goes through the UIEditor's widget of that key, so the equipment buttons that share
		// flags are not hit.
		game.tap(ue().getWidget(key).layer);
	}

	private UIEditor ue() {
		// The first UIEditor inside the view holds the screen's own widgets.
		return CityPlay.inside(view, UIEditor.class, 0);
	}

	/** Taps the list's tab: 0 all players, 1 friends, 2 blacklist. */
	private void tab(int tab) {
		game.tap(CityPlay.button(CityPlay.inside(view, TabLayer.class, 0), tab));
	}

	/** The name under the player's details. */
	private String shownName() {
		// Widget 14 holds the name; its first TextLable is read.
		return CityPlay.inside(ue().getWidget(14).layer, TextLable.class, 0).getText();
	}

	/** Picks the player's row in the list and waits until its details show. */
	private void pick(String name) {
		Screens.tap(game, name);
		// Both conditions must hold: the name and a closed wait dialog together mean the details
		// have arrived.
		assertTrue(CityPlay.await(game, () -> name.equals(shownName()) && !WaitingShow.isShowing));
	}

	@Test
	public void browsesAllPlayersAndViewsOne() throws Exception {
		open();
		// Opening on all players sends the list request (1, 0x51).
		assertNotNull(game.server.lastRequest(1, 0x51));
		assertNotNull(Screens.text(game, "Zixia"));
		assertEquals("Hero", shownName()); // the first row
		pick("Zixia");
		// Picking a row requests that role's details, with its id as the first int.
		assertEquals(zixia.id, game.server.lastRequest(1, 0x24).decodeInt());
	}

	@Test
	public void befriendsAPlayerAndUnfriendsItFromTheFriends() throws Exception {
		open();
		FriendArea friends = game.server.area(FriendArea.class);
		pick("Zixia");
		key(9);
		assertTrue(Screens.shows(game, "Zixia is a friend"));
		assertEquals(zixia.id, game.server.lastRequest(1, 0x26).decodeInt());
		// After key 9, the server's friend set of the hero holds Zixia.
		assertTrue(friends.friends(CityPlay.hero()).contains(zixia.id));

		tab(1);
		// The friends tab sends its list request (1, 0x22), and Niumo, who is no friend, drops out
		// of the list.
		assertTrue(CityPlay.await(game, () -> game.server.lastRequest(1, 0x22) != null && Screens.text(game, "Niumo") == null));
		pick("Zixia");
		// On a friend, key 9 unfriends instead, sending (1, 0x30).
		key(9);
		assertTrue(Screens.shows(game, "Zixia is no friend"));
		assertEquals(zixia.id, game.server.lastRequest(1, 0x30).decodeInt());
		// The friends list is empty once Zixia is removed.
		assertTrue(Screens.shows(game, Strings.getStringArray(R.array.friend_msg)[1])); // the list is empty again
		assertTrue(friends.friends(CityPlay.hero()).isEmpty());
	}

	@Test
	public void blacklistsAPlayerAndForgivesItFromTheBlacklist() throws Exception {
		open();
		FriendArea friends = game.server.area(FriendArea.class);
		pick("Niumo");
		key(11);
		assertTrue(Screens.shows(game, "Niumo is blacklisted"));
		assertEquals(niumo.id, game.server.lastRequest(1, 0x32).decodeInt());

		tab(2);
		// The blacklist tab sends (1, 0x34), and Zixia, who is not blacklisted, drops out.
		assertTrue(CityPlay.await(game, () -> game.server.lastRequest(1, 0x34) != null && Screens.text(game, "Zixia") == null));
		pick("Niumo");
		// On a blacklisted player, key 11 forgives, sending (1, 0x36).
		key(11);
		assertTrue(Screens.shows(game, "Niumo is forgiven"));
		assertEquals(niumo.id, game.server.lastRequest(1, 0x36).decodeInt());
		assertTrue(Screens.shows(game, Strings.getStringArray(R.array.friend_msg)[2]));
		assertTrue(friends.blacklist(CityPlay.hero()).isEmpty());
	}

	@Test
	public void searchesPlayersByAPartOfTheName() throws Exception {
		open();
		// The lowercase part "zi" still finds Zixia.
		game.type(CityPlay.inside(view, EditTextLable.class, 0), "zi");
		key(6);
		assertTrue(CityPlay.await(game, () -> Screens.text(game, "Niumo") == null && Screens.text(game, "Zixia") != null));
		Packet sent = game.server.lastRequest(1, 0x42);
		assertEquals(1, sent.decodeByte()); // among all players
		assertEquals("zi", sent.decodeString());
	}

	@Test
	public void aSearchNeedsANameAndSaysWhenNoneMatches() throws Exception {
		open();
		key(6);
		// A search with an empty box shows friend_tip_1 and sends no search request.
		assertTrue(Screens.shows(game, Strings.getString(R.string.friend_tip_1)));
		assertNull(game.server.lastRequest(1, 0x42));
		game.type(CityPlay.inside(view, EditTextLable.class, 0), "nobody");
		key(6);
		// A search that matches nobody shows entry 3 of friend_msg and empties the list.
		assertTrue(Screens.shows(game, Strings.getStringArray(R.array.friend_msg)[3]));
		assertNull(Screens.text(game, "Zixia"));
	}

	@Test
	public void theHeroCannotBefriendOrBlacklistItself() throws Exception {
		open();
		assertEquals("Hero", shownName());
		key(9);
		key(11);
		game.run(1000); // the buttons are off
		assertNull(game.server.lastRequest(1, 0x26));
		assertNull(game.server.lastRequest(1, 0x32));
		// Keys 9 and 11 are disabled while the hero's own details show, so the taps above sent
		// neither request.
		assertFalse(((Button) ue().getWidget(9).layer).isEnabled());
		assertFalse(((Button) ue().getWidget(11).layer).isEnabled());
	}
}
