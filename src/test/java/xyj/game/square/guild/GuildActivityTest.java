/*
 * Tests the guild activities tab: drawing the salary and praying, with copper and gold.
 * activities() enters a new guild and opens the tab, and pray() taps the prayer row and one of its
 * keys. The requests checked are the one sent under (11, 73) on opening and the body under (11,
 * 49). The server's count of copper prayers is read both before and after.
 */
package xyj.game.square.guild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.GuildArea;
import xyj.GameHarness;
import xyj.game.square.ScreenPlay;
import xyj.resource.Strings;
import xyj.window.control.button.TabLayer;
import xyj.window.control.popbox.MessageBox;

/** Guild activities: the salary and the prayer; and their limits. */
@RunWith(xyj.GameTestRunner.class)
public class GuildActivityTest {

	private GameHarness game;
	/**
	 * The server's guild area. The tests read and set prayersCopper on it.
	 */
	private GuildArea area;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		area = game.server.area(GuildArea.class);
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Enters a guild and opens its activities tab. */
	private void activities() {
		// The 3 passed to GuildViewTest.enter is the value the apply-list tests use for a plain
		// member.
		GuildViewTest.enter(game, area.addGuild("Dragons", 77, "Ao"), 3);
		ScreenPlay.tap(game, TabLayer.class, 1);
		assertTrue(shows(game, "Prayer"));
	}

	private void pray(int key) {
		game.tap(ScreenPlay.holding(game, "Prayer"));
		// Key 6 of GuildQiuqianView prays with copper and key 7 with gold, as the request bodies
		// {2, 1} and {2, 2} show.
		ScreenPlay.tap(game, GuildQiuqianView.class, key);
	}

	@Test
	public void drawsTheSalaryAndPrays() {
		activities();
		assertTrue(game.server.lastRequest(11, 73) != null);
		game.tap(ScreenPlay.holding(game, "Salary"));
		// Drawing the salary sends the single byte 1, and the view then shows the
		// guild_qiuqian_count text for 0.
		assertTrue(shows(game, Strings.format(R.string.guild_qiuqian_count, 0)));
		assertArrayEquals(new byte[] { 1 }, game.server.lastRequest(11, 49).getTrimBody());
		pray(6);
		// The prayer's result shows as task_bracket around its name. It is given longer, 10000, to
		// arrive.
		assertTrue(game.runUntil(() -> ScreenPlay.text(game, Strings.format(R.string.task_bracket, "Upper prayer")) != null, 10000));
		assertArrayEquals(new byte[] { 2, 1 }, game.server.lastRequest(11, 49).getTrimBody());
		// After one copper prayer the server's copper prayer count is 1.
		assertEquals(1, area.prayersCopper);
	}

	@Test
	public void aGoldPrayerAsksFirst() {
		activities();
		pray(7);
		// A gold prayer first raises a MessageBox and sends nothing until OK is tapped.
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) != null, 5000));
		assertNull(game.server.lastRequest(11, 49));
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(game.runUntil(() -> game.server.lastRequest(11, 49) != null, 5000));
		assertArrayEquals(new byte[] { 2, 2 }, game.server.lastRequest(11, 49).getTrimBody());
	}

	@Test
	public void noPrayerIsSentWhenNoneAreLeft() {
		// Set before the tab opens, so the client loads zero prayers left and the copper key then
		// sends nothing.
		area.prayersCopper = 0;
		activities();
		pray(6);
		game.run(1000);
		assertNull(game.server.lastRequest(11, 49));
	}
}
