/*
 * Checks that files in the store on external storage take the place of packaged resources, and
 * that a server version update removes an outdated stored file and saves the new version. The
 * first test writes a patched UI file before the game starts. The second starts its own game
 * server on the configured port before the harness enters the city.
 */
package xyj.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;

import com.qq.engine.net.StreamIO;
import com.qq.engine.scene.TextLable;

import gameserver.GameServer;
import gameserver.ResourceArea;
import xyj.GameHarness;
import xyj.config.XConfig;
import xyj.welcome.login.LoginView;

/** L4: the SD-card store: its files take the place of the packaged ones, and the server's version update. */
@RunWith(xyj.GameTestRunner.class)
public class ResStoreTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void aFileOnTheSdCardTakesThePlaceOfThePackagedOne() throws Exception {
		byte[] ui;
		try (InputStream in = ResLoader.getResourceAsStream("ui/denglu.ui")) {
			ui = in.readAllBytes();
		}
		// ISO-8859-1 maps every byte to one char and back, so the binary file survives the round
		// trip. The two UTF-8 labels are six bytes each, so the swap leaves every other byte where
		// it was.
		String patched = new String(ui, StandardCharsets.ISO_8859_1).replace(new String("登录".getBytes(StandardCharsets.UTF_8),
				StandardCharsets.ISO_8859_1), new String("进入".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
		// The patched file is written under the external storage directory before the game starts,
		// so the loader finds it there.
		File updated = new File(Environment.getExternalStorageDirectory(), "HYXY/assets/xiyou/ui/denglu.ui");
		updated.getParentFile().mkdirs();
		Files.write(updated.toPath(), patched.getBytes(StandardCharsets.ISO_8859_1));
		game = GameHarness.start();
		assertTrue(game.runUntil(() -> game.find(LoginView.class) != null && game.button(2) != null, 30000));
		// Button 2 of the login view must show the replaced label.
		assertTrue(game.button(2).getChildrens().stream().anyMatch(t -> t instanceof TextLable && ((TextLable) t).getText().equals("进入")));
	}

	@Test
	public void aVersionUpdateDeletesTheOutdatedFilesAndKeepsTheVersion() throws Exception {
		XConfig.readIPSetting();
		// Reads the configured address first, then starts the server on the port after the colon
		// of DEFAULT_IP, so the client connects to this server.
		ResourceArea res = GameServer.start(Integer.parseInt(XConfig.DEFAULT_IP.split(":")[1])).area(ResourceArea.class);
		res.addAnimation("male_b");
		res.files.remove("male_b.png");
		game = GameHarness.enterCity();
		File stored = new File(ResLoader.PATH_SDCARD + "14/male_b.ani2");
		assertTrue(game.runUntil(stored::exists, 5000));
		// Version 9 for ID_HERO must make the client delete the file it stored.
		res.pushVersionUpdate((short) 9, ResLoader.ID_HERO);
		assertTrue(game.runUntil(() -> !stored.exists(), 5000));
		StreamIO version = new StreamIO();
		version.setBody(ResStore.read(ResLoader.ID_SETTING, "version"));
		// The version the store kept is read back as a short and must be 9.
		assertEquals(9, version.decodeShort());
	}
}
