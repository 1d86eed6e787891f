/*
 * Checks refining a beast soul's property slots. openBeast enters the city, opens the beast souls
 * from menu button 6, taps the chosen beast and waits for JilianView. Tests then tap JilianView
 * and BatchJilianView keys and read the server's TowerArea beasts, which the server changes in
 * place. Handler-23 requests are decoded field by field, in the order they were written.
 */
package xyj.game.square.ttower.jilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.RoleArea;
import gameserver.TowerArea;
import xyj.GameHarness;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.ttower.TTowerView;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class JilianViewTest {

	private GameHarness game;
	private TowerArea tower;

	@After
	public void stop() {
		game.stop();
	}

	/** Opens the beast souls from the bottom menu, then the refining of that beast soul. */
	private void openBeast(int beast) throws Exception {
		game = SquarePlay.start();
		tower = game.server.area(TowerArea.class);
		SquarePlay.enter(game);
		SquarePlay.tapIn(game, MenuBtns.class, 6);
		SquarePlay.tapIn(game, TTowerView.class, beast);
		assertTrue(SquarePlay.until(game, () -> game.find(JilianView.class) != null));
	}

	/**
	 * PROPERTIES is indexed from 0 while type starts at 1, so type 1 reads PROPERTIES[0].
	 */
	private String shown(TowerArea.Pro pro) {
		return TowerArea.PROPERTIES[pro.type - 1] + "+" + pro.value;
	}

	@Test
	public void refinesTheSlotsOnce() throws Exception {
		openBeast(0);
		// The slot shows its property in its quality's colour, then its range at this level.
		assertTrue(SquarePlay.shows(game, "|Attack+20>(10~50)"));
		// Key 16 refines once. The new value is random, so the test waits until it differs from
		// 20, then checks that the view shows it.
		SquarePlay.tapIn(game, JilianView.class, 16);
		assertTrue(SquarePlay.until(game, () -> tower.beasts[0].pros[0].value != 20));
		assertTrue(SquarePlay.shows(game, shown(tower.beasts[0].pros[0])));
		Packet req = game.server.lastRequest(23, 17);
		// The refine request holds a false flag, then the byte 1.
		assertFalse(req.decodeBoolean());
		assertEquals(1, req.decodeByte());
	}

	@Test
	public void refinesABatchWithALockedSlotAndSavesTheChosenOne() throws Exception {
		openBeast(1);
		// Key 14 locks slot 0, which this beast allows, and tower_tip10 confirms it.
		SquarePlay.tapIn(game, JilianView.class, 14);
		assertTrue(SquarePlay.shows(game, Strings.getString(R.string.tower_tip10)));
		// Key 34 opens the batch view, its key 22 starts the batch, and OK confirms it.
		SquarePlay.tapIn(game, JilianView.class, 34);
		SquarePlay.tapIn(game, BatchJilianView.class, 22);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.until(game, () -> tower.beasts[1].unsaved.size() == TowerArea.BATCH));
		// Takes the first pro of the third batch result. Key 2 chooses that result and key 21
		// saves it; the server stores that same object in pros[1], while locked slot 0 keeps 30.
		TowerArea.Pro chosen = tower.beasts[1].unsaved.get(2)[0];
		SquarePlay.tapIn(game, BatchJilianView.class, 2);
		SquarePlay.tapIn(game, BatchJilianView.class, 21);
		assertTrue(SquarePlay.until(game, () -> tower.beasts[1].pros[1] == chosen));
		assertEquals(30, tower.beasts[1].pros[0].value);
		Packet save = game.server.lastRequest(23, 33);
		// The save request carries two bytes, both 2; the first matches result index 2.
		assertEquals(2, save.decodeByte());
		assertEquals(2, save.decodeByte());
	}

	@Test
	public void activatesASlotThenUpgradesTheBeastSoul() throws Exception {
		openBeast(0);
		// Key 15, after confirmation, makes the second slot active.
		SquarePlay.tapIn(game, JilianView.class, 15);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.until(game, () -> tower.beasts[0].pros[1].active));
		assertTrue(SquarePlay.shows(game, shown(tower.beasts[0].pros[1])));
		SquarePlay.tapIn(game, JilianView.class, 12);
		assertTrue(SquarePlay.shows(game, "Upgrade to level 2"));
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		// After the upgrade to level 2, the range shown goes from (10~50) to (20~100) while the
		// value stays 20.
		assertTrue(SquarePlay.shows(game, "|Attack+20>(20~100)"));
		assertEquals(2, tower.beasts[0].level);
	}

	@Test
	public void refiningWithoutEnoughCopperChangesNothing() throws Exception {
		openBeast(0);
		// The copper is changed on the server only, not pushed, so the client still holds its old
		// amount and the refusal comes from the server.
		game.server.area(RoleArea.class).hero(SquarePlay.hero(game)).copper = 10;
		SquarePlay.tapIn(game, JilianView.class, 16);
		assertTrue(SquarePlay.shows(game, "Not enough copper"));
		assertEquals(20, tower.beasts[0].pros[0].value);
	}

	@Test
	public void theOnlyActiveSlotCannotBeLocked() throws Exception {
		openBeast(0);
		SquarePlay.tapIn(game, JilianView.class, 14);
		// Beast 0 has a single active slot, so locking it shows tower_tip9.
		assertTrue(SquarePlay.shows(game, Strings.getString(R.string.tower_tip9)));
		SquarePlay.settle(game);
		Packet cost = game.server.lastRequest(23, 9);
		cost.decodeBoolean();
		cost.decodeByte();
		// The first two fields are read past; the third, a boolean, must be false after the
		// refused lock.
		assertFalse(cost.decodeBoolean());
	}
}
