/*
 * Runs the game to the login screen without seeding any preferences. On every poll it records
 * whether CleanResView and a TextLable were on screen together. It then checks that this happened,
 * that both version preferences were written, that the harness's server recorded a request for (0,
 * 96), and that the first tip holds the server's text.
 */
package xyj.welcome.login.cleanres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;
import android.os.Environment;

import com.qq.engine.scene.TextLable;

import xyj.GameHarness;
import xyj.data.welcome.TipsData;
import xyj.welcome.login.LoginView;

/** A2: the first run cleans and unpacks the stored resources, then preloads, then logs in. */
@RunWith(xyj.GameTestRunner.class)
public class ResUnpackTest {

	private GameHarness game;
	/**
	 * This is a field because the lambda in startToLogin cannot assign a captured local. JUnit
	 * builds a new instance for each test, so it starts false every time.
	 */
	private boolean cleanShown;

	@After
	public void stop() {
		game.stop();
	}

	private static SharedPreferences version() {
		// The name and mode 0 open the same file each call, so each read sees what the game
		// stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("version", 0);
	}

	/** Runs from the start to the login screen, noting whether the clean and unpack screen showed. */
	private void startToLogin() throws Exception {
		game = GameHarness.start();
		assertTrue(game.runUntil(() -> {
			// The |= keeps the flag true after the clean screen is gone, since the loop only ends
			// once LoginView is found.
			cleanShown |= game.find(CleanResView.class) != null && game.find(TextLable.class) != null;
			return game.find(LoginView.class) != null;
		}, 30000));
	}

	@Test
	public void firstRunUnpacksPreloadsAndFetchesTips() throws Exception {
		startToLogin();
		assertTrue(cleanShown);
		assertEquals("3_31_8", version().getString("version", ""));
		assertEquals("true", version().getString("copyres", ""));
		assertNotNull(game.server.lastRequest(0, 96));
		// TipsData.tips is filled during startup, so it is checked only after the login screen is
		// reached.
		assertEquals("Tip: the loopback server is running", TipsData.tips[0]);
	}
}
