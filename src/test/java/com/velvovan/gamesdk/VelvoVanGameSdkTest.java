package com.velvovan.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.velvovan.gamesdk.bean.GameParamInfo;
import com.velvovan.gamesdk.server.WebApiStandIn;
import com.velvovan.gamesdk.tools.VelvovanStatusCode;

/** The SDK's init, its login screen and the handover of the chosen server (I3). */
@RunWith(xyj.GameTestRunner.class)
public class VelvoVanGameSdkTest {

	@After
	public void stop() {
		WebApiStandIn.stop();
	}

	@Test
	public void initLoginAndServerHandover() throws Exception {
		SdkPlayer player = new SdkPlayer("hero", "pw");
		assertEquals(VelvovanStatusCode.SUCCESS, player.initCode);
		String uid = player.logIn("hero", "pw");
		assertEquals(VelvovanStatusCode.SUCCESS, player.loginCode);
		player.chooseServer();
		// The server choice reports back later, so the test waits until serverCode is no longer
		// negative before it compares it with SUCCESS.
		assertTrue(SdkPlayer.waitFor(() -> player.serverCode >= 0));
		assertEquals(VelvovanStatusCode.SUCCESS, player.serverCode);
		// The expected request carries the uid that logIn returned, which ties the server handover
		// to the account that just logged in.
		assertTrue(WebApiStandIn.requests().contains("/wap/api/getlogininfo.ashx?&uid=" + uid
				+ "&gameid=7&serverid=1&role=Hero&Level=12&mid=0"));
	}

	@Test
	public void loginScreenRefusesEmptyFieldsAndWrongPasswordAndCloses() throws Exception {
		SdkPlayer player = new SdkPlayer("hero", "pw");
		LoginActivity screen = player.showLogin();
		// The empty password is checked at once: its toast is read without waiting, unlike the
		// wrong password's below, which the test has to wait for.
		player.type(screen, "hero", "");
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		player.type(screen, "hero", "wrong");
		assertTrue(SdkPlayer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(-1, player.loginCode);
		// The back key ends the screen: the caller gets LOGIN_CLOSE and the Activity is finishing.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(VelvovanStatusCode.LOGIN_CLOSE, player.loginCode);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void initWithoutNetworkFailsAndShowsNoLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A ConnectivityManager with no active network makes the device look offline to the SDK's
		// init.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A one-element array, since a lambda may only capture effectively final locals but can
		// write into an array it captures.
		int[] code = { -1 };
		VelvoVanGameSdk.getInstance(app).initSdk(app, new GameParamInfo(), (c, m) -> code[0] = c);
		assertEquals(VelvovanStatusCode.INIT_FAIL, code[0]);
		// showLogin after the failed init must start no Activity, so the shadow application's
		// queue of started Activities stays empty.
		VelvoVanGameSdk.getInstance(app).showLogin(app, (c, m) -> code[0] = c);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
