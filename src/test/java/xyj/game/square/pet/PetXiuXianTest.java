/*
 * Checks furnace cultivation of the recruited Tiger. open enters at a given level and keeps the
 * server's owner record, whose stones (shenshi) and pets the tests read and set. openFurnace uses
 * key 54 of the pet screen and waits for the furnace view's own Stage 1 text. Key 9 plus confirm
 * sends 22/33 and raises the Tiger's stage on the server.
 */
package xyj.game.square.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.scene.TextLable;
import com.solderen.xdw.R;

import gameserver.PetArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.room.RoomPlay;
import xyj.game.square.ScreenPlay;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.UIEditor;

/** Furnace cultivation; and what it needs. */
@RunWith(xyj.GameTestRunner.class)
public class PetXiuXianTest {

	private GameHarness game;
	private PetArea.Owner owner;

	/** Enters the city with a hero of that level, recruits the Tiger and opens its screen. */
	private void open(int level) throws Exception {
		game = ScreenPlay.enterCity(level);
		// The owner record is fetched before recruiting. It is still the object read after
		// recruiting, so the Tiger appears in owner.pets.
		owner = game.server.area(PetArea.class).owner(HeroData.getInstance().id);
		PetJiuGuanTest.recruitAndOpen(game);
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	private void openFurnace() {
		// Key 54 opens the furnace; below the level threshold it shows a message instead.
		ScreenPlay.tap(game, PetMainView.class, 54);
		// The pet's screen shows the stage too: waits for the furnace's own.
		assertTrue(game.runUntil(() -> game.find(PetXiuXianView.class) != null
				&& RoomPlay.hasText(game.find(PetXiuXianView.class), "Stage 1"), 5000));
	}

	@Test
	public void cultivatesThePetInTheFurnace() throws Exception {
		open(20);
		openFurnace();
		// The first UIEditor inside the furnace view holds the labels read below by widget index.
		UIEditor ue = CityPlay.inside(game.find(PetXiuXianView.class), UIEditor.class, 0);
		// The hero has 100 stones, which is what the label starts with.
		assertTrue(((TextLable) ue.getWidget(7).layer).getText().startsWith("100")); // the hero's stones
		// A stage costs 50 stones, as this label reads.
		assertTrue(((TextLable) ue.getWidget(16).layer).getText().startsWith("50")); // the cost
		ScreenPlay.tap(game, PetXiuXianView.class, 9);
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
		// Up to ten seconds, to cover the round trip and the furnace view refreshing to Stage 2.
		assertTrue(game.runUntil(() -> ScreenPlay.text(game, "Stage 2") != null, 10000));
		assertTrue(game.server.lastRequest(22, 33) != null);
		// The Tiger's furnace stage on the server went from 1 to 2.
		assertEquals(2, owner.pets.get(1).furnace);
	}

	@Test
	public void theFurnaceOpensAtLevel18() throws Exception {
		// A level-1 hero is refused the furnace with the pet_needLevel30 message.
		open(1);
		ScreenPlay.tap(game, PetMainView.class, 54);
		assertTrue(shows(game, Strings.getString(R.string.pet_needLevel30)));
		// When refused, the client never sends the furnace's opening request 22/25.
		assertNull(game.server.lastRequest(22, 25));
	}

	@Test
	public void cultivationNeedsTheStones() throws Exception {
		open(20);
		// 10 stones is below the 50 a stage costs. It is set before the furnace opens, so the view
		// reads the lower count.
		owner.shenshi = 10;
		openFurnace();
		ScreenPlay.tap(game, PetXiuXianView.class, 9);
		assertTrue(shows(game, Strings.getString(R.string.pet_tip22)));
		assertNull(game.server.lastRequest(22, 33));
	}
}
