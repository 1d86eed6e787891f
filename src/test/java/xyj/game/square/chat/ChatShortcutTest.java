/*
 * Tests the chat view's expression picker and shortcut phrases against a scripted server. start()
 * enters the city and opens the chat before each test, so every test begins on the chat view.
 * Sending a phrase goes out as a plain chat line under (10, 1). Editing one sends its index and
 * new text under (1, 0x40), and the server's PhraseArea keeps the stored list.
 */
package xyj.game.square.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.PhraseArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.game.square.chat.expression.ChatExpressionPopbox;
import xyj.game.square.chat.shortcut.ShortcutPopbox;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.EditTextLable;

/** Expressions and shortcut phrases. */
@RunWith(xyj.GameTestRunner.class)
public class ChatShortcutTest {

	private GameHarness game;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		// Opening the chat here is a precondition of both tests, since their first taps target
		// keys of ChatView.
		ChatViewTest.openChat(game);
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	@Test
	public void insertsAnExpression() {
		// Key 17 opens the expression popbox. Its entry 0 must put "/smile" into the chat field,
		// which the client writes there later, hence the wait.
		ScreenPlay.tap(game, ChatView.class, 17);
		ScreenPlay.tap(game, ChatExpressionPopbox.class, 0);
		assertTrue(game.runUntil(() -> "/smile".equals(game.find(EditTextLable.class).getText()), 5000));
	}

	@Test
	public void sendsAndEditsShortcutPhrases() {
		// Key 15 opens the phrase list, which is only filled after the request under (1, 0x38) is
		// sent with option 0.
		ScreenPlay.tap(game, ChatView.class, 15);
		assertTrue(game.runUntil(() -> ScreenPlay.holding(game, "Hello all") != null, 5000));
		assertEquals(0, game.server.lastRequest(1, 0x38).getOption());
		game.tap(ScreenPlay.holding(game, "Hello all"));
		assertTrue(game.runUntil(() -> game.server.lastRequest(10, 1) != null, 5000));
		assertEquals("Hello all", game.server.lastRequest(10, 1).decodeString());
		ScreenPlay.tap(game, ChatView.class, 15);
		// ButtonLayer key 2 switches the phrase list into editing. The last EditTextLable is then
		// the field of the phrase just tapped.
		ScreenPlay.tap(game, ButtonLayer.class, 2);
		game.tap(ScreenPlay.holding(game, "Who joins me?"));
		List<EditTextLable> fields = game.findAll(EditTextLable.class);
		game.type(fields.get(fields.size() - 1), "Let us go");
		assertTrue(ScreenPlay.shows(game, "Phrase saved"));
		Packet edit = game.server.lastRequest(1, 0x40);
		// The edit request carries the phrase's index, 1, as a byte, then the new text. The server
		// stores it at index 1 of list 0.
		assertEquals(1, edit.decodeByte());
		assertEquals("Let us go", edit.decodeString());
		assertEquals("Let us go", game.server.area(PhraseArea.class).phrases(HeroData.getInstance().id, 0).get(1));
	}
}
