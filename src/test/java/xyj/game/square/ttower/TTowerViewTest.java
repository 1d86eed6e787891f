/*
 * Opens the beast-soul tower from the bottom menu's button 6 and checks what its first screen
 * shows. It also checks that three handler-23 requests were sent, and that the first of the five
 * element buttons opens the five-elements popbox with its text.
 */
package xyj.game.square.ttower;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solderen.xdw.R;

import xyj.GameHarness;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonLayer;

@RunWith(xyj.GameTestRunner.class)
public class TTowerViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void showsTheBeastSoulsAndTheFiveElements() throws Exception {
		game = SquarePlay.start();
		SquarePlay.enter(game);
		SquarePlay.tapIn(game, MenuBtns.class, 6);
		assertTrue(SquarePlay.shows(game, "Attack+20"));
		assertTrue(SquarePlay.shows(game, "Life+40"));
		// The five elements at level 5: stage 1, step 5.
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.tower_tip1, 1, 5)));
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.tower_tip2, 3)));
		// All three requests must have been sent; their order is not checked.
		assertNotNull(game.server.lastRequest(23, 25));
		assertNotNull(game.server.lastRequest(23, 1));
		assertNotNull(game.server.lastRequest(23, 35));

		// The five elements' buttons are the view's layer of five, once the view awaits no reply.
		assertTrue(SquarePlay.until(game, () -> !WaitingShow.isShowing && game.find(TTowerView.class).isOnStarting()));
		// Waits until no reply is pending and the view has started. Every ButtonLayer with exactly
		// five children is taken as the element row and has its first button tapped.
		for (ButtonLayer layer : SquarePlay.nodesIn(game.find(TTowerView.class), ButtonLayer.class)) {
			if (layer.getChildrens().size() == 5) {
				game.tap(SquarePlay.buttonIn(layer, 0));
			}
		}
		assertTrue(SquarePlay.until(game, () -> game.find(FivePopbox.class) != null));
		// The popbox text is tower_tip11 formatted with 3 and Attack, followed at once by
		// Attack+10.
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.tower_tip11, 3, "Attack") + "Attack+10"));
	}
}
