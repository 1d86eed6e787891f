/*
 * Reaches the mall lottery through the task list, as a task's jump, and checks one draw and the
 * refusal when no draws are left, against the harness's server. open sets the hero's draws and
 * gives a task whose jump is 24. It then taps the task's key 30 and returns the lottery view once
 * the view's 40/100 text shows. Tests tap the view's keys and read the draw request under 18 and
 * 32, the draws left and the hero's bag.
 */
package xyj.game.square.mall.lattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.LotteryArea;
import gameserver.TaskAwardArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.task.TaskView;
import xyj.game.square.ScreenPlay;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;

/** The mall lottery, opened by a task's jump: its prizes, a draw, and no draw without draws left. */
@RunWith(xyj.GameTestRunner.class)
public class LotteryViewTest {

	private GameHarness game;
	private LotteryArea lottery;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		lottery = game.server.area(LotteryArea.class);
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Gives the hero that many draws and a task that jumps to the lottery, and takes the jump. */
	private LotteryView open(int draws) {
		lottery.draws(CityPlay.hero(), draws);
		TaskAwardArea.Task task = new TaskAwardArea.Task(1, 31, "Lucky wheel");
		task.jump = 24;
		game.server.area(TaskAwardArea.class).give(CityPlay.hero(), task);
		PlayerActions.tap(game, CityPlay.shown(game, MenuBtns.class), 4);
		TaskView tasks = CityPlay.shown(game, TaskView.class);
		// Key 30 is tapped only after the task's text is shown, so it acts on a list that holds
		// this task.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Do Lucky wheel")));
		PlayerActions.tap(game, tasks, 30);
		LotteryView view = CityPlay.shown(game, LotteryView.class);
		assertTrue(ScreenPlay.shows(game, "40/100"));
		return view;
	}

	private String remain(int count) {
		// The label is the string followed directly by the count, so remain(2) ends in 2 with no
		// space between.
		return Strings.getString(R.string.lottery_count_remain) + count;
	}

	@Test
	public void drawsThePrizeTheWheelStopsOn() {
		LotteryView view = open(2);
		assertTrue(ScreenPlay.shows(game, remain(2)));
		PlayerActions.tap(game, view, 0); // the first prize's tip
		assertTrue(ScreenPlay.shows(game, "A prize 1"));
		CityPlay.back(game);
		PlayerActions.tap(game, view, 2); // the wheel
		// The wait is 30000 ms rather than 5000 so the wheel can stop before the result text is
		// checked. The draw request goes out with option 1.
		assertTrue(game.runUntil(() -> PlayerActions.shows(game, "You won Prize 3"), 30000));
		assertEquals(1, game.server.lastRequest(18, 32).getOption());
		assertTrue(ScreenPlay.shows(game, remain(1)));
		// One draw is used, taking the count from 2 to 1, and the prize lands first in the hero's
		// bag on the server.
		assertEquals(1, lottery.draws(CityPlay.hero()));
		assertEquals("Prize 3", game.server.area(BagArea.class).bag(CityPlay.hero()).get(0).name);
	}

	@Test
	public void withoutDrawsTheWheelStays() {
		LotteryView view = open(0);
		PlayerActions.tap(game, view, 2);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, Strings.getString(R.string.lottery_count_none))));
		// With 0 draws the request still goes out, with option 0, but nothing reaches the bag and
		// the count stays at 0.
		assertEquals(0, game.server.lastRequest(18, 32).getOption());
		assertTrue(game.server.area(BagArea.class).bag(CityPlay.hero()).isEmpty());
		assertTrue(ScreenPlay.shows(game, remain(0)));
	}
}
