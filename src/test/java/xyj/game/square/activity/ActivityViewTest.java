package xyj.game.square.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import xyj.GameHarness;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.menu.TopMenuBtns;

/** The event list is never offered: its top menu button stays hidden while the others show. */
@RunWith(xyj.GameTestRunner.class)
public class ActivityViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void theEventListStaysClosedWhenTheServerOpensEverything() throws Exception {
		game = Screens.city();
		TopMenuBtns menu = game.find(TopMenuBtns.class);
		assertNotNull(CityPlay.button(menu, 1));
		assertNull(CityPlay.button(menu, 2));
		assertNull(game.find(ActivityView.class));
	}
}
