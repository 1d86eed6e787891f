/*
 * Drives the game against the local server and reads what it reported through the static recording
 * fields of TalkingDataGA, TDGAAccount, TDGAMission and TDGAVirtualCurrency. Those fields are
 * static and outlive a test. Counts are therefore compared to values taken before the game starts,
 * and lookups use keys unique to the test. Each test builds its game through a different entry
 * helper, and stop closes the static NetSystem before stopping the harness.
 */
package xyj.talkingdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowInstrumentation;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.solderen.xdw.R;

import gameserver.LoginArea;
import gameserver.PayArea;
import gameserver.BattleArea;
import gameserver.ResourceArea;
import gameserver.TaskArea;
import gameserver.TowerArea;
import game.battle.BattleView;
import xyj.window.control.button.Button;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.mall.MallView;
import xyj.game.square.menu.MenuBtns;
import xyj.GameHarness;
import xyj.data.task.TaskList;
import xyj.game.room.RoomPlay;
import xyj.game.square.SquarePlay;
import xyj.game.square.square.SquareBuilding;
import xyj.game.square.towerin.TowerInView;
import xyj.net.handler.HandlerManage;
import xyj.net.NetSystem;
import xyj.game.role.vip.VipView;
import xyj.region.Region;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;

/** What the game tells TalkingData: its start, pauses and resumes, accounts, dungeon and task missions, and charges (K1-K4). */
@RunWith(xyj.GameTestRunner.class)
public class TalkingDataServerTest {
	private GameHarness game;

	@After
	public void stop() {
		NetSystem.close();
		game.stop();
	}

	/** The role id of the hero that enterCity plays. */
	private int hero() {
		// Reads the first role of the "player" account that the harness logs in with; game must
		// already be set.
		return game.server.area(LoginArea.class).account("player").roles.get(0).id;
	}

