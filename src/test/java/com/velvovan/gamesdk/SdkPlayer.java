/*
 * Drives the SDK under Robolectric by inheriting SdkExample's game-side calls and adding the
 * player's side. Each SDK screen is taken from the next Activity the SDK started, built with its
 * intent, and driven by looking up views by resource-id name. Asynchronous replies are awaited
 * with waitFor, which pumps the main looper. Calls follow the SDK's order: the constructor inits,
 * logIn must come before showPay, and open must follow the call that starts the screen.
 */
package com.velvovan.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

import com.velvovan.gamesdk.server.WebApiStandIn;
import com.velvovan.gamesdk.tools.Helper;

/**
 * Plays the pay SDK as a game and its player do: the game (SdkExample) calls it, and the player
 * uses the SDK's screens. The web API stand-in answers.
 */
public class SdkPlayer extends SdkExample {

	private final String name;
	private final String password;

	/** Starts the web API stand-in with that account, and initialises the SDK as the game does. */
	public SdkPlayer(String name, String password) throws Exception {
		this.name = name;
		this.password = password;
		WebApiStandIn.start();
		WebApiStandIn.addAccount(name, password);
		// The permission is granted before init, so it already holds while the SDK initialises.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		init();
		// The constructor returns once the init callback has stored a code, or after waitFor's 15
		// seconds run out.
		waitFor(() -> initCode >= 0);
	}

	/** Opens the SDK's login screen as the game does, and gives it to the player. */
	public LoginActivity showLogin() {
		login();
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

	/** Logs in, then opens the SDK's pay screen. */
	public PayMoney openPay() {
		logIn(name, password);
		return showPay();
	}

	/** Opens the SDK's pay screen as the game does and waits for its pay ways. */
	public PayMoney showPay() {
		pay();
		PayMoney pay = (PayMoney) open(PayMoney.class);
		// The pay screen counts as ready once its grid has an adapter, since payWays and choose
		// read from it.
		waitFor(() -> ((GridView) view(pay, "xdw_payway_list")).getAdapter() != null);
		return pay;
	}

	/** The names of the pay ways that the pay screen lists. */
	public static List<Object> payWays(PayMoney pay) {
		GridView grid = view(pay, "xdw_payway_list");
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each adapter item is a map, and its pay_name value is the name that tests match on.
			names.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("pay_name"));
		}
		return names;
	}

	/** Taps the pay way of that name on the pay screen. */
	public static void choose(PayMoney pay, String payName) {
		GridView grid = view(pay, "xdw_payway_list");
		int i = payWays(pay).indexOf(payName);
		// The position found by name is passed as both the position and the id of the click.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		// Idling the main looper lets the click's posted work run before the caller checks the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Activity that the SDK starts next, built through its lifecycle from that intent. */
	public Activity open(Class<? extends Activity> type) {
		// Waits until the SDK has started some Activity, then consumes that intent, so a later
		// open sees the following start.
		waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends View> T view(Activity screen, String id) {
		// The generic return lets callers assign the result to any View type; a mismatched type
		// fails with a ClassCastException at the call site.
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
		// Gives up after 15000 ms of wall-clock time and returns false; callers that ignore the
		// result just continue.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Each round advances the looper's clock by 10 ms so delayed main-thread posts run,
			// and yields so background threads can deliver replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.yield();
		}
		return true;
	}
}
