/*
 * Tests the leaderboard building. open adds Wukong at level 5, taps the leaderboard building in
 * the city and keeps the LeaderboardView. tab looks among the view's children for the tab layer
 * that has a button of the requested flag, and fails with an AssertionError if none has one. The
 * tests check the players' ranking request and the hero's own place, then the guild board, both
 * empty and filled.
 */
package xyj.game.role.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.Node;
import com.solderen.xdw.R;

import gameserver.GuildArea;
import gameserver.LoginArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.square.SquareBuilding;
import xyj.resource.Strings;
import xyj.window.control.button.TabLayer;

/** The leaderboards of the players and of the guilds, opened from the city's building. */
@RunWith(xyj.GameTestRunner.class)
public class LeaderboardViewTest {

	private GameHarness game;
	private LoginArea.Role wukong;
	private LeaderboardView view;

	@After
	public void stop() {
		Screens.stop(game);
	}

	/** Enters the city, where Wukong of level 5 plays too, and opens the leaderboard building. */
	private void open() throws Exception {
		game = Screens.city();
		LoginArea login = game.server.area(LoginArea.class);
		wukong = login.addRole(login.addAccount("wukong", "x"), "Wukong", (byte) 0);
		// Level 5 ranks Wukong above the hero, whose own place reads as 2.
		game.server.area(RoleArea.class).hero(wukong.id).level = 5;
		game.tap(game.find(SquareBuilding.class).getBuliding(SquareBuilding.BUILDING_LEADERBOARD));
		view = CityPlay.shown(game, LeaderboardView.class);
	}

	/** Taps the board's top tab: 0 players, 2 guilds. */
	private void tab(int tab) {
		for (Node n : view.getChildrens()) {
			// The view may hold more than one TabLayer; only the one with that button is tapped.
			if (n instanceof TabLayer && CityPlay.button(n, tab) != null) {
				game.tap(CityPlay.button(n, tab));
				return;
			}
		}
		throw new AssertionError("no tab " + tab);
	}

	@Test
	public void ranksThePlayersByLevelWithTheHerosOwnPlace() throws Exception {
		open();
		assertTrue(Screens.shows(game, "Wukong"));
		Packet sent = game.server.lastRequest(16, 1);
		assertEquals(1, sent.getOption()); // by level
		assertEquals(0, sent.decodeByte()); // from the first row
		assertNotNull(Screens.text(game, "Hero"));
		assertTrue(Screens.shows(game, "2 ("));
	}

	@Test
	public void ranksTheGuildsAndSaysWhenThereAreNone() throws Exception {
		open();
		tab(2);
		// With no guild the board shows square_tip16, and the guild request (16, 3) is still sent.
		assertTrue(Screens.shows(game, Strings.getString(R.string.square_tip16)));
		assertNotNull(game.server.lastRequest(16, 3));
		assertNull(Screens.text(game, "Monkeys"));

		game.server.area(GuildArea.class).addGuild("Monkeys", wukong.id, "Wukong");
		// Going to the players' tab and back makes the guild board load again, now with the new
		// guild.
		tab(0);
		assertTrue(Screens.shows(game, "Wukong"));
		tab(2);
		assertTrue(Screens.shows(game, "Monkeys"));
		assertTrue(Screens.shows(game, Strings.getString(R.string.rank_tip_3))); // the hero has no guild
	}
}
