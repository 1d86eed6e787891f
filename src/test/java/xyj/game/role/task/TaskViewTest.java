/*
 * Tests the task screen against the in-process server with one task, task 31, named Wolf hunt.
 * Each test shapes the task (done, copper award, gold price, jump) before open() gives it to the
 * hero and opens the screen from the bottom menu. The tests use only button 30 of the view, and
 * what it does depends on the task: it claims a done task's award, offers to finish it for gold,
 * or jumps to another screen. The checks cover the shown texts, the requests naming task 31, and
 * the hero's copper or gold.
 */
package xyj.game.role.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import gameserver.RoleArea;
import gameserver.TaskAwardArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.data.task.TaskList;
import xyj.game.CityPlay;
import xyj.game.role.skill.SkillView;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.ListView;

/** The task screen: a task's details, its award, finishing it at once, and its jump. */
@RunWith(xyj.GameTestRunner.class)
public class TaskViewTest {

	private GameHarness game;
	/**
	 * Its fields are set by each test before open() hands the task to the server.
	 */
	private TaskAwardArea.Task task = new TaskAwardArea.Task(1, 31, "Wolf hunt");

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
	}

	@After
	public void stop() {
		game.stop();
	}

	/** Gives the hero the task, opens the tasks from the bottom menu and waits for its details. */
	private TaskView open() {
		game.server.area(TaskAwardArea.class).give(CityPlay.hero(), task);
		PlayerActions.tap(game, game.find(MenuBtns.class), 4);
		TaskView view = CityPlay.shown(game, TaskView.class);
		// Waiting for the goal text makes sure the details have arrived before the tests read
		// them.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Do Wolf hunt")));
		return view;
	}

	@Test
	public void aDoneTaskShowsItsAwardAndGivesIt() {
		task.done = true;
		task.copper = 200;
		TaskView view = open();
		assertTrue(PlayerActions.shows(game, "Do Wolf hunt 1/1"));
		// The award line is the fourth money name followed by the amount of copper.
		assertTrue(PlayerActions.shows(game, Strings.getStringArray(R.array.user_money)[3] + ": 200"));
		assertTrue(PlayerActions.shows(game, Strings.getString(R.string.task_ok)));
		// Opening the screen has already asked for the details of task 31.
		assertEquals(31, game.server.lastRequest(2, 3).decodeInt());
		PlayerActions.tap(game, view, 30); // claim
		// Claiming adds the 200 copper to the hero's 10000.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().copper == 10200));
		assertEquals(31, game.server.lastRequest(2, 5).decodeInt());
		// It leaves the list; the details of the last task stay shown.
		assertTrue(PlayerActions.await(game, () -> CityPlay.inside(view, ListView.class, 0).getCount() == 0));
		assertTrue(TaskList.getInstance().getCurrentTaskList().isEmpty());
	}

	@Test
	public void aTaskIsFinishedAtOnceForGold() {
		// quickGold is the gold asked for finishing the task at once.
		task.quickGold = 30;
		PlayerActions.tap(game, open(), 30);
		assertTrue(PlayerActions.shows(game, Strings.format(R.string.task_tip1, 30)));
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Do Wolf hunt 1/1")));
		assertTrue(PlayerActions.shows(game, Strings.getString(R.string.task_ok)));
		assertEquals(31, game.server.lastRequest(2, 18).decodeInt());
		// 1000 gold less the 30 leaves 970.
		assertTrue(PlayerActions.await(game, () -> HeroData.getInstance().gold == 970));
	}

	@Test
	public void withoutGoldATaskIsNotFinishedAtOnce() {
		RoleArea role = game.server.area(RoleArea.class);
		// 10 gold is below the 30 asked for, and the push makes the client hold that amount before
		// the tap.
		role.hero(CityPlay.hero()).gold = 10;
		role.pushProperty(role.hero(CityPlay.hero()));
		task.quickGold = 30;
		PlayerActions.tap(game, open(), 30);
		PlayerActions.tap(game, CityPlay.shown(game, MessageBox.class), MessageBox.BTN_OK);
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "Not enough gold")));
		// Progress stays at 0/1, and the server's task is still not done.
		assertTrue(PlayerActions.shows(game, "Do Wolf hunt 0/1"));
		assertTrue(!task.done);
	}

	@Test
	public void aTaskJumpsToItsTarget() {
		task.jump = 8; // the skills
		PlayerActions.tap(game, open(), 30);
		CityPlay.shown(game, SkillView.class);
		// The jump closes the task screen and never sends the finish-for-gold request.
		assertNull(game.find(TaskView.class));
		assertNull(game.server.lastRequest(2, 18));
	}
}
