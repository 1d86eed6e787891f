/*
 * Seeds two offline-experience records on the fake server and opens the view from the top menu's
 * button with flag 10. It checks the total and a part shown, then claims with the button flagged
 * 14 twice. The first claim must send one claim request and move 4200 to the server's taken total.
 * The second must only show a notice and send nothing.
 */
package xyj.game.role.autopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.BagArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.menu.TopMenuBtns;
import xyj.resource.Strings;

/** Taking the experience gathered while offline. */
@RunWith(xyj.GameTestRunner.class)
public class AutoPushViewTest {

	private GameHarness game;

	@After
	public void stop() {
		Screens.stop(game);
	}

	@Test
	public void takesTheOfflineExperienceOnce() throws Exception {
		game = Screens.city();
		BagArea bag = game.server.area(BagArea.class);
		// The middle numbers, 1200 and 3000, add up to the 4200 the view must show as its total.
		bag.autoPush.add(new int[] { 0, 1200, 0 });
		bag.autoPush.add(new int[] { 1, 3000, 8 });
		game.tap(CityPlay.button(game.find(TopMenuBtns.class), 10));
		assertTrue(Screens.shows(game, "4200"));
		assertTrue(PlayerActions.shows(game, "3000"));
		// Opening the view sends this request with option 0; the claim below sends it with option
		// 1.
		assertEquals(0, game.server.lastRequest(8, 179).getOption());
		Screens.tap(game, AutoPushView.class, 14);
		assertTrue(Screens.shows(game, "Experience taken: 4200"));
		assertEquals(1, game.server.lastRequest(8, 179).getOption());
		assertEquals(4200, bag.pushExpTaken);
		// Once taken, there is nothing left to take, and no request goes out.
		Screens.tap(game, AutoPushView.class, 14);
		assertTrue(Screens.shows(game, Strings.getString(R.string.vip_tip11)));
		// Counts claim requests, those with option 1, among all received packets; exactly one
		// proves the second tap sent nothing.
		int claims = 0;
		for (Packet p : game.server.received()) {
			claims += p.getHandlerId() == 8 && p.getType() == 179 && p.getOption() == 1 ? 1 : 0;
		}
		assertEquals(1, claims);
	}
}
