/*
 * Checks that each numbered key of the city's bottom bar (MenuBtns) and top bar (TopMenuBtns)
 * opens its screen. Every test goes through opens: it builds a fresh city, taps one key and waits
 * for one node class to appear. Keys are looked up by number through CityPlay.button on the menu
 * node found in the scene. Because each test starts its own game, no screen is left open to hide
 * the next one.
 */
package xyj.game.square.menu;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.scene.Node;

import xyj.GameHarness;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.role.autopush.AutoPushView;
import xyj.game.role.challenge.ChallengeView;
import xyj.game.role.email.EmailView;
import xyj.game.role.friend.FriendView;
import xyj.game.role.self.SelfView;
import xyj.game.role.skill.SkillView;
import xyj.game.role.task.TaskView;
import xyj.game.role.vip.VipView;
import xyj.game.role.wealth.WealthView;
import xyj.game.square.MenuActivity;
import xyj.game.square.chat.ChatView;
import xyj.game.square.fristpay.FristPayView;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.guild.GuildListView;
import xyj.game.square.jhm.JHMDuiHuanView;
import xyj.game.square.mall.MallView;
import xyj.game.square.pet.PetJiuGuanView;
import xyj.game.square.sign.SignView;
import xyj.game.square.smithy.DujinView;
import xyj.game.square.ttower.TTowerView;

/** Each button of the city's bottom and top menus opens its screen (the smithy's, bottom key 3, aside); each in a game of its own. */
@RunWith(xyj.GameTestRunner.class)
public class MenuButtonsTest {

	/**
	 * Assigned inside opens, so every test must call opens before stop runs.
	 */
	private GameHarness game;

	@After
	public void stop() {
		// Shuts down the harness and its server after each test, whether it passed or not.
		game.stop();
	}

	/** Enters the city, taps that key of that menu and waits for the screen. */
	private void opens(Class<? extends Node> menu, int key, Class<?> screen) throws Exception {
		// A fresh city per call keeps the screens independent: a screen that fails to close cannot
		// block the next key.
		game = Screens.city();
		// The menu is found by class in the current scene, then the button by its key number
		// inside it. A key number the menu lacks would fail here, before any waiting.
		game.tap(CityPlay.button(game.find(menu), key));
		// Waits on the target's class only, so any node of that class counts, wherever it sits in
		// the scene.
		assertTrue(CityPlay.await(game, () -> game.find(screen) != null));
	}

	@Test
	public void bottomKey1OpensTheBag() throws Exception {
		// Bottom keys are numbered from 1 here, while the top menu starts at 0.
		opens(MenuBtns.class, 1, SelfView.class);
	}

	@Test
	public void bottomKey2OpensTheSkills() throws Exception {
		opens(MenuBtns.class, 2, SkillView.class);
	}

	@Test
	public void bottomKey3OpensTheSmithy() throws Exception {
		// The bottom key 3 opens the smithy's main screen, SmithyView.
		opens(MenuBtns.class, 3, SmithyView.class);
	}

	@Test
	public void bottomKey4OpensTheTasks() throws Exception {
		opens(MenuBtns.class, 4, TaskView.class);
	}

	@Test
	public void bottomKey5OpensThePetTavern() throws Exception {
		opens(MenuBtns.class, 5, PetJiuGuanView.class);
	}

	@Test
	public void bottomKey6OpensTheBeastSouls() throws Exception {
		opens(MenuBtns.class, 6, TTowerView.class);
	}

	@Test
	public void bottomKey7OpensTheFriends() throws Exception {
		opens(MenuBtns.class, 7, FriendView.class);
	}

	@Test
	public void bottomKey8OpensTheGuilds() throws Exception {
		opens(MenuBtns.class, 8, GuildListView.class);
	}

	@Test
	public void bottomKey9OpensTheMall() throws Exception {
		opens(MenuBtns.class, 9, MallView.class);
	}

	@Test
	public void bottomKey10OpensTheChat() throws Exception {
		opens(MenuBtns.class, 10, ChatView.class);
	}

	@Test
	public void bottomKey11OpensTheMail() throws Exception {
		opens(MenuBtns.class, 11, EmailView.class);
	}

	@Test
	public void bottomKey12OpensTheRefining() throws Exception {
		// Key 12 of the bottom bar opens DujinView, which lives in the smithy package but is
		// reached by its own key.
		opens(MenuBtns.class, 12, DujinView.class);
	}

	@Test
	public void topKey0OpensTheGameMenu() throws Exception {
		// Top key 0 opens MenuActivity. The screen parameter is Class<?>, not a Node type, so an
		// activity can be awaited the same way a view is.
		opens(TopMenuBtns.class, 0, MenuActivity.class);
	}

	@Test
	public void topKey1OpensTheSignIn() throws Exception {
		opens(TopMenuBtns.class, 1, SignView.class);
	}

	@Test
	public void topKey4OpensTheVip() throws Exception {
		opens(TopMenuBtns.class, 4, VipView.class);
	}

	@Test
	public void topKey5OpensTheWealth() throws Exception {
		opens(TopMenuBtns.class, 5, WealthView.class);
	}

	@Test
	public void topKey9OpensTheChallenge() throws Exception {
		// Top keys are not contiguous in these tests; each number is the one the menu assigns to
		// that screen.
		opens(TopMenuBtns.class, 9, ChallengeView.class);
	}

	@Test
	public void topKey10OpensTheAutoPush() throws Exception {
		opens(TopMenuBtns.class, 10, AutoPushView.class);
	}

	@Test
	public void topKey11OpensTheActivationCode() throws Exception {
		opens(TopMenuBtns.class, 11, JHMDuiHuanView.class);
	}

	@Test
	public void topKey12OpensTheFirstRecharge() throws Exception {
		// The last top key checked, 12, opens FristPayView, named as it stands.
		opens(TopMenuBtns.class, 12, FristPayView.class);
	}
}
