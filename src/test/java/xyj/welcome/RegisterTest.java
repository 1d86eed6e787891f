/*
 * Opens the register screen from the login screen before each test, then checks registering, the
 * server's refusal, the client's password check and the agreement view. Setup waits until the
 * login view is gone, so the text fields found belong to the register view.
 */
package xyj.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import xyj.resource.Strings;
import xyj.welcome.login.AgreementView;
import xyj.welcome.login.LoginView;
import xyj.welcome.login.RegisterView;
import xyj.welcome.login.ServerView;
import xyj.window.control.lable.EditTextLable;

@RunWith(xyj.GameTestRunner.class)
public class RegisterTest {

	private GameHarness game;

	@Before
	public void openRegisterScreen() throws Exception {
		game = GameHarness.start();
		PlayerActions.tap(game, LoginView.class, 3);
		PlayerActions.await(game, () -> game.find(RegisterView.class) != null && game.find(LoginView.class) == null);
	}

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * Here the account goes in the field at index 0 and the password at index 1, the other way
	 * round from the login screen; flag 8 submits.
	 */
	private void register(String account, String password) {
		List<EditTextLable> fields = game.findAll(EditTextLable.class);
		game.type(fields.get(0), account);
		game.type(fields.get(1), password);
		PlayerActions.tap(game, RegisterView.class, 8);
	}

	@Test
	public void registersAnAccountAndGoesOnToTheServers() {
		register("newcomer", "secret");
		assertTrue(PlayerActions.await(game, () -> game.find(ServerView.class) != null));
		// The register request carries the account then the password.
		Packet p = game.server.lastRequest(0, 18);
		assertEquals("newcomer", p.decodeString());
		assertEquals("secret", p.decodeString());
		// The server keeps the password as sent.
		assertEquals("secret", game.server.area(LoginArea.class).account("newcomer").password);
	}

	@Test
	public void takenAccountShowsTheServersError() {
		game.server.area(LoginArea.class).addAccount("player", "secret");
		register("player", "other1");
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Account already taken")));
		// A refused account stays on the register screen.
		assertNull(game.find(ServerView.class));
	}

	@Test
	public void shortPasswordKeepsRegisterOff() {
		register("newcomer", "abc");
		// Checked at once, without waiting: a three-letter password is refused on the client, and
		// no register request is sent.
		assertTrue(PlayerActions.shows(game, Strings.getStringArray(R.array.reg_errors)[2]));
		assertNull(game.server.lastRequest(0, 18));
	}

	@Test
	public void agreementOpensAndCloses() {
		PlayerActions.tap(game, RegisterView.class, 9);
		assertTrue(PlayerActions.await(game, () -> game.find(AgreementView.class) != null));
		// The agreement text can arrive after the view opens, so it is awaited separately.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.getString(R.string.login_agreement))));
		PlayerActions.tap(game, AgreementView.class, 2);
		assertTrue(PlayerActions.await(game, () -> game.find(AgreementView.class) == null));
		// Closing the agreement returns to the same register view.
		assertNotNull(game.find(RegisterView.class));
	}
}
