/*
 * Logs in, opens the list of all servers and picks its first row, then checks either entering the
 * city or the closed server's notice. Setup gives the account one role, so entering needs no role
 * creation.
 */
package xyj.welcome;

import static org.junit.Assert.assertEquals;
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
import xyj.game.square.CitySquare;
import xyj.welcome.login.ServerView;
import xyj.welcome.login.ServersSelecterLayer;

@RunWith(xyj.GameTestRunner.class)
public class ServerChoiceTest {

	private GameHarness game;
	private LoginArea login;

	@Before
	public void openServerList() throws Exception {
		game = GameHarness.start();
		login = game.server.area(LoginArea.class);
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
	}

	@After
	public void stop() {
		game.stop();
	}

	private void chooseTheServer() {
		PlayerActions.login(game, "player", "secret");
		PlayerActions.tap(game, ServerView.class, 9); // all servers
		PlayerActions.tap(game, ServersSelecterLayer.class, 0); // its first row
	}

	@Test
	public void choosesAServerAndEntersWithItsRole() {
		chooseTheServer();
		assertTrue(PlayerActions.await(game, () -> game.find(CitySquare.class) != null));
		// The client sends the token the server issued, "token" followed by the user id; a user id
		// of 5 gives "token5".
		assertEquals("token" + login.account("player").userId, game.server.lastRequest(0, 20).decodeString());
		// It then enters with the account's only role.
		assertEquals(login.account("player").roles.get(0).id, game.server.lastRequest(1, 0x12).decodeInt());
	}

	@Test
	public void closedServerShowsItsNotice() {
		// With serverState 0 the server answers the choice with its maintenance notice instead of
		// letting the client in.
		login.serverState = 0;
		chooseTheServer();
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "closed for maintenance")));
		// The notice request carries the short 1.
		assertEquals(1, game.server.lastRequest(0, 244).decodeShort());
		// No token is sent for a closed server.
		assertNull(game.server.lastRequest(0, 20));
	}
}
