/*
 * Logs in with an account the server already holds and checks the request, refusals from the
 * client and from the server, the saved account list, and quick login into the city. On the login
 * screen the field at index 1 is the account and the one at index 0 the password. Setup adds the
 * account "player" with password "secret" and one role before each test.
 */
package xyj.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.square.CitySquare;
import xyj.resource.Strings;
import xyj.welcome.login.AccountManage;
import xyj.welcome.login.LoginView;
import xyj.welcome.login.ServerView;
import xyj.window.control.button.CustomButton;
import xyj.window.control.lable.EditTextLable;

@RunWith(xyj.GameTestRunner.class)
public class LoginTest {

	private GameHarness game;
	private LoginArea login;

	@Before
	public void start() throws Exception {
		game = GameHarness.start();
		login = game.server.area(LoginArea.class);
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void logsInRemembersThePasswordAndPicksTheSavedAccount() {
		PlayerActions.await(game, () -> game.find(LoginView.class) != null);
		// The remember setting is kept by the AccountManage singleton, so it is tapped only when
		// off; a tap while it is on would turn it off.
		if (!AccountManage.getInstance().isPassRemember()) {
			PlayerActions.tap(game, LoginView.class, 8); // remember the password
		}
		PlayerActions.login(game, "player", "secret");
		assertTrue(PlayerActions.await(game, () -> game.find(ServerView.class) != null));
		// The request carries the account then the password, read in that order.
		Packet p = game.server.lastRequest(0, 16);
		assertEquals("player", p.decodeString());
		assertEquals("secret", p.decodeString());

		PlayerActions.tap(game, ServerView.class, 10); // back to the login screen
		assertTrue(PlayerActions.await(game, () -> game.find(LoginView.class) != null && game.find(ServerView.class) == null));
		List<EditTextLable> fields = game.findAll(EditTextLable.class);
		// Typing another name first proves the saved entry chosen below replaces the field's text.
		game.type(fields.get(1), "someone");
		PlayerActions.tap(game, LoginView.class, 12); // the saved accounts
		assertTrue(PlayerActions.await(game, () -> game.find(SelectStringItemPopBox.class) != null));
		// Taps the first entry of the list, which must fill both fields with the saved account.
		game.tap(game.find(CustomButton.class));
		// The game runs 300 ms so the choice can reach both fields before they are read.
		game.run(300);
		assertEquals("player", fields.get(1).getText());
		assertEquals("secret", fields.get(0).getText());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		PlayerActions.login(game, "player", "wrong1");
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Wrong password")));
		// A refused login never opens the server list.
		assertEquals(null, game.find(ServerView.class));
	}

	@Test
	public void shortAccountIsRefusedWithoutARequest() {
		PlayerActions.login(game, "", "secret");
		String error = Strings.getStringArray(R.array.login_errors)[1];
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, error)));
		// An empty account is refused on the client: no login request is sent.
		assertNull(game.server.lastRequest(0, 16));
	}

	@Test
	public void quickLoginEntersTheLastServerWithTheLastRole() {
		// Waits for the login view to report isOnStarting before typing into its fields.
		PlayerActions.await(game, () -> game.find(LoginView.class) != null && game.find(LoginView.class).isOnStarting());
		List<EditTextLable> fields = game.findAll(EditTextLable.class);
		game.type(fields.get(1), "player");
		game.type(fields.get(0), "secret");
		PlayerActions.tap(game, LoginView.class, 4); // quick login
		assertTrue(PlayerActions.await(game, () -> game.find(CitySquare.class) != null));
		// Quick login enters with the role the server holds, without a server being chosen.
		assertEquals(login.account("player").roles.get(0).id, game.server.lastRequest(1, 0x12).decodeInt());
	}
}
