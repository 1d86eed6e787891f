/*
 * Adds two awards for the hero on the fake server, one at 3 of 10 and one at 1 of 1. It waits for
 * the top menu's award button, opens the awards box and claims the due award. Then it checks the
 * claim request's contents, the copper credited on the server and that the claimed award leaves
 * the list.
 */
package xyj.game.role.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;

import gameserver.AwardArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.game.square.menu.TopMenuBtns;

/** Claiming the awards that are due. */
@RunWith(xyj.GameTestRunner.class)
public class AwardTipBoxTest {

	private GameHarness game;

	@After
	public void stop() {
		Screens.stop(game);
	}

	@Test
	public void claimsADueAwardFromTheTopMenu() throws Exception {
		game = Screens.city();
		AwardArea awards = game.server.area(AwardArea.class);
		// At 3 of 10 this award is not due, so it gets no claim button.
		awards.add(CityPlay.hero(), new AwardArea.Award(71, "Ten fights", "Win 10 fights", 3, 10, 80));
		// At 1 of 1 this award is due, worth 50 copper.
		awards.add(CityPlay.hero(), new AwardArea.Award(72, "First fight", "Win a fight", 1, 1, 50));
		assertTrue(CityPlay.await(game, () -> CityPlay.button(game.find(TopMenuBtns.class), 3) != null));
		game.tap(CityPlay.button(game.find(TopMenuBtns.class), 3));
		assertTrue(Screens.shows(game, "First fight"));
		assertTrue(PlayerActions.shows(game, "Ten fights"));
		// Due awards come first; only they have a claim button.
		assertNull(Screens.button(game, AwardTipBox.class, 3));
		Screens.tap(game, AwardTipBox.class, 1);
		assertTrue(Screens.shows(game, "Award taken: 50 copper"));
		Packet p = game.server.lastRequest(25, 3);
		// The claim request carries a byte 0, then the award's id, 72.
		assertEquals(0, p.decodeByte());
		assertEquals(72, p.decodeInt());
		// 10050 is the hero's 10000 starting copper plus the award's 50.
		assertEquals(10050, game.server.area(RoleArea.class).hero(CityPlay.hero()).copper);
		// The claimed award leaves the box after the reply.
		assertTrue(game.runUntil(() -> !PlayerActions.shows(game, "First fight"), 5000));
	}
}
