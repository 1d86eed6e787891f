/*
 * Seeds the "version" preferences with an older version string and a copyres flag, and creates an
 * empty file under HYXY/14 on external storage. It then starts the game and checks, in order, that
 * CleanResView appears, that LoginView follows, that the file is gone and that the stored version
 * has become 3_31_8.
 */
package xyj.welcome.login.cleanres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;
import android.os.Environment;

import xyj.GameHarness;
import xyj.welcome.login.LoginView;

/** A2: resources stored by an older client version are cleaned before the login. */
@RunWith(xyj.GameTestRunner.class)
public class ResCleanTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void resourcesOfAnOlderVersionAreDeleted() throws Exception {
		SharedPreferences version = RuntimeEnvironment.getApplication().getSharedPreferences("version", 0);
		// commit() writes synchronously, so both values are on disk before the game starts and
		// reads them.
		version.edit().putString("version", "3_30_8").putString("copyres", "true").commit();
		File stale = new File(Environment.getExternalStorageDirectory(), "HYXY/14/male_b.ani2");
		// The folders must exist for createNewFile to succeed. createNewFile returns false when
		// the file is already there, so a file left over from an earlier run fails the assert
		// below.
		stale.getParentFile().mkdirs();
		assertTrue(stale.createNewFile());
		game = GameHarness.start();
		// The clean screen must be found before the login wait starts, so a run that skips the
		// clean step fails here.
		assertTrue(game.runUntil(() -> game.find(CleanResView.class) != null, 10000));
		assertTrue(game.runUntil(() -> game.find(LoginView.class) != null, 30000));
		assertFalse(stale.exists());
		// With the empty default, a missing key fails the comparison instead of passing by chance.
		assertEquals("3_31_8", version.getString("version", ""));
	}
}
