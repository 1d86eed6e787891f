/*
 * Tests the city square, with two accounts set up on the server before each test. Entering the
 * city lists both roles, a new role list replaces the players shown, and a building the server
 * marks closed shows its message instead of its view.
 */
package xyj.game.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.role.leaderboard.LeaderboardView;
import xyj.game.square.square.SquareBuilding;
import xyj.game.square.square.role.SquareRole;
import xyj.net.handler.HandlerManage;

@RunWith(xyj.GameTestRunner.class)
public class CitySquareTest {

	private GameHarness game;
	private LoginArea login;

	@Before
	public void start() throws Exception {
		game = GameHarness.start();
		login = game.server.area(LoginArea.class);
		// Two accounts with one role each, so the square shows two players.
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		login.addRole(login.addAccount("friend", "secret"), "Wukong", (byte) 0);
	}

	@After
	public void stop() {
		game.stop();
	}

	private void tapLeaderboard() {
		game.tap(game.find(SquareBuilding.class).getBuliding(SquareBuilding.BUILDING_LEADERBOARD));
	}

	@Test
	public void showsTheListedPlayersAndOpensATappedBuilding() {
		PlayerActions.enterCity(game);
		assertTrue(PlayerActions.await(game, () -> game.findAll(SquareRole.class).size() == 2));
		assertTrue(PlayerActions.shows(game, "Hero"));
		assertTrue(PlayerActions.shows(game, "Wukong"));
		// Entering the city sends the role-list request (handler 3, type 241).
		assertNotNull(game.server.lastRequest(3, 241));
		tapLeaderboard();
		assertTrue(PlayerActions.await(game, () -> game.find(LeaderboardView.class) != null));
	}

	@Test
	public void aNewPlayerListReplacesTheShownPlayers() {
		PlayerActions.enterCity(game);
		assertTrue(PlayerActions.await(game, () -> game.findAll(SquareRole.class).size() == 2));
		login.addRole(login.addAccount("pig", "secret"), "Bajie", (byte) 0);
		// Asks for the role list again straight through the room handler. Three players are shown
		// and not five, so the new list replaced the old one.
		HandlerManage.getRoomHandler().reqRoleList();
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Bajie")));
		assertEquals(3, game.findAll(SquareRole.class).size());
	}

	@Test
	public void lockedBuildingShowsWhenItOpens() {
		// Marks the leaderboard building closed, with that message, before entering.
		login.closedViews.put((int) SquareBuilding.BUILDING_LEADERBOARD, "Opens at level 10");
		PlayerActions.enterCity(game);
		// Gives the city 500 ms to load before the tap.
		game.run(500);
		tapLeaderboard();
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Opens at level 10")));
		assertNull(game.find(LeaderboardView.class));
	}
}
