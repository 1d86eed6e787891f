/*
 * Takes an account without roles through login and server choice to role creation, then checks
 * what the client sends and what the server stores. Setup leaves the name field holding the
 * server's first random name, so every test starts from there. The tests tap role creation's
 * buttons by their flags and read requests from the server's log.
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

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.square.CitySquare;
import xyj.resource.Strings;
import xyj.welcome.login.CreateRoleView;
import xyj.welcome.login.ServerView;
import xyj.window.control.lable.EditTextLable;

@RunWith(xyj.GameTestRunner.class)
public class CreateRoleTest {

	private GameHarness game;
	private LoginArea login;
	/**
	 * The role name field of the creation view, found once in setup.
	 */
	private EditTextLable name;

	/** An account without roles logs in and enters the server: role creation opens with a random name. */
	@Before
	public void openRoleCreation() throws Exception {
		game = GameHarness.start();
		login = game.server.area(LoginArea.class);
		login.addAccount("newcomer", "secret");
		PlayerActions.login(game, "newcomer", "secret");
		PlayerActions.tap(game, ServerView.class, 4);
		PlayerActions.await(game, () -> game.find(CreateRoleView.class) != null && game.find(EditTextLable.class) != null);
		name = game.find(EditTextLable.class);
		// The view can open before its random name arrives, so setup waits for a non-empty name.
		PlayerActions.await(game, () -> name.getText().length() > 0);
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void createsABoyWithARandomNameAndEntersWithIt() {
		String first = name.getText();
		PlayerActions.tap(game, CreateRoleView.class, 2); // boy
		PlayerActions.tap(game, CreateRoleView.class, 13); // dice
		// Rolling the dice must replace the first name.
		assertTrue(PlayerActions.await(game, () -> !name.getText().equals(first)));
		// The dice request's first byte is 0, the same value the create request carries after the
		// name.
		assertEquals(0, game.server.lastRequest(1, 0x47).decodeByte());
		String rolled = name.getText();
		// Flag 8 submits the role; entering the city follows.
		PlayerActions.tap(game, CreateRoleView.class, 8);
		assertTrue(PlayerActions.await(game, () -> game.find(CitySquare.class) != null));
		Packet p = game.server.lastRequest(1, 0x11);
		assertEquals(rolled, p.decodeString());
		assertEquals(0, p.decodeByte());
		LoginArea.Role role = login.account("newcomer").roles.get(0);
		assertEquals(rolled, role.name);
		// Entering uses the id the server gave the new role.
		assertEquals(role.id, game.server.lastRequest(1, 0x12).decodeInt());
	}

	@Test
	public void emptyNameIsRefusedWithoutARequest() {
		game.type(name, "");
		PlayerActions.tap(game, CreateRoleView.class, 8);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.getString(R.string.login_create_error_3))));
		// The empty name is refused on the client: no create request reaches the server.
		assertNull(game.server.lastRequest(1, 0x11));
	}

	@Test
	public void takenNameShowsTheServersError() {
		// Another account already holds "Hero", so the server refuses the name and reports its own
		// message.
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		game.type(name, "Hero");
		PlayerActions.tap(game, CreateRoleView.class, 8);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Name already taken")));
		// A refused name leaves the newcomer with no role.
		assertTrue(login.account("newcomer").roles.isEmpty());
	}
}
