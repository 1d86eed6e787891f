/*
 * Tests the skill screen and the talent screen against the in-process server. Setup only starts
 * the game and registers an account and a hero. Each test first seeds the server's skills or
 * talents for that hero, then enters the city, so the client reads them on entering. openSkills
 * and openTalent walk the menus to the screen. The tests then tap buttons by their UI keys and
 * check the shown texts, the requests the server received, and the hero's copper, gold or talent
 * points.
 */
package xyj.game.role.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.LoginArea;
import gameserver.RoleArea;
import gameserver.SkillArea;
import gameserver.SkillStudyArea;
import gameserver.SkillTalentArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.notice.NoticeView;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.UIEditor;

/** Learning and upgrading skills, and the skill talents. */
@RunWith(xyj.GameTestRunner.class)
public class SkillViewTest {

	private GameHarness game;
	/**
	 * Id of the hero made in setup; the server areas are keyed by it.
	 */
	private int hero;

	@Before
	public void start() throws Exception {
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		hero = login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0).id;
	}

	@After
	public void stop() {
		game.stop();
	}

	/** Gives the hero the skill before the game is entered, then enters the city. */
	private SkillArea.Skill skill(int index, String name, int level) {
		// A level of 0 stands for not learnt: such a row shows the skill_no_study text in the rows
		// test.
		SkillArea.Skill s = new SkillArea.Skill(index, name, 0);
		s.level = (byte) level;
		game.server.area(SkillArea.class).skills(hero).add(s);
		return s;
	}

	/**
	 * Taps the skill screen's own button of that key: a skill row of the list may carry the same
	 * flag.
	 */
	private void tap(SkillView view, int key) {
		game.tap(learn(view, key));
	}

	private Button learn(SkillView view, int key) {
		// The key is looked up among the widgets of the screen's first UIEditor, and that widget's
		// layer is cast to Button.
		return (Button) CityPlay.inside(view, UIEditor.class, 0).getWidget(key).layer;
	}

	/** Enters the city and opens the skills from the bottom menu. */
	private SkillView openSkills() {
		PlayerActions.enterCity(game);
		PlayerActions.tap(game, game.find(MenuBtns.class), 2);
		return CityPlay.shown(game, SkillView.class);
	}

	@Test
	public void learnsASkillForCopper() {
		skill(1, "Fireball", 0);
		tap(openSkills(), 0); // learn the selected skill
		// The level label is the user_level string followed by the new level number, here 1.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.getString(R.string.user_level) + 1)));
		// The request's int is 101 for skill 1 learnt to level 1; the upgrade test expects 102 for
		// level 2.
		assertEquals(101, game.server.lastRequest(7, 3).decodeInt()); // its level 1
		// Learning took 100 of the hero's 10000 copper.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "9900")));
		assertEquals(1, game.server.area(SkillArea.class).skills(hero).get(0).level);
	}

	@Test
	public void upgradesASkillForGoldOnceConfirmed() {
		// With payType 0 the upgrade asks for confirmation and is paid in gold, as the checks
		// below show.
		skill(1, "Fireball", 1).payType = 0;
		tap(openSkills(), 0);
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.getString(R.string.user_level) + 2)));
		assertEquals(102, game.server.lastRequest(7, 5).decodeInt());
		// Gold drops by 100, from 1000 to 900.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().gold == 900));
	}

	/** Taps learn while the server waits, so that its answer and the skill's push come in one frame. */
	private void learnInOneFrame(SkillView view) {
		// The monitor is held only while the tap is sent; once it is released, both server
		// messages are handled before the rows are read.
		synchronized (game.server.area(SkillStudyArea.class)) {
			tap(view, 0);
		}
	}

	@Test
	public void theRowsShowTheLearntAndTheUpgradedSkill() {
		skill(1, "Frost Nova", 0);
		skill(2, "Wind Step", 1);
		skill(3, "Meteor Rain", 0);
		SkillView view = openSkills();
		String level = Strings.getString(R.string.user_level), none = Strings.getString(R.string.skill_no_study);
		// Joins every shown text with "|", so a row's name, its level label and the next row's
		// name can be matched as one run.
		Supplier<String> rows = () -> String.join("|", SquarePlay.texts(game));
		learnInOneFrame(view); // Frost Nova, selected first
		// After learning, Frost Nova reads level 1, Wind Step keeps its level 1, and Meteor Rain
		// still shows not learnt.
		assertTrue(CityPlay.await(game, () -> rows.get().contains("Frost Nova|" + level + 1 + "|Wind Step|" + level + 1 + "|Meteor Rain|" + none)));
		Screens.tap(game, "Wind Step");
		learnInOneFrame(view);
		// Wind Step, upgraded from 1, now reads level 2, and the other rows are unchanged.
		assertTrue(CityPlay.await(game, () -> rows.get().contains("Frost Nova|" + level + 1 + "|Wind Step|" + level + 2 + "|Meteor Rain|" + none)));
	}

	@Test
	public void aSkillTooDearOrTooHighIsNotLearnt() {
		// needLevel 10 is above the new hero's level, and 50000 copper is above the 10000 the hero
		// holds.
		skill(1, "Fireball", 0).needLevel = 10;
		skill(2, "Thunder", 0).money = 50000;
		SkillView view = openSkills();
		for (String name : new String[] { "Fireball", "Thunder" }) {
			Screens.tap(game, name);
			// For each skill the learn button must be gray and disabled before the tap, and that
			// tap then sends nothing.
			assertTrue(PlayerActions.await(game, () -> learn(view, 0).isGray() && !learn(view, 0).isEnabled()));
			tap(view, 0);
		}
		// A further second of running gives any late request time to reach the server before the
		// null check.
		game.run(1000);
		assertNull(game.server.lastRequest(7, 3));
	}

	/**
	 * Enters at level 20, closes the announcements shown from level 3, opens the talents from the
	 * skills and picks the talent of that name.
	 */
	private SkillTalentTipBox openTalent(String name) {
		// Level 20 is set on the server before entering, which is above the level 19 at which
		// talents open.
		game.server.area(RoleArea.class).hero(hero).level = 20;
		PlayerActions.enterCity(game);
		// Button 3 closes the announcements, which show at this level.
		game.tap(CityPlay.button(CityPlay.shown(game, NoticeView.class), 3));
		assertTrue(PlayerActions.await(game, () -> game.find(NoticeView.class) == null));
		PlayerActions.tap(game, game.find(MenuBtns.class), 2);
		tap(CityPlay.shown(game, SkillView.class), 5);
		CityPlay.shown(game, SkillTalentView.class);
		assertTrue(PlayerActions.await(game, () -> Screens.text(game, name) != null));
		Screens.tap(game, name);
		return CityPlay.shown(game, SkillTalentTipBox.class);
	}

	@Test
	public void aTalentRisesForTalentPoints() {
		// Button 12 of the tip box raises the talent.
		PlayerActions.tap(game, openTalent("Guard"), 12);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Guard +10")));
		assertEquals(1, game.server.lastRequest(7, 9).getOption()); // the talent
		// The one point spent leaves 4, and the server's talent at index 1 is now level 1.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().talentPoint == 4));
		assertTrue(PlayerActions.shows(game, "|4>")); // the points left
		assertEquals(1, game.server.area(SkillTalentArea.class).talents(hero).levels[1]);
	}

	@Test
	public void withoutPointsATalentStaysUntilAResetGivesThemBack() {
		SkillTalentArea.Talents talents = game.server.area(SkillTalentArea.class).talents(hero);
		// With no points the raise is refused, and two levels in talent 0 give the reset something
		// to return.
		talents.points = 0;
		talents.levels[0] = 2;
		PlayerActions.tap(game, openTalent("Guard"), 12);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Not enough talent points")));
		PlayerActions.tap(game, game.find(SkillTalentView.class), 7); // reset
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		// After the reset the client holds 3 points and Strength shows +0.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().talentPoint == 3));
		assertTrue(PlayerActions.shows(game, "Strength +0"));
		assertTrue(game.server.lastRequest(7, 17) != null);
	}

	@Test
	public void talentsOpenAtLevel19() {
		// Without openTalent's level 20 the new hero is below 19, so key 5 only shows the level-19
		// tip.
		tap(openSkills(), 5);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.format(R.string.user_level_open, 19))));
		game.run(1000);
		assertNull(game.find(SkillTalentView.class));
		// No talent screen opens, and no request with those codes reaches the server.
		assertNull(game.server.lastRequest(7, 7));
	}
}
