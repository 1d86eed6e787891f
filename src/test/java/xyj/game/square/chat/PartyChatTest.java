/*
 * Tests the chat box inside a wedding party. The server's WeddingArea is marked as begun before
 * entering, so the match-maker offers a party to book. The test books the second time slot, enters
 * the party view, opens its BattleChatView and sends a line. It then checks that the line goes out
 * on the city channel and shows with the hero's name prefix, using the same line check as the city
 * chat.
 */
package xyj.game.square.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.WeddingArea;
import xyj.GameHarness;
import xyj.game.square.ScreenPlay;
import xyj.game.square.SquarePlay;
import xyj.game.square.chat.battle.BattleChatView;
import xyj.game.square.match.MatchView;
import xyj.game.square.match.WeddingPartyView;
import xyj.game.square.match.WeddingPartyingView;
import xyj.resource.Strings;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.scroll.ListView;

/** Party chat: the chat box of a wedding party. */
@RunWith(xyj.GameTestRunner.class)
public class PartyChatTest {

	private GameHarness game;

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	@Test
	public void saysAWordAtAWeddingParty() throws Exception {
		game = SquarePlay.start();
		// Set before SquarePlay.enter, so the client sees the begun wedding from its first load.
		game.server.area(WeddingArea.class).began = true;
		SquarePlay.enter(game);
		SquarePlay.openMatchmaker(game);
		SquarePlay.tapIn(game, MatchView.class, 9);
		// The party's time list is on screen once the "20:00" slot shows.
		assertTrue(SquarePlay.shows(game, "20:00"));
		ListView times = SquarePlay.nodesIn(game.find(WeddingPartyView.class), ListView.class).get(0);
		// Picks the button at index 1 of the first ListView in the party view, then key 10 books
		// it.
		game.tap(SquarePlay.buttonIn(times, 1));
		SquarePlay.tapIn(game, WeddingPartyView.class, 10);
		assertTrue(SquarePlay.until(game, () -> game.find(WeddingPartyingView.class) != null));
		// Taps the last node of the party view found with ScreenPlay.last and argument 0, which
		// opens its chat box.
		game.tap(ScreenPlay.last(game.find(WeddingPartyingView.class), 0));
		assertTrue(SquarePlay.until(game, () -> game.find(BattleChatView.class) != null));
		game.type(game.find(EditTextLable.class), "Congratulations");
		// Key 12 of BattleChatView sends the typed text.
		ScreenPlay.tap(game, BattleChatView.class, 12);
		assertTrue(SquarePlay.until(game, () -> game.server.lastRequest(10, 1) != null));
		Packet line = game.server.lastRequest(10, 1);
		// The party chat has no channel of its own: the line is sent with the city channel option.
		assertEquals(ChatChannel.CHANNEL_CITYSUQARE, line.getOption());
		assertEquals("Congratulations", line.decodeString());
		assertTrue(ChatViewTest.showsLine(game, Strings.format(R.string.net_attach1, "Hero") + "Congratulations"));
	}
}
