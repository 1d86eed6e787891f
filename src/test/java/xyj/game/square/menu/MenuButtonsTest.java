package xyj.game.square.menu;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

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
import xyj.game.square.guild.GuildListView;
import xyj.game.square.jhm.JHMDuiHuanView;
import xyj.game.square.mall.MallView;
import xyj.game.square.pet.PetJiuGuanView;
import xyj.game.square.sign.SignView;
import xyj.game.square.smithy.DujinView;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.ttower.TTowerView;

/** Each button of the city's bottom and top menus opens its screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MenuButtonsTest {

	@Parameters(name = "{0} key {1}")
	public static Collection<Object[]> buttons() {
		return Arrays.asList(new Object[][] {
				{ "bottom", 1, SelfView.class }, { "bottom", 2, SkillView.class }, { "bottom", 3, SmithyView.class },
				{ "bottom", 4, TaskView.class }, { "bottom", 5, PetJiuGuanView.class }, { "bottom", 6, TTowerView.class },
				{ "bottom", 7, FriendView.class }, { "bottom", 8, GuildListView.class }, { "bottom", 9, MallView.class },
				{ "bottom", 10, ChatView.class }, { "bottom", 11, EmailView.class }, { "bottom", 12, DujinView.class },
				{ "top", 0, MenuActivity.class }, { "top", 1, SignView.class }, { "top", 4, VipView.class },
				{ "top", 5, WealthView.class }, { "top", 9, ChallengeView.class }, { "top", 10, AutoPushView.class },
				{ "top", 11, JHMDuiHuanView.class }, { "top", 12, FristPayView.class } });
	}

	private final String menu;
	private final int key;
	private final Class<?> screen;
	private GameHarness game;

	public MenuButtonsTest(String menu, int key, Class<?> screen) {
		this.menu = menu;
		this.key = key;
		this.screen = screen;
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void opensItsScreen() throws Exception {
		game = Screens.city();
		Class<? extends Node> menuClass = menu.equals("top") ? TopMenuBtns.class : MenuBtns.class;
		game.tap(CityPlay.button(game.find(menuClass), key));
		assertTrue(CityPlay.await(game, () -> game.find(screen) != null));
	}
}
