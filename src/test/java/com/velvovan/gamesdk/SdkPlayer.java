package com.velvovan.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velvovan.gamesdk.bean.GameParamInfo;
import com.velvovan.gamesdk.bean.PaymentInfo;
import com.velvovan.gamesdk.server.WebApiStandIn;
import com.velvovan.gamesdk.tools.Helper;

/**
 * Plays the pay SDK as a game and its player do: an Activity of the game hosts it and calls it,
 * and the player uses the SDK's screens. The web API stand-in answers.
 */
public class SdkPlayer {

	public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	public VelvoVanGameSdk sdk;
	public int initCode = -1;
	public int loginCode = -1;
	public String loginMessage;
	private final String name;
	private final String password;

	/** Starts the web API stand-in with that account, and initialises the SDK as the game does. */
	public SdkPlayer(String name, String password) throws Exception {
		this.name = name;
		this.password = password;
		WebApiStandIn.start();
		WebApiStandIn.addAccount(name, password);
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		GameParamInfo info = new GameParamInfo();
		info.gameId = 7;
		info.channelId = 1010;
		info.pchannelId = 1;
		sdk = VelvoVanGameSdk.getInstance(game);
		sdk.initSdk(game, info, (code, message) -> initCode = code);
		waitFor(() -> initCode >= 0);
	}

	/** Opens the SDK's login screen as the game does, and gives it to the player. */
	public LoginActivity showLogin() {
		sdk.showLogin(game, (code, message) -> {
			loginCode = code;
			loginMessage = message;
		});
		return (LoginActivity) open(LoginActivity.class);
	}

	/** Types the account and password on the SDK's login screen and taps login. */
	public void type(LoginActivity screen, String name, String password) {
		text(screen, "xdw_l_uid").setText(name);
		text(screen, "xdw_l_pas").setText(password);
		click(screen, "xdw_login_btn");
	}

	/** Logs in through the SDK's login screen; returns the uid that the game is told. */
	public String logIn(String name, String password) {
		type(showLogin(), name, password);
		waitFor(() -> loginCode >= 0);
		return loginMessage;
	}

	/** Logs in, then opens the SDK's pay screen as the game does and waits for its pay ways. */
	public PayMoney openPay() {
		logIn(name, password);
		sdk.showPay(game, new PaymentInfo(1, "Hero", 12, "1234,1,1010"));
		PayMoney pay = (PayMoney) open(PayMoney.class);
		waitFor(() -> ((GridView) view(pay, "xdw_payway_list")).getAdapter() != null);
		return pay;
	}

	/** Taps the pay way of that name on the pay screen. */
	public static void choose(PayMoney pay, String payName) {
		GridView grid = view(pay, "xdw_payway_list");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (payName.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("pay_name"))) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Activity that the SDK starts next, built through its lifecycle from that intent. */
	public Activity open(Class<? extends Activity> type) {
		waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends View> T view(Activity screen, String id) {
		return screen.findViewById(Helper.getResId(screen, id));
	}

	public static TextView text(Activity screen, String id) {
		return view(screen, id);
	}

	public static void click(Activity screen, String id) {
		view(screen, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the SDK's threads talk to the web API. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.yield();
		}
		return true;
	}
}