	@Test
	public void startPauseAndResumeAreTracked() throws Exception {
		// The counters are static and keep earlier tests' calls, so only the increase from here is
		// checked.
		int resumes = TalkingDataGA.resumeCount;
		int pauses = TalkingDataGA.pauseCount;
		game = Screens.city();
		assertEquals("YOUR_TALKINGDATA_APP_ID", TalkingDataGA.appId);
		assertEquals("1010", TalkingDataGA.channelId);
		// Reaching the city counts exactly one resume.
		assertEquals(resumes + 1, TalkingDataGA.resumeCount);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game.activity);
		assertEquals(pauses + 1, TalkingDataGA.pauseCount);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game.activity);
		assertEquals(resumes + 2, TalkingDataGA.resumeCount);
		// The reloading scene shows over the city and takes the first tap; it goes on its first frame, and the city's keys work again.
		Button mall = CityPlay.button(game.find(MenuBtns.class), 9);
		game.tap(mall);
		// The first tap is taken by the reloading scene, so the mall must not open yet; the second
		// tap proves the city's keys answer again.
		assertFalse(CityPlay.await(game, () -> game.find(MallView.class) != null));
		game.tap(mall);
		assertTrue(CityPlay.await(game, () -> game.find(MallView.class) != null));
	}

	@Test
	public void accountIsTrackedWithItsServerAndLevel() throws Exception {
		game = GameHarness.enterCity();
		LoginArea.Account player = game.server.area(LoginArea.class).account("player");
		// The account key joins the region, the channel "1010" seen in the start test, and the
		// user id; a user id of 7 gives a key ending in "_1010_7".
		TDGAAccount account = TDGAAccount.accounts.get(Region.CURRENT_REGION + "_1010_" + player.userId);
		assertEquals(TDGAAccount.AccountType.ANONYMOUS, account.accountType);
		assertEquals("SID_1", account.gameServer);
		assertEquals(1, account.level);
	}

	@Test
	public void chargeThatTheServerReportsIsTracked() throws Exception {
		game = GameHarness.enterCity();
		game.tap(game.button(4));
		// The view must be open and the waiting indicator gone before the next button is tapped.
		assertTrue(game.runUntil(() -> game.find(VipView.class) != null && !WaitingShow.isShowing, 10000));
		game.tap(game.button(19));
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) dialog.findViewById(com.solderen.xdw.R.id.money_edit)).setText("10");
		// Confirming with 10 in the money field makes the client send a request of handler 24,
		// type 24, which the next line waits for.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(game.runUntil(() -> game.server.lastRequest(24, 24) != null, 3000));
		// The server then reports order "order-1" as paid with 1000.
		game.server.area(PayArea.class).chargeSuccess(hero(), 1000, "order-1");
		assertTrue(game.runUntil(() -> TDGAVirtualCurrency.chargeSuccesses.contains("order-1"), 3000));
		// Only the latest recorded request is checked, since the static list may hold entries from
		// earlier tests.
		Object[] request = TDGAVirtualCurrency.chargeRequests.get(TDGAVirtualCurrency.chargeRequests.size() - 1);
		// Every amount in the expected request follows the 10 typed into the dialog, not the 1000
		// the server reported.
		assertArrayEquals(new Object[] { "order-1", "10元宝", 10.0, "CNY", 10.0, "手机卡支付" }, request);
	}

	@Test
	public void tasksBegunAndDoneAreTracked() throws Exception {
		game = GameHarness.enterCity();
		TaskArea tasks = game.server.area(TaskArea.class);
		// One main task still open and one daily task already done arrive in a single push.
		assertTrue(tasks.pushTasks(hero(), new TaskArea.Task(TaskList.TASK_TYPE_MIAN, 11, "Hunt wolves", false),
				new TaskArea.Task(TaskList.TASK_TYPE_DAY, 12, "Daily sign", true)));
		assertTrue(game.runUntil(() -> TDGAMission.begun.contains("Hunt wolves"), 3000));
		// Checked without waiting: the test relies on it being handled with the same push as the
		// task just seen begun.
		assertTrue(TDGAMission.completed.contains("Daily sign"));
		assertTrue(tasks.pushDone(hero(), TaskList.TASK_TYPE_MIAN, 11));
		assertTrue(game.runUntil(() -> TDGAMission.completed.contains("Hunt wolves"), 3000));
		assertTrue(game.runUntil(() -> game.find(MessageItemString.class) != null, 3000));
		// Completing the main task also shows a message whose title is the data_task text with the
		// task's name filled in.
		assertEquals(Strings.format(R.string.data_task, new Object[] { "Hunt wolves" }), game.find(MessageItemString.class).title);
	}

	@Test
	public void towerBattleBegunAndWonIsTracked() throws Exception {
		game = SquarePlay.start();
		// The hero's body and head animations are added to the resource server before the square
		// is entered.
		for (String name : new String[] { "male_b", "male_h" }) {
			game.server.area(ResourceArea.class).addAnimation(name);
		}
		game.server.area(TowerArea.class).challengeLevel = 1;
		SquarePlay.enter(game);
		SquarePlay.tapIn(game, SquareBuilding.class, 1);
		assertTrue(SquarePlay.shows(game, "Guardian of level 13"));
		SquarePlay.tapIn(game, TowerInView.class, 42);
		RoomPlay.shows(game, BattleView.class);
		// The mission name is the tower prefix plus the map name the room handler holds once the
		// battle view is up, so it must be read after that view shows.
		String mission = "通天塔:" + HandlerManage.getRoomHandler().gameMapShowName;
		assertTrue(TDGAMission.begun.contains(mission));
		// Nothing may be completed before the battle's result arrives.
		assertTrue(TDGAMission.completed.isEmpty());
		// The server ends the battle as won for the hero.
		game.server.area(BattleArea.class).gameOver(SquarePlay.hero(game), true);
		assertTrue(game.runUntil(() -> TDGAMission.completed.contains(mission), 5000));
		// A win records no failure.
		assertTrue(TDGAMission.failed.isEmpty());
	}
}
