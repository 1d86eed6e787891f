/*
 * Starts the game and lets the login handler's version check run against the server. A current
 * client gets option 0 and no box. When the server holds an update link it answers option 1 and
 * the client shows a box. The waits allow 30000 ms because the check runs during start.
 */
package xyj.welcome.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.qq.engine.net.Packet;

import gameserver.LoginArea;
import xyj.GameHarness;
import xyj.net.handler.HandlerManage;
import xyj.window.control.popbox.MessageBox;

/** A3: the login screen asks the server whether the client's version is current, and opens the update link of a newer one. */
@RunWith(xyj.GameTestRunner.class)
public class ClientVersionTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void aCurrentClientIsCheckedOnceAndLogsInWithoutAnUpdateBox() throws Exception {
		game = GameHarness.start();
		assertTrue(game.runUntil(() -> HandlerManage.getLoginHandler().versionCheckOption == 0, 30000));
		Packet check = game.server.lastRequest(0, 248);
		assertEquals(0, check.getOption()); // the region
		// The two bytes and the int, read in that order, join into the text; bytes 3 and 31 with
		// int 1010 give "3.31 1010".
		assertEquals("3.31 1010", check.decodeByte() + "." + check.decodeByte() + " " + check.decodeInt());
		assertNull(game.find(MessageBox.class));
		game.login("player", "secret");
		assertNotNull(game.server.lastRequest(0, 16));
		// Only one packet of type 248 among everything received means the check ran once and not
		// again on login.
		assertEquals(1, game.server.received().stream().filter(p -> p.getType() == 248).count());
	}

	@Test
	public void anOldClientIsOfferedTheUpdateWhoseLinkOpensInTheBrowser() throws Exception {
		game = GameHarness.start();
		// Setting a link makes the server treat the client as old.
		game.server.area(LoginArea.class).updateLink = "http://update.example/xdw.apk";
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) != null, 30000));
		assertEquals(1, HandlerManage.getLoginHandler().versionCheckOption);
		// The box's cancel button takes the update: it starts a view intent for the link and
		// finishes the activity.
		game.tap(game.button(game.find(MessageBox.class), MessageBox.BTN_CANCEL));
		Intent browser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://update.example/xdw.apk", browser.getDataString());
		assertTrue(game.activity.isFinishing());
	}
}
