/*
 * Runs the game until LoginView and button 2 exist, then takes LoginView's UIEditor child. It
 * checks the widget count, widget 6's rectangle, and the login button's world rectangle, sprite
 * image and label text. Last, it taps button 3 and waits for RegisterView.
 */
package xyj.window.uieditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.GameHarness;
import xyj.welcome.login.LoginView;
import xyj.welcome.login.RegisterView;
import xyj.window.control.button.Button;

/** N1: the login screen is built from its editor file, ui/denglu, and its atlas. */
@RunWith(xyj.GameTestRunner.class)
public class UIEditorTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void theLoginScreenIsBuiltFromItsEditorFile() throws Exception {
		game = GameHarness.start();
		// The wait also requires button 2, because the asserts below read it at once.
		assertTrue(game.runUntil(() -> game.find(LoginView.class) != null && game.button(2) != null, 30000));
		UIEditor ui = null;
		// This keeps the last UIEditor child. If there is none, ui stays null and the size check
		// throws NullPointerException.
		for (Node n : game.find(LoginView.class).getChildrens()) {
			ui = n instanceof UIEditor ? (UIEditor) n : ui;
		}
		assertEquals(10, ui.widgets.size());
		Rectangle field = ui.getWidget(6).getRect(); // the password field's place
		// Joining x, y, w and h into one string lets a single assert show all four values when one
		// is off.
		assertEquals("440,330 320x56", field.x + "," + field.y + " " + field.w + "x" + field.h);
		Button login = game.button(2);
		assertEquals("[440.0,470.0 160.0x56.0]", login.getWorldRect().toString());
		assertEquals("Assets create: images/denglu/denglu.png#ue_btn_160x56_01.png",
				((Sprite) login.getChildrens().get(0)).getImage().toString());
		// findFirst().get() throws NoSuchElementException if the button has no TextLable child.
		assertEquals("登录", login.getChildrens().stream().filter(TextLable.class::isInstance).map(t -> ((TextLable) t).getText()).findFirst().get());
		game.tap(game.button(3)); // its key comes back to the screen, which opens the registration
		assertTrue(game.runUntil(() -> game.find(RegisterView.class) != null, 10000));
	}
}
