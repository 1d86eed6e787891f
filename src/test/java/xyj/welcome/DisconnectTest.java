/*
 * Enters the city with a new role, has the server drop the connection, and checks the timeout
 * screen's box and where its button leads. The role stays at its starting level, below 3, which
 * picks the net_timeout4 text over the reconnect one.
 */
package xyj.welcome;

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
import xyj.resource.Strings;
import xyj.welcome.login.LoginView;
import xyj.window.control.popbox.MessageBox;

/** A lost connection below level 3: no reconnect, the box leads back to the login screen. */
@RunWith(xyj.GameTestRunner.class)
public class DisconnectTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void belowLevelThreeTheLostConnectionGoesBackToLogin() throws Exception {
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		int hero = login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0).id;
		PlayerActions.enterCity(game);
		game.server.area(RoleArea.class).disconnect(hero);
		assertTrue(PlayerActions.await(game, () -> game.find(CitySquareTimeoutActivity.class) != null
				&& PlayerActions.shows(game, Strings.getString(R.string.net_timeout4))));
		// The same cancel button that reconnects from level 3 on leads back to the login screen
		// here.
		PlayerActions.tap(game, MessageBox.class, MessageBox.BTN_CANCEL);
		assertTrue(PlayerActions.await(game, () -> game.find(LoginView.class) != null));
	}
}
