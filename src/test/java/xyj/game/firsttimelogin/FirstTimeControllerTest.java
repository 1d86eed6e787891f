/*
 * Marks a role for the tutorial on the fake server, adds two animations to the resource area and
 * logs in. It picks the server screen's button with flag 4 and checks that the client goes to the
 * battle-loading state and waiting screen instead of the city square. RoomPlay.battle then plays
 * the battle.
 */
package xyj.game.firsttimelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.LoginArea;
import gameserver.ResourceArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.GameController;
import xyj.game.role.Screens;
import xyj.game.room.RoomPlay;
import xyj.game.room.WaitBattleView;
import xyj.game.square.CitySquare;
import xyj.welcome.login.ServerView;

/** A new role's first login goes to the tutorial battle instead of the city. */
@RunWith(xyj.GameTestRunner.class)
public class FirstTimeControllerTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void aNewRolesFirstLoginStartsTheTutorialBattle() throws Exception {
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		LoginArea.Role hero = login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		// Set before login, so the role the client receives on entering already carries the mark.
		game.server.area(RoleArea.class).hero(hero.id).tutorial = true;
		for (String name : new String[] { "male_b", "male_h" }) {
			game.server.area(ResourceArea.class).addAnimation(name);
		}
		game.login("player", "secret");
		// The server screen must be fully open before its button is looked up and tapped.
		CityPlay.shown(game, ServerView.class);
		game.tap(game.button(4));
		assertTrue(CityPlay.await(game, () -> game.find(WaitBattleView.class) != null));
		assertEquals(GameController.FLAG_BATTLE_LOADING, GameController.getInstance().getFlag());
		// The first-time screen asked for the tutorial's battle type (2).
		assertEquals(2, WaitBattleView.battle_flag);
		// The hero's name shows on the waiting screen.
		assertTrue(PlayerActions.shows(game, "Hero"));
		assertNull(game.find(CitySquare.class));
		RoomPlay.battle(game);
	}
}
