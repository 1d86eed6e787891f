/*
 * Checks inheritance between pets. The server gives the hero pet 2, whose first stat is set to 60.
 * The Tiger is then recruited, its screen opened and the inheritance view entered through key 53.
 * Choosing a source pet, then confirming, sends its id. The server copies the source's stat to the
 * Tiger, and the tests read that back from the owner record held in owner.
 */
package xyj.game.square.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.PetArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

/** Inherit between pets; and that a pet to inherit from must be chosen. */
@RunWith(xyj.GameTestRunner.class)
public class PetChuanChengTest {

	private GameHarness game;
	private PetArea.Owner owner;

	@Before
	public void start() throws Exception {
		// Fresh city per test, with the hero's id read from HeroData after entry.
		game = GameHarness.enterCity();
		PetArea pets = game.server.area(PetArea.class);
		owner = pets.owner(HeroData.getInstance().id);
		// Pet 2 is given before the Tiger is recruited, so the hero has a second pet to inherit
		// from. Its first stat of 60 is the value the test expects to see copied.
		pets.give(HeroData.getInstance().id, 2).stats[0] = 60;
		PetJiuGuanTest.recruitAndOpen(game);
		// Key 53 of the pet screen opens inheritance; it needs a second pet, which the setup
		// provides.
		ScreenPlay.tap(game, PetMainView.class, 53);
		assertTrue(game.runUntil(() -> game.find(PetChuanChengView.class) != null, 5000));
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	@Test
	public void inheritsFromTheChosenPet() {
		// Opening the view already sent request 22/23.
		assertTrue(game.server.lastRequest(22, 23) != null);
		ScreenPlay.tap(game, PetChuanChengView.class, 8);
		assertTrue(game.runUntil(() -> ScreenPlay.holding(game, "Crane") != null, 5000));
		// The pet list for choosing is asked for with option 1, unlike the switch list, which uses
		// option 0.
		assertEquals(1, game.server.lastRequest(22, 17).getOption());
		game.tap(ScreenPlay.holding(game, "Crane"));
		assertTrue(game.runUntil(() -> game.find(PetSelectToChuanChengView.class) == null, 5000));
		// Tapping Crane picks pet 2 and sends its id.
		assertEquals(2, game.server.lastRequest(22, 39).decodeInt());
		ScreenPlay.tap(game, PetChuanChengView.class, 11);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(shows(game, "Tiger inherits from Crane"));
		Packet inherit = game.server.lastRequest(22, 9);
		// Option 0 with pet 2's id is the inherit request itself.
		assertEquals(0, inherit.getOption());
		assertEquals(2, inherit.decodeInt());
		// pets.get(1) is the Tiger recruited as pet 1. Its first stat now holds the 60 that was
		// set on pet 2.
		assertEquals(60, owner.pets.get(1).stats[0]);
	}

	@Test
	public void aPetToInheritFromMustBeChosen() {
		// Key 11 is pressed with no source chosen, so the client refuses before sending anything.
		ScreenPlay.tap(game, PetChuanChengView.class, 11);
		assertTrue(shows(game, Strings.getString(R.string.pet_tip15)));
		assertNull(game.server.lastRequest(22, 9));
	}
}
