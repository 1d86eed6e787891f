/*
 * Writes a settings record where the game keeps it, before the game starts, then checks what the
 * start made of it. A readable record is applied to the sound and device services and shown on the
 * settings screen. A record too short to read gives the default settings, which are then written
 * back. Each test starts its own game after storing, and the game is stopped after it.
 */
package xyj.data.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;

import com.qq.engine.net.StreamIO;
import com.qq.engine.scene.Node;

import xyj.GameHarness;
import xyj.game.square.set.SettingView;
import xyj.resource.ResLoader;
import xyj.resource.ResStore;
import xyj.service.Devices;
import xyj.service.SoundManager;
import xyj.welcome.login.LoginView;
import xyj.window.uieditor.UIEditor;

/** M2: the stored settings are loaded when the game starts; unreadable ones give the defaults. */
@RunWith(xyj.GameTestRunner.class)
public class SettingLoadTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Stores the settings record as an earlier run of the game left it. */
	private static void store(byte[] record) throws Exception {
		// mkdirs creates HYXY/0 under external storage when it is absent, and Files.write replaces
		// any earlier record.
		File f = new File(Environment.getExternalStorageDirectory(), "HYXY/0/set_data");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), record);
	}

	@Test
	public void storedSettingsAreAppliedAndShown() throws Exception {
		// Builds the record in the order the game reads it: three booleans, then quality 20, music
		// volume 30, effect volume 70 and a last byte 1.
		StreamIO io = new StreamIO();
		io.enter(false); // music
		io.enter(false); // vibration
		io.enter(true); // picture download
		for (byte b : new byte[] { 20, 30, 70, 1 }) { // quality, music and effect volume, quality set
			io.enter(b);
		}
		// Stored before start(), so the game finds it at startup.
		store(io.getTrimBody());
		game = GameHarness.start();
		// Sound and vibration are off, from the first two booleans, and the volumes 30 and 70 come
		// from the second and third bytes.
		assertFalse(SoundManager.getInstance().isOpen() || Devices.getInstance().shakeEnable());
		assertEquals(30, SoundManager.getInstance().getMusicVolume());
		assertEquals(70, SoundManager.getInstance().getEffectVolume());
		assertTrue(game.runUntil(() -> game.find(LoginView.class) != null && game.button(13) != null, 30000));
		game.tap(game.button(13));
		assertTrue(game.runUntil(() -> game.find(SettingView.class) != null, 5000));
		UIEditor ui = null;
		for (Node n : game.find(SettingView.class).getChildrens()) {
			// Keeps the last UIEditor child of the view, while openSettings in SettingChangeTest
			// keeps the first.
			ui = n instanceof UIEditor ? (UIEditor) n : ui;
		}
		// Each stored value shows as its mark: music off as 19, download on as 22 and quality 20
		// as 23.
		for (int key : new int[] { 19, 22, 23 }) { // the music-off, download and quality 20 marks
			assertTrue(ui.getWidget(key).layer.isVisible());
		}
		assertFalse(ui.getWidget(21).layer.isVisible()); // vibration
	}

	@Test
	public void unreadableSettingsGiveTheDefaultsAndAreRewritten() throws Exception {
		// One byte is too short for the record, so the game falls back to the defaults: sound and
		// vibration on, music volume 50.
		store(new byte[] { 1 });
		game = GameHarness.start();
		assertTrue(SoundManager.getInstance().isOpen() && Devices.getInstance().shakeEnable());
		assertEquals(50, SoundManager.getInstance().getMusicVolume());
		StreamIO stored = new StreamIO();
		stored.setBody(ResStore.read(ResLoader.ID_SETTING, "set_data"));
		// The rewritten record has seven fields: three true booleans, quality 30, both volumes 50
		// and a final true.
		assertEquals("true true true 30 50 50 true", stored.decodeBoolean() + " " + stored.decodeBoolean() + " "
				+ stored.decodeBoolean() + " " + stored.decodeByte() + " " + stored.decodeByte() + " "
				+ stored.decodeByte() + " " + stored.decodeBoolean());
	}
}
