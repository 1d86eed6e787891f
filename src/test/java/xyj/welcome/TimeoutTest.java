/*
 * Raises the hero to level 3 on the server before entering the city, drops the connection, and
 * checks that the timeout box offers to reconnect and that the retry restores the city. The level
 * picks net_timeout3 and the reconnect over the return to login that DisconnectTest checks.
 */
package xyj.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.LoginArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CitySquareTimeoutActivity;
import xyj.game.square.CitySquare;
import xyj.game.square.notice.NoticeView;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

/** A lost connection from level 3 on: the reconnect box, and the retry that puts the hero back. */
@RunWith(xyj.GameTestRunner.class)
public class TimeoutTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void lostConnectionOffersToReconnectAndTheRetryReturnsToTheCity() throws Exception {
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		LoginArea.Account account = login.addAccount("player", "secret");
		int hero = login.addRole(account, "Hero", (byte) 0).id;
		RoleArea role = game.server.area(RoleArea.class);
		// The level is set before entering, so the client sees it from login on.
		role.hero(hero).level = 3;
		PlayerActions.enterCity(game);
		PlayerActions.tap(game, NoticeView.class, 3); // closes the day's notices, shown from level 3

		role.disconnect(hero);
		// The box must show the reconnect text, not net_timeout4.
		assertTrue(PlayerActions.await(game, () -> game.find(CitySquareTimeoutActivity.class) != null
				&& PlayerActions.shows(game, Strings.getString(R.string.net_timeout3))));
		PlayerActions.tap(game, MessageBox.class, MessageBox.BTN_CANCEL); // reconnect
		assertTrue(PlayerActions.await(game, () -> game.find(CitySquareTimeoutActivity.class) == null));
		// The retry sends the same token form as the first entry, "token" followed by the user id.
		assertEquals("token" + account.userId, game.server.lastRequest(0, 192).decodeString());
		// The hero is back in the city without a new login.
		assertNotNull(game.find(CitySquare.class));
	}
}
