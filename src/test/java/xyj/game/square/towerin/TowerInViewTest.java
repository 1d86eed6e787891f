/*
 * Checks the tower entry view. openTower sets the server's pickups left and challenge level before
 * entering the city, so the view reads them when it opens, then taps the tower and waits for the
 * guardian line. Tests then tap key 42 to challenge or key 41 to pick up rewards. They check which
 * handler-23 requests were sent and what the view shows afterwards.
 */
package xyj.game.square.towerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.TowerArea;
import xyj.GameHarness;
import xyj.game.GameController;
import xyj.game.square.SquarePlay;
import xyj.game.square.square.SquareBuilding;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class TowerInViewTest {

	private GameHarness game;
	private TowerArea tower;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city and taps the tower (building 1 of the city's back row). */
	private void openTower(int pickupsLeft, int challengeLevel) throws Exception {
		game = SquarePlay.start();
		tower = game.server.area(TowerArea.class);
		// The fields are byte and short, so the ints are narrowed; set before entering so the view
		// shows them.
		tower.pickupsLeft = (byte) pickupsLeft;
		tower.challengeLevel = (short) challengeLevel;
		SquarePlay.enter(game);
		SquarePlay.tapIn(game, SquareBuilding.class, 1);
		assertTrue(SquarePlay.shows(game, "Guardian of level 13"));
	}

	@Test
	public void showsTheLevelAndChallengesItsGuardian() throws Exception {
		openTower(3, 1);
		// Level 13 is floor 1, level 2 of the tower (counted from 0).
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.tower_floor_level,
				Strings.getStringArray(R.array.compet_battle_num)[1], Strings.getStringArray(R.array.compet_battle_num)[2])));
		// The view shows the count of pickups left, here 3.
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.tower_pickup_tip2, 3)));
		SquarePlay.tapIn(game, TowerInView.class, 42);
		// A challenge switches the controller into battle loading, and request 23/3 carries it.
		assertTrue(SquarePlay.until(game, () -> GameController.getInstance().getFlag() == GameController.FLAG_BATTLE_LOADING));
		assertNotNull(game.server.lastRequest(23, 3));
	}

	@Test
	public void picksUpTheClearedLevelsRewardsForGold() throws Exception {
		openTower(3, 1);
		SquarePlay.tapIn(game, TowerInView.class, 41);
		// A pickup asks for confirmation first; request 23/7 goes out only after OK.
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, Strings.getStringArray(R.array.tower_pickup_auto_tips)[4]));
		assertNotNull(game.server.lastRequest(23, 7));
		// The server takes one pickup: 3 becomes 2, and the view shows the new count.
		assertEquals(2, tower.pickupsLeft);
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.tower_pickup_tip2, 2)));
	}

	@Test
	public void noPickupIsAskedForWhenNoneIsLeft() throws Exception {
		openTower(0, 1);
		SquarePlay.tapIn(game, TowerInView.class, 41);
		assertTrue(SquarePlay.shows(game, Strings.getString(R.string.tower_pickup_over)));
		// Lets pending work run, so a late request would still be caught by the null check.
		SquarePlay.settle(game);
		assertNull(game.server.lastRequest(23, 7));
	}

	@Test
	public void aGuardianAboveTheHerosLevelCannotBeChallenged() throws Exception {
		openTower(3, 30);
		// Challenge level 30 is above the hero's, and the view says so.
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.tower_tiaozhan_level, 30)));
		// A plain tap on key 42 must send no challenge request.
		game.tap(SquarePlay.buttonIn(game.find(TowerInView.class), 42));
		SquarePlay.settle(game);
		assertNull(game.server.lastRequest(23, 3));
	}
}
