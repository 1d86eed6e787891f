/*
 * Links a bag item into a chat line and opens it again from that line. The sword is given on the
 * server first, and the item picker reached from the chat view loads it from there. Sending the
 * line records two requests, one that shows the item and one for the text, which the test decodes.
 * Tapping the newest chat line must then ask the server for the item and show its tip box. slot()
 * finds the filled picker slot, because empty slots are also BagItemButtonFast nodes.
 */
package xyj.game.square.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.BagArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.square.ScreenPlay;
import xyj.game.square.auction.AuctionBag;
import xyj.game.square.chat.msg.ChatMessageItem;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;

/** Show an item of the bag in chat, and inspect the item a chat line links. */
@RunWith(xyj.GameTestRunner.class)
public class ChatItemTest {

	private GameHarness game;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** The bag's first slot that holds an item (its icon is drawn, not a node), or null. */
	private static BagItemButtonFast slot(GameHarness game) {
		// Walks the slots in the order findAll returns them, and returns the first one whose item
		// value is set.
		for (BagItemButtonFast b : game.findAll(BagItemButtonFast.class)) {
			if (b.getItemValue() != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void showsABagItemInChatAndInspectsTheLink() {
		BagArea.Item sword = new BagArea.Item(7, "Sword", 2, 1);
		game.server.area(BagArea.class).give(HeroData.getInstance().id, sword);
		ChatViewTest.openChat(game);
		// Key 26 of the chat view opens the AuctionBag picker. The wait needs both the picker and
		// a filled slot, because the items arrive after the picker shows.
		ScreenPlay.tap(game, ChatView.class, 26);
		assertTrue(game.runUntil(() -> game.find(AuctionBag.class) != null && slot(game) != null, 5000));
		game.tap(slot(game));
		// Key 10 of the smithy tip box puts the item into the message, which closes the picker.
		ScreenPlay.tap(game, SmithyItemTipBox.class, 10);
		assertTrue(game.runUntil(() -> game.find(AuctionBag.class) == null, 5000));
		ChatViewTest.say(game, "Look");
		// The text request is sent last, so waiting for it means the item request is already
		// recorded.
		assertTrue(game.runUntil(() -> game.server.lastRequest(10, 1) != null, 5000));
		Packet shown = game.server.lastRequest(10, 5);
		assertEquals(sword.key, shown.decodeShort());
		Packet line = game.server.lastRequest(10, 1);
		assertEquals("Look", line.decodeString());
		// The second string of the text request is the linked form, which holds the item's name in
		// brackets.
		assertTrue(line.decodeString().contains("[Sword]"));
		assertTrue(game.runUntil(() -> game.find(ChatMessageItem.class) != null, 5000));
		List<ChatMessageItem> lines = game.findAll(ChatMessageItem.class);
		// The last ChatMessageItem is tapped as the line just sent.
		game.tap(lines.get(lines.size() - 1));
		assertTrue(game.runUntil(() -> game.find(SeeItemTipBox.class) != null, 5000));
		// Opening the link asks the server under (10, 7) with a short of 0.
		assertEquals(0, game.server.lastRequest(10, 7).decodeShort());
		assertTrue(shows(game, "Sword"));
	}
}
