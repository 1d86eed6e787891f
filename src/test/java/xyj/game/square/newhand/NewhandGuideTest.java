/*
 * Checks newhand guides that the server starts in the city. Each guide places its first step on
 * the screen, then allows only the button that step points to. guide() builds a city, asks the
 * server's notice area to start a guide id for the hero, and waits for that guide's first step
 * node. The tests then tap through and read NewhandGuide's current step. The last test checks that
 * a hero at level 7 gets no guide at all.
 */
package xyj.game.square.newhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.NoticeArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.GameController;
import xyj.game.role.Screens;
import xyj.game.role.self.SelfView;
import xyj.game.role.skill.SkillView;
import xyj.game.room.controller.DuplicateController;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.square.SquareBuilding;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.MenuBtnsOpenGuide;
import xyj.game.square.newhand.guide.step.OpenDupGuideStep;

/** The newhand guides that the server starts: an arrow on the one button to press next. */
@RunWith(xyj.GameTestRunner.class)
public class NewhandGuideTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city and waits for the guide that the server starts. */
	private void guide(int guideId, Class<?> firstStep) throws Exception {
		game = Screens.city();
		// The guide is pushed after the city is built, so the client receives it as a live server
		// message rather than at login.
		game.server.area(NoticeArea.class).guide(CityPlay.hero(), guideId);
		assertTrue(CityPlay.await(game, () -> game.find(firstStep) != null));
	}

	@Test
	public void theSkillGuideLeadsToTheSkillsOnly() throws Exception {
		guide(3, MenuBtnsOpenGuide.class);
		MenuBtns menu = game.find(MenuBtns.class);
		game.tap(CityPlay.button(menu, 1));
		// One second of game time gives the bag a chance to open if the tap were let through; it
		// must not.
		game.run(1000);
		assertNull(game.find(SelfView.class));
		game.tap(CityPlay.button(menu, 2));
		assertTrue(CityPlay.await(game, () -> game.find(SkillView.class) != null));
		// After the skills screen opens, the guide has moved on to the study step.
		assertEquals(GuideStep.GUIDE_STEP_STUDY_SKILL, NewhandGuide.getInstance().getCurStep());
	}

	@Test
	public void theDungeonGuideLeadsFromItsBuildingToTheDungeons() throws Exception {
		guide(4, OpenDupGuideStep.class);
		game.tap(game.find(SquareBuilding.class).getDupBtn());
		// The dungeon button switches the whole controller rather than opening a view, so the wait
		// is on the current controller's type.
		assertTrue(CityPlay.await(game, () -> GameController.getInstance().getCurrentController() instanceof DuplicateController));
		assertEquals(GuideStep.GUIDE_STEP_CREATE_ARENA_ROOM, NewhandGuide.getInstance().getCurStep());
	}

	@Test
	public void fromLevelSevenNoGuideOpens() throws Exception {
		game = Screens.city();
		// Raises the hero to level 7 through a server property push. The wait that follows makes
		// sure the client holds the new level before the guide is sent.
		CityPlay.property(game, 7, 100);
		assertTrue(CityPlay.await(game, () -> HeroData.getInstance().level == 7));
		game.server.area(NoticeArea.class).guide(CityPlay.hero(), 3);
		// Two seconds is long enough for a guide to appear if one were going to, so its absence is
		// meaningful.
		game.run(2000);
		assertFalse(NewhandGuide.getInstance().isGuideOpen());
		assertNull(game.find(MenuBtnsOpenGuide.class));
	}
}
