/*
 * Turns on XDWChannel.sdkLogin before start so the SDK login screen shows, fills the server's
 * notice board, and reads the titles from the first text child of each list item. The board loads
 * one page at first and the next when dragged to its end. Each page is asked for by a request
 * whose option is the page index.
 */
package xyj.welcome.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.TextLable;

import gameserver.LoginNoticeArea;
import xyj.Drag;
import xyj.GameHarness;
import xyj.channel.XDWChannel;
import xyj.game.square.set.SettingView;
import xyj.window.control.scroll.ListView;

/** A9: a build for the SDK logs in on the SDK login screen, with the server's notice board. */
@RunWith(xyj.GameTestRunner.class)
public class LoginViewSDKTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** The notice titles on the board. */
	private List<String> shown() {
		List<String> titles = new ArrayList<String>();
		ListView board = game.find(ListView.class);
		// A missing board gives an empty list rather than an error.
		for (int i = 0; board != null && i < board.getCount(); i++) {
			titles.add(((TextLable) board.getListItem(i).getChildrens().get(0)).getText());
		}
		return titles;
	}

	@Test
	public void showsTheNoticeBoardPageByPage() throws Exception {
		// Set before start so the game starts with it on.
		XDWChannel.sdkLogin = true;
		game = GameHarness.start();
		LoginNoticeArea board = game.server.area(LoginNoticeArea.class);
		for (int i = 2; i <= 12; i++) { // two pages
			// The server already holds "Server open", which heads the board, so these eleven make
			// twelve notices.
			board.notices.add(new String[] { "Notice " + i, "Text " + i });
		}
		assertTrue(game.runUntil(() -> shown().contains("Notice 10"), 30000));
		assertEquals("Server open", shown().get(0));
		// Only one page shows before dragging.
		assertEquals(LoginNoticeArea.PAGE, shown().size());
		// Dragging up 300 pixels reaches the board's end and asks for the next page.
		Drag.drag(game, game.find(ListView.class), 0, -300); // to the end of the board
		assertTrue(game.runUntil(() -> shown().size() == 12, 5000));
		List<Byte> pages = new ArrayList<Byte>();
		for (Packet p : game.server.received()) {
			if (p.getHandlerId() == 0 && p.getType() == 48) {
				pages.add(p.getOption());
			}
		}
		// The first two page requests are options 0 and 1, in that order.
		assertEquals("[0, 1]", pages.subList(0, 2).toString());
		assertTrue(game.findAll(TextLable.class).stream().anyMatch(t -> t.getText().startsWith("game version:")));
		// Button 13 opens the settings.
		game.tap(game.button(13));
		assertTrue(game.runUntil(() -> game.find(SettingView.class) != null, 5000));
	}
}
