/*
 * Drives the city's event list against a scripted server. city() seeds the ActivityArea with two
 * activities and opens the list from the top menu, and each test then taps list entries and checks
 * which competition views and server requests follow. The closed-view test builds its own game
 * from a fresh login account instead, with the activity view marked closed. The harness a test
 * creates is always stopped after it by stop().
 */
package xyj.game.square.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.ActivityArea;
import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.role.competition.CompetitionControl;
import xyj.game.role.competition.CompetitionKnockoutView;
import xyj.game.role.competition.ko32.Competition32KOView;
import xyj.game.square.menu.TopMenuBtns;
import xyj.game.view.ViewFlag;

@RunWith(xyj.GameTestRunner.class)
public class ActivityViewTest {

	/**
	 * Set by each test, through city() or GameHarness.start(), so stop() must only run after one
	 * of them has assigned it.
	 */
	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Opens the event list from the city's top menu and waits until it shows the server's activities. */
	private void openList() {
		PlayerActions.tap(game, TopMenuBtns.class, 2);
		// Two ActivityLayer entries are expected because city() always registers exactly two
		// activities before calling this.
		assertTrue(PlayerActions.await(game, () -> game.findAll(ActivityLayer.class).size() == 2));
	}

	/** Enters the city; the server lists the world boss (open) and the storm, open as given. */
	private void city(boolean stormOpen) throws IOException {
		game = Screens.city();
		ActivityArea activities = game.server.area(ActivityArea.class);
		activities.add(CompetitionControl.ACTIVITY_ID_WORLDBOSS, "boss.png", true);
		// Only the storm's open flag varies; the world boss is always listed as open.
		activities.add(CompetitionControl.ACTIVITY_ID_COMPETSTORM, "storm.png", stormOpen);
		openList();
	}

	@Test
	public void opensTheListFromTheCityAndTheCompetitionsFromIt() throws Exception {
		city(true);
		PlayerActions.tap(game, ActivitySlideLayer.class, 0);
		// Key 15 of the knockout view closes it, and the wait for the view to be gone is needed
		// before openList can tap the top menu again.
		PlayerActions.tap(game, CompetitionKnockoutView.class, 15);
		assertTrue(PlayerActions.await(game, () -> game.find(CompetitionKnockoutView.class) == null));
		openList();
		PlayerActions.tap(game, ActivitySlideLayer.class, 2);
		assertTrue(Screens.shows(game, "Tian16"));
		assertNotNull(game.find(Competition32KOView.class));
	}

	@Test
	public void anActivityMarkedClosedOpensNothing() throws Exception {
		city(false);
		PlayerActions.tap(game, ActivitySlideLayer.class, 2);
		// Gives the client time to react, so that a late view or request would show up in the
		// checks below.
		game.run(1000);
		assertNull(game.find(Competition32KOView.class));
		// A closed entry must send no request under (18, 145) and must leave the list itself on
		// screen.
		assertNull(game.server.lastRequest(18, 145));
		assertNotNull(game.find(ActivityView.class));
	}

	@Test
	public void theListClosedInTheOpenTableKeepsItsKeyHidden() throws Exception {
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0);
		// closedViews is keyed by the view flag as an int, and its value is the text the client
		// would show for the closed view.
		login.closedViews.put((int) ViewFlag.FLAG_ACTIVITY, "Opens at level 20");
		PlayerActions.enterCity(game);
		TopMenuBtns menu = CityPlay.shown(game, TopMenuBtns.class);
		// Menu key 1 stays while key 2, the one openList taps for the event list, is left out.
		assertNotNull(CityPlay.button(menu, 1));
		assertNull(CityPlay.button(menu, 2));
	}
}
