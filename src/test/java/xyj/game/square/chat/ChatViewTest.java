/*
 * Tests the city chat's channels, private messages and their refusals against a scripted server.
 * openChat and say are shared with the other chat tests. showsLine polls until some StylesLable,
 * with all its nested text joined, equals the expected line. Sent lines are checked through the
 * request under (10, 1), whose option is the channel.
 */
package xyj.game.square.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.solderen.xdw.R;

import gameserver.ChatArea;
import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.chat.contact.RecentlyRoleList;
import xyj.resource.Strings;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.EditTextLable;

/** Chat on the city's channels and in private, with the recent contacts; and their rules. */
@RunWith(xyj.GameTestRunner.class)
public class ChatViewTest {

	private GameHarness game;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Opens the chat from the city's bottom menu. */
	static void openChat(GameHarness game) {
		// Key 10 of the bottom menu opens the chat. The wait makes every later tap find the view.
		ScreenPlay.tap(game, MenuBtns.class, 10);
		assertTrue(game.runUntil(() -> game.find(ChatView.class) != null, 5000));
	}

	/** Types the text into the chat's field and taps send. */
	static void say(GameHarness game, String text) {
		// The first EditTextLable found is taken as the chat field; key 16 of ChatView sends it.
		game.type(game.find(EditTextLable.class), text);
		ScreenPlay.tap(game, ChatView.class, 16);
	}

	/** Runs the game until a chat line shows that text, whatever lines it wraps into. */
	static boolean showsLine(GameHarness game, String text) {
		// A styled line is built from several child labels, so a plain text search would miss it.
		// joined() rebuilds the whole text first.
		return game.runUntil(() -> game.findAll(StylesLable.class).stream().anyMatch(l -> text.equals(joined(l))), 5000);
	}

	private static String joined(Node n) {
		// Depth-first: a node contributes its own text if it is a TextLable, then the texts of its
		// children in order, and null children count as none.
		StringBuilder sb = new StringBuilder(n instanceof TextLable ? ((TextLable) n).getText() : "");
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : n.getChildrens()) {
			sb.append(joined(c));
		}
		return sb.toString();
	}

	@Test
	public void saysInTheCityAndInPrivate() {
		LoginArea login = game.server.area(LoginArea.class);
		login.addRole(login.addAccount("bajie", "x"), "Bajie", (byte) 0);
		openChat(game);
		say(game, "Hello city");
		// A city line is shown as the net_attach1 prefix with the sender's name, followed by the
		// text.
		assertTrue(showsLine(game, Strings.format(R.string.net_attach1, "Hero") + "Hello city"));
		Packet city = game.server.lastRequest(10, 1);
		assertEquals(ChatChannel.CHANNEL_CITYSUQARE, city.getOption());
		assertEquals("Hello city", city.decodeString());
		// The server pushes a private line from "Bajie" to the hero, so the private tab has
		// something to show.
		game.server.area(ChatArea.class).say(HeroData.getInstance().id, 77, "Bajie", 5, "Psst");
		ScreenPlay.tap(game, TabLayer.class, ChatChannel.CHANNEL_PRIVATE);
		assertTrue(showsLine(game, Strings.format(R.string.net_attach1, "Bajie") + "Psst"));
		// Key 6 opens the recent contacts. Tapping Bajie there makes him the private target.
		ScreenPlay.tap(game, ChatView.class, 6);
		assertTrue(game.runUntil(() -> ScreenPlay.holding(game, "Bajie") != null && game.find(RecentlyRoleList.class) != null, 5000));
		game.tap(ScreenPlay.holding(game, "Bajie"));
		say(game, "Hi Bajie");
		// The hero's own private line uses the net_attach3 prefix with the receiver's name.
		assertTrue(showsLine(game, Strings.format(R.string.net_attach3, "Bajie") + "Hi Bajie"));
		Packet secret = game.server.lastRequest(10, 1);
		assertEquals(ChatChannel.CHANNEL_PRIVATE, secret.getOption());
		// A private request carries a byte 0, then the receiver's name, then the text.
		assertEquals(0, secret.decodeByte());
		assertEquals("Bajie", secret.decodeString());
		assertEquals("Hi Bajie", secret.decodeString());
	}

	@Test
	public void anEmptyMessageIsNotSent() {
		openChat(game);
		// Send is tapped with an empty field, which shows chat_tip7 and records no request.
		ScreenPlay.tap(game, ChatView.class, 16);
		assertTrue(shows(game, Strings.getString(R.string.chat_tip7)));
		assertNull(game.server.lastRequest(10, 1));
	}

	@Test
	public void theGuildChannelNeedsAGuild() {
		openChat(game);
		ScreenPlay.tap(game, TabLayer.class, ChatChannel.CHANNEL_SOCIATY);
		// Without a guild the tab shows chat_tip2. The line typed afterwards still goes out on the
		// city channel.
		assertTrue(shows(game, Strings.format(R.string.chat_tip2, "")));
		say(game, "Anyone?");
		assertTrue(game.runUntil(() -> game.server.lastRequest(10, 1) != null, 5000));
		assertEquals(ChatChannel.CHANNEL_CITYSUQARE, game.server.lastRequest(10, 1).getOption());
	}

	@Test
	public void aPrivateMessageNeedsAContact() {
		openChat(game);
		// A private line with no contact chosen shows chat_tip6, opens the contact list, and sends
		// nothing.
		ScreenPlay.tap(game, TabLayer.class, ChatChannel.CHANNEL_PRIVATE);
		say(game, "Hello?");
		assertTrue(shows(game, Strings.getString(R.string.chat_tip6)));
		assertTrue(game.runUntil(() -> game.find(RecentlyRoleList.class) != null, 5000));
		assertNull(game.server.lastRequest(10, 1));
	}
}
