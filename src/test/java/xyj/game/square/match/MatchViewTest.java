/*
 * Checks the matchmaker screen and proposing to a friend, against the wedding state on the
 * harness's server. openMatchmaker sets the level needed to propose before the hero enters the
 * square, so each test builds its own game instead of sharing a setup. Key 8 leads to the friend
 * list unless the hero is below that level.
 */
package xyj.game.square.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.WeddingArea;
import xyj.GameHarness;
import xyj.game.square.SquarePlay;
import xyj.resource.Strings;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.ListView;

@RunWith(xyj.GameTestRunner.class)
public class MatchViewTest {

	private GameHarness game;
	private WeddingArea wedding;

	@After
	public void stop() {
		game.stop();
	}

	private void openMatchmaker(int proposeLevel) throws Exception {
		game = SquarePlay.start();
		wedding = game.server.area(WeddingArea.class);
		// The level is set before enter so the client receives it. The tests use 1, which the hero
		// meets, and 30, which the hero does not.
		wedding.proposeLevel = (short) proposeLevel;
		SquarePlay.enter(game);
		SquarePlay.openMatchmaker(game);
	}

	@Test
	public void findsAMatchAtTheMatchmaker() throws Exception {
		openMatchmaker(1);
		String[] tips = Strings.getStringArray(R.array.wedding_match_tip);
		// Tip 2 is formatted with the level, 1. Opening the matchmaker sends a request under 21
		// and 1 with option 0.
		assertTrue(SquarePlay.shows(game, Strings.format(tips[2], 1)));
		assertTrue(SquarePlay.shows(game, tips[3]));
		assertEquals(0, game.server.lastRequest(21, 1).getOption());
	}

	@Test
	public void proposesToAFriendWithAToken() throws Exception {
		openMatchmaker(1);
		SquarePlay.tapIn(game, MatchView.class, 8);
		assertTrue(SquarePlay.shows(game, "Zixia"));
		AttachedToView view = game.find(AttachedToView.class);
		// The first row of the list inside the view is chosen; key 10 then proposes and the box is
		// confirmed.
		game.tap(SquarePlay.buttonIn(SquarePlay.nodesIn(view, ListView.class).get(0), 0));
		SquarePlay.tapIn(game, AttachedToView.class, 10);
		SquarePlay.tapIn(game, MessageBox.class, MessageBox.BTN_OK);
		assertTrue(SquarePlay.shows(game, "Your proposal was sent to Zixia"));
		Packet p = game.server.lastRequest(21, 5);
		// The request carries 9001 as an int, then 1 as a byte.
		assertEquals(9001, p.decodeInt());
		assertEquals(1, p.decodeByte());
	}

	@Test
	public void aProposalNeedsAChosenPlayer() throws Exception {
		openMatchmaker(1);
		SquarePlay.tapIn(game, MatchView.class, 8);
		assertTrue(SquarePlay.shows(game, "Zixia"));
		// No row is tapped, so key 10 only shows the none-chosen text. Settling before the null
		// check keeps it from passing early.
		SquarePlay.tapIn(game, AttachedToView.class, 10);
		assertTrue(SquarePlay.shows(game, Strings.getString(R.string.wedding_propose_request_none)));
		SquarePlay.settle(game);
		assertNull(game.server.lastRequest(21, 5));
	}

	@Test
	public void aHeroBelowTheMatchmakersLevelCannotPropose() throws Exception {
		openMatchmaker(30);
		SquarePlay.tapIn(game, MatchView.class, 8);
		// At level 30 the open-level text with 30 shows, no friend list opens and nothing goes out
		// under 21 and 3.
		assertTrue(SquarePlay.shows(game, Strings.format(R.string.user_level_open, 30)));
		assertNull(game.find(AttachedToView.class));
		assertNull(game.server.lastRequest(21, 3));
	}
}
