/*
 * Tests the tips the server pushes. tip enters the city and has NoticeArea send a tip with a type,
 * a countdown in seconds and a text. It then waits for the RoleTipItem and lets part of its slide
 * run. The tests tap its buttons to jump to the skills or to buy a horn, or wait for the countdown
 * to close it.
 */
package xyj.game.role.roletip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.NoticeArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.role.skill.SkillView;

@RunWith(xyj.GameTestRunner.class)
public class RoleTipItemTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city and waits for the tip of that type that the server sends. */
	private RoleTipItem tip(int type, int seconds, String text) throws Exception {
		game = Screens.city();
		game.server.area(NoticeArea.class).payTip(CityPlay.hero(), type, seconds, text);
		// It slides up from the bottom in a second.
		RoleTipItem item = CityPlay.shown(game, RoleTipItem.class);
		game.run(600);
		return item;
	}

	@Test
	public void aSkillTipJumpsToTheSkills() throws Exception {
		RoleTipItem item = tip(2, 15, "Skills");
		// The 15-second countdown shows in brackets.
		assertTrue(PlayerActions.shows(game, "[15]"));
		game.tap(CityPlay.button(item, 1));
		assertTrue(CityPlay.await(game, () -> game.find(SkillView.class) != null));
		assertTrue(CityPlay.await(game, () -> game.find(RoleTipItem.class) == null));
	}

	@Test
	public void aTipGoesWhenItsCountdownEnds() throws Exception {
		// A 2-second countdown ends within the await, which then sees the tip leave.
		tip(1, 2, "Smithy");
		assertTrue(CityPlay.await(game, () -> game.find(RoleTipItem.class) == null));
	}

	@Test
	public void aHornTipBuysAHorn() throws Exception {
		RoleTipItem item = tip(5, 15, "Horns");
		assertTrue(PlayerActions.shows(game, "Horns"));
		game.tap(CityPlay.button(item, 6));
		// Button 6 sends the horn purchase (10, 9); the fake server counts one horn and the tip
		// then closes.
		assertTrue(CityPlay.await(game, () -> game.server.lastRequest(10, 9) != null));
		assertEquals(1, game.server.area(NoticeArea.class).horns);
		assertTrue(CityPlay.await(game, () -> game.find(RoleTipItem.class) == null));
	}
}
