/*
 * Changes settings on the settings screen the way a user does and checks three effects. The sound
 * and device services take the new values, the settings record is stored with them, and the screen
 * shows them when it is opened again. The game starts fresh in the test and is stopped after it.
 */
package xyj.data.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.StreamIO;
import com.qq.engine.scene.Node;

import xyj.Drag;
import xyj.GameHarness;
import xyj.game.square.set.SettingView;
import xyj.resource.ResLoader;
import xyj.resource.ResStore;
import xyj.service.Devices;
import xyj.service.SoundManager;
import xyj.welcome.login.LoginView;
import xyj.window.uieditor.UIEditor;

/** M1: the settings screen changes the sound, music, vibration, download and quality settings. */
@RunWith(xyj.GameTestRunner.class)
public class SettingChangeTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Opens the settings from the login screen; gives their editor UI. */
	private UIEditor openSettings() {
		// Button 13 of the login screen opens the settings. The UIEditor child of the settings
		// view holds the widgets by key, and null is returned if there is none.
		game.tap(game.button(13));
		assertTrue(game.runUntil(() -> game.find(SettingView.class) != null, 5000));
		for (Node n : game.find(SettingView.class).getChildrens()) {
			if (n instanceof UIEditor) {
				return (UIEditor) n;
			}
		}
		return null;
	}

	@Test
	public void changedSettingsAreAppliedStoredAndShownAgain() throws Exception {
		game = GameHarness.start();
		assertTrue(game.runUntil(() -> game.find(LoginView.class) != null && game.button(13) != null, 30000));
		UIEditor ui = openSettings();
		for (int key : new int[] { 13, 15, 16, 18 }) { // music, vibration, picture download off; quality 10
			game.tap(ui.getWidget(key).layer);
		}
		Drag.drag(game, ui.getWidget(11).layer, -1000, 0); // the background music volume to 0
		// Widget 25 closes the settings, and the test waits until the view is gone before it reads
		// what was applied.
		game.tap(ui.getWidget(25).layer);
		assertTrue(game.runUntil(() -> game.find(SettingView.class) == null, 5000));
		assertFalse(SoundManager.getInstance().isOpen());
		assertEquals(0, SoundManager.getInstance().getMusicVolume());
		assertFalse(Devices.getInstance().shakeEnable());
		StreamIO stored = new StreamIO();
		stored.setBody(ResStore.read(ResLoader.ID_SETTING, "set_data"));
		// The record holds three booleans, then three bytes. Music, vibration and download are
		// off, quality is 10, and the music volume is 0 after the drag. The last byte, the effect
		// volume, stays at its default 50 since nothing changed it.
		assertEquals("music vibration download quality volumes", "false false false 10 0 50",
				stored.decodeBoolean() + " " + stored.decodeBoolean() + " " + stored.decodeBoolean() + " "
						+ stored.decodeByte() + " " + stored.decodeByte() + " " + stored.decodeByte());
		// Opening again shows the music-off mark, hides the vibration and download marks, and
		// shows the quality 10 mark.
		ui = openSettings();
		assertTrue(ui.getWidget(19).layer.isVisible()); // the music-off mark
		assertFalse(ui.getWidget(21).layer.isVisible() || ui.getWidget(22).layer.isVisible());
		assertTrue(ui.getWidget(24).layer.isVisible()); // quality 10
	}
}
