/*
 * Tests the guild's list of join applications. start() creates one guild and files two
 * applications with it, Sha with id 80 and Long with id 81. A test enters the guild with a given
 * value, 1, 2 or 3, and opens the list with GuildView key 30. It then accepts, refuses or ignores
 * all, and checks the requests under (11, 9) and (11, 87) and the server's members and applicants.
 * With the value 3 the list key is missing altogether.
 */
package xyj.game.square.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.text;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.GuildArea;
import xyj.GameHarness;
import xyj.game.square.ScreenPlay;
import xyj.window.control.popbox.MessageBox;

/** Handle join applications, and who may. */
@RunWith(xyj.GameTestRunner.class)
public class GuildApplyListTest {

	private GameHarness game;
	/**
	 * The guild the applications are filed with, so that its members and applicants can be checked
	 * on the server side.
	 */
	private GuildArea.Guild guild;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		GuildArea area = game.server.area(GuildArea.class);
		guild = area.addGuild("Dragons", 77, "Ao");
		area.apply(guild, 80, "Sha");
		area.apply(guild, 81, "Long");
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/**
	 * Taps a key of GuildApplyListView, the list that GuildView key 30 opens.
	 */
	private void tap(int key) {
		ScreenPlay.tap(game, GuildApplyListView.class, key);
	}

	@Test
	public void theLeaderAcceptsAndRefusesApplications() {
		GuildViewTest.enter(game, guild, 1);
		ScreenPlay.tap(game, GuildView.class, 30);
		assertTrue(game.runUntil(() -> text(game, "Long") != null, 5000));
		game.tap(ScreenPlay.holding(game, "Sha"));
		// Key 6 accepts the chosen applicant. The request has option 0 and the applicant id 80,
		// and Sha becomes a member.
		tap(6);
		assertTrue(game.runUntil(() -> text(game, "Sha") == null, 5000));
		Packet deal = game.server.lastRequest(11, 9);
		assertEquals(0, deal.getOption());
		assertEquals(80, deal.decodeInt());
		assertEquals("Sha", guild.member(80).name);
		game.tap(ScreenPlay.holding(game, "Long"));
		// Key 11 refuses, with option 1, and Long never joins.
		tap(11);
		assertTrue(game.runUntil(() -> text(game, "Long") == null, 5000));
		assertEquals(1, game.server.lastRequest(11, 9).getOption());
		assertNull(guild.member(81));
		// Key 12 leaves the list for the member view, where Sha now shows in the member form that
		// GuildViewTest.member builds.
		tap(12);
		assertTrue(game.runUntil(() -> text(game, GuildViewTest.member("Sha")) != null, 5000));
	}

	@Test
	public void ignoringAllAsksFirst() {
		GuildViewTest.enter(game, guild, 2);
		ScreenPlay.tap(game, GuildView.class, 30);
		assertTrue(game.runUntil(() -> text(game, "Long") != null, 5000));
		// Key 14 ignores every application once OK is tapped. The server then has no applicants
		// left.
		tap(14);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(game.runUntil(() -> text(game, "Long") == null && text(game, "Sha") == null, 5000));
		assertTrue(game.server.lastRequest(11, 87) != null);
		assertTrue(guild.applicants.isEmpty());
	}

	@Test
	public void aPlainMemberSeesNoApplications() {
		GuildViewTest.enter(game, guild, 3);
		game.run(500);
		// With the value 3, GuildView has no key 30, so no application list can be reached.
		assertNull(ScreenPlay.key(game, GuildView.class, 30));
	}
}
