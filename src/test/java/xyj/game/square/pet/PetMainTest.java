/*
 * Checks the main pet screen: training, keeping or discarding its result, levelling the weapon,
 * and the checks the client makes before each. open enters the city at a given hero level,
 * recruits the Tiger and keeps the server's pet record in tiger. Tests tap numbered keys of
 * PetMainView and read both the request sent and the pet record. The copper helper changes the
 * hero's copper on the server and waits for the client to see it.
 */
package xyj.game.square.pet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.PetArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.resource.Strings;

/** Train a pet, keep or discard the result, level up its weapon; and what these need. */
@RunWith(xyj.GameTestRunner.class)
public class PetMainTest {

	private GameHarness game;
	private PetArea.Pet tiger;

	/** Enters the city with a hero of that level, recruits the Tiger and opens its screen. */
	private void open(int level) throws Exception {
		// The hero's level is set at entry, since several actions check it.
		game = ScreenPlay.enterCity(level);
		PetJiuGuanTest.recruitAndOpen(game);
		// pets.get(1) is the Tiger, recruited as pet 1.
		tiger = game.server.area(PetArea.class).owner(HeroData.getInstance().id).pets.get(1);
		// The screen is ready once it shows a value of 20.
		assertTrue(shows(game, "20"));
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	private void tap(int key) {
		ScreenPlay.tap(game, PetMainView.class, key);
	}

	/** Sets the hero's copper on the server, which pushes it to the client. */
	private void copper(int copper) {
		// Copper is set on the server and pushed as a property change, then the test waits until
		// the client holds exactly that amount.
		RoleArea roles = game.server.area(RoleArea.class);
		RoleArea.Hero h = roles.hero(HeroData.getInstance().id);
		h.copper = copper;
		roles.pushProperty(h);
		assertTrue(game.runUntil(() -> HeroData.getInstance().copper == copper, 5000));
	}

	@Test
	public void trainsAndKeepsOrDiscards() throws Exception {
		open(1);
		tap(25);
		assertTrue(shows(game, "+3"));
		// Training with key 25 sends request 22/3 with option 0.
		assertEquals(0, game.server.lastRequest(22, 3).getOption());
		tap(27);
		assertTrue(shows(game, "23"));
		assertEquals(0, game.server.lastRequest(22, 37).getOption());
		// Keeping with key 27 (22/37 option 0) writes the trained stats on the server.
		assertArrayEquals(new int[] { 23, 19, 22, 21 }, tiger.stats);
		tap(26);
		// Key 26 trains with option 1.
		assertTrue(game.runUntil(() -> game.server.lastRequest(22, 3).getOption() == 1, 5000));
		tap(28);
		assertTrue(game.runUntil(() -> game.server.lastRequest(22, 37).getOption() == 1, 5000));
		// Key 28 sends 22/37 with option 1. The stats still equal the kept values, so this second
		// result was not applied.
		assertArrayEquals(new int[] { 23, 19, 22, 21 }, tiger.stats);
	}

	@Test
	public void levelsUpTheWeapon() throws Exception {
		// Level 30 is high enough for the one-press weapon level-up.
		open(30);
		tap(104);
		assertTrue(shows(game, "Weapon exp +10"));
		assertEquals(0, game.server.lastRequest(22, 1).getOption());
		// The server added 10 weapon exp to the Tiger, which started at 0.
		assertEquals(10, tiger.weaponExp);
	}

	@Test
	public void theOnePressLevelUpWaitsForLevel25() throws Exception {
		// At level 1 the level-up key does nothing: no request is sent after a second, and the exp
		// stays 0.
		open(1);
		tap(104);
		game.run(1000);
		assertNull(game.server.lastRequest(22, 1));
		assertEquals(0, tiger.weaponExp);
	}

	@Test
	public void trainingNeedsTheCopper() throws Exception {
		open(1);
		// 50 copper is below the training cost, so the client refuses.
		copper(50);
		tap(25);
		assertTrue(shows(game, Strings.getString(R.string.pet_notEnoughCopper)));
		assertNull(game.server.lastRequest(22, 3));
	}

	@Test
	public void aPendingResultMustBeKeptOrDiscardedBeforeSwitching() throws Exception {
		open(1);
		tap(25);
		assertTrue(shows(game, "+3"));
		// With a training result neither kept nor discarded, the switch key (52) asks for that
		// choice first and does not request the pet list.
		tap(52);
		assertTrue(shows(game, Strings.getString(R.string.pet_needaskSave)));
		assertNull(game.server.lastRequest(22, 17));
	}

	@Test
	public void inheritanceNeedsASecondPet() throws Exception {
		open(1);
		// With only the Tiger, key 53 shows the no-second-pet message and never opens inheritance.
		tap(53);
		assertTrue(shows(game, Strings.getString(R.string.pet_noTradition)));
		assertNull(game.server.lastRequest(22, 23));
	}
}
