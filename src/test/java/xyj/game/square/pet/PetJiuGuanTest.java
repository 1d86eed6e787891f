/*
 * Checks the pet tavern, opened from the city's bottom key 5, where the hero inspects and recruits
 * pets. Its static helpers are shared by the other pet tests. openPets opens a screen,
 * pickAndRecruit selects a pet and presses recruit, and recruitAndOpen recruits the Tiger, leaves
 * and reopens on its screen. Picking a pet loads its details through the pet handler; confirming
 * sends 22/5 with the pet's id; the server then records the pet and takes its copper.
 */
package xyj.game.square.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.PetArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.game.square.menu.MenuBtns;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

/** The tavern: list, inspect and recruit pets; and what recruiting needs. */
@RunWith(xyj.GameTestRunner.class)
public class PetJiuGuanTest {

	private GameHarness game;

	@Before
	public void start() throws Exception {
		// Each test starts from a fresh city.
		game = GameHarness.enterCity();
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Taps the city's bottom menu key of the pets, and waits until that screen shows. */
	static void openPets(GameHarness game, Class<?> screen) {
		// Bottom key 5 opens the tavern while the hero has no pet, and the pet's own screen once
		// one is recruited.
		ScreenPlay.tap(game, MenuBtns.class, 5);
		// Ten seconds, since the first opening loads the tavern's list from the server.
		assertTrue(game.runUntil(() -> game.find(screen) != null, 10000));
	}

	/** Picks that pet in the tavern and taps recruit. */
	static void pickAndRecruit(GameHarness game, String name) {
		assertTrue(game.runUntil(() -> ScreenPlay.holding(game, name) != null, 5000));
		game.tap(ScreenPlay.holding(game, name));
		// The detail must be the tapped pet's, not a previous pick's, before recruit can use its
		// costs.
		assertTrue(game.runUntil(() -> HandlerManage.getPetHandler().getPld() != null
				&& name.equals(HandlerManage.getPetHandler().getPld().strPetName), 5000));
		game.run(300); // the tavern takes the detail, with its costs, in its next update
		// Key 18 is recruit; it acts on the pet whose detail is held.
		ScreenPlay.tap(game, PetJiuGuanView.class, 18);
	}

	/** Recruits the Tiger in the tavern, leaves it and opens the pets again, on the Tiger's screen. */
	static void recruitAndOpen(GameHarness game) {
		openPets(game, PetJiuGuanView.class);
		pickAndRecruit(game, "Tiger");
		// Confirms the recruit question, which is what sends the recruit request.
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(game.runUntil(() -> HandlerManage.getPetHandler().getPmd() != null, 5000));
		assertTrue(shows(game, "Tiger joins you")); // the query box may still be fading out
		// The result box is dismissed with cancel, and the test waits for it to be gone before
		// leaving the tavern.
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_CANCEL);
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) == null, 5000));
		// Key 19 leaves the tavern; once it is closed, key 5 opens the Tiger's screen instead.
		ScreenPlay.tap(game, PetJiuGuanView.class, 19);
		assertTrue(game.runUntil(() -> game.find(PetJiuGuanView.class) == null, 5000));
		openPets(game, PetMainView.class);
	}

	@Test
	public void inspectsAndRecruitsAPet() {
		openPets(game, PetJiuGuanView.class);
		assertTrue(shows(game, "Crane"));
		pickAndRecruit(game, "Tiger");
		// Picking the Tiger asks for pet 1's detail.
		assertEquals(1, game.server.lastRequest(22, 7).decodeInt());
		assertTrue(shows(game, Strings.getString(R.string.pet_questRecruitOK)));
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(shows(game, "Tiger joins you"));
		// Recruiting sends the Tiger's id, 1.
		assertEquals(1, game.server.lastRequest(22, 5).decodeInt());
		assertTrue(game.runUntil(() -> HandlerManage.getPetHandler().getPmd() != null, 5000));
		assertEquals("Tiger", HandlerManage.getPetHandler().getPmd().strpetName);
		// The server's owner record keeps the Tiger under id 1.
		assertNotNull(game.server.area(PetArea.class).owner(HeroData.getInstance().id).pets.get(1));
		// The client's copper falls to 9000 once the server pushes the new total after the recruit
		// cost.
		assertTrue(game.runUntil(() -> HeroData.getInstance().copper == 9000, 5000));
	}

	@Test
	public void recruitingWithNoPetPickedAsksNothing() {
		openPets(game, PetJiuGuanView.class);
		assertTrue(shows(game, "Crane"));
		// Recruit with no pet picked has no detail to act on, so no question box opens.
		ScreenPlay.tap(game, PetJiuGuanView.class, 18);
		game.run(500);
		assertNull(game.find(MessageBox.class));
	}

	@Test
	public void recruitsTheSecondPetOfARow() {
		openPets(game, PetJiuGuanView.class);
		pickAndRecruit(game, "Crane");
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(shows(game, "Crane joins you"));
		// Crane is the second pet of the row and is recruited by id 2.
		assertEquals(2, game.server.lastRequest(22, 5).decodeInt());
	}

	@Test
	public void aPetCostingMoreCopperThanTheHeroHasIsNotRecruited() {
		// The first kind's price is raised to 50000 on the server before the tavern loads, so the
		// client reads the higher cost.
		game.server.area(PetArea.class).kinds.get(0).copper = 50000;
		openPets(game, PetJiuGuanView.class);
		pickAndRecruit(game, "Tiger");
		assertTrue(shows(game, Strings.getString(R.string.pet_nocopper)));
		game.run(500);
		// The client refuses on its own check, so no recruit request reaches the server.
		assertNull(game.server.lastRequest(22, 5));
	}
}
