/*
 * Checks switching the active pet. The server gives the hero pet 2 (Crane) before the Tiger is
 * recruited. From the Tiger's screen, key 52 lists the pets, with request 22/17 option 0. Tapping
 * Crane sends 22/21 with its id; the client's pet detail then turns to Crane, and the server
 * records it as current.
 */
package xyj.game.square.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.PetArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.net.handler.HandlerManage;

/** Switch the active pet. */
@RunWith(xyj.GameTestRunner.class)
public class PetSwitchTest {

	private GameHarness game;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		// The second pet is given before the Tiger's screen opens, so the switch list has a pet to
		// offer.
		game.server.area(PetArea.class).give(HeroData.getInstance().id, 2);
		PetJiuGuanTest.recruitAndOpen(game);
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	@Test
	public void switchesToAnotherPet() {
		ScreenPlay.tap(game, PetMainView.class, 52);
		assertTrue(game.runUntil(() -> ScreenPlay.holding(game, "Crane") != null, 5000));
		// The switch list uses option 0 of 22/17; inheritance asks the same request with option 1.
		assertEquals(0, game.server.lastRequest(22, 17).getOption());
		game.tap(ScreenPlay.holding(game, "Crane"));
		assertTrue(game.runUntil(() -> game.find(PetSwitchView.class) == null, 5000));
		assertEquals(2, game.server.lastRequest(22, 21).decodeInt());
		// The client's pet data changes only after the server answers, so this is a wait rather
		// than a direct check.
		assertTrue(game.runUntil(() -> "Crane".equals(HandlerManage.getPetHandler().getPmd().strpetName), 5000));
		assertTrue(shows(game, "Crane"));
		// The server marks pet 2 as the hero's current pet.
		assertEquals(2, game.server.area(PetArea.class).owner(HeroData.getInstance().id).current);
	}
}
