/*
 * A runnable walk through the SDK's calls in the order a game makes them: initSdk, showLogin,
 * passSerInfo, then showPay. Each callback stores its code in a field that starts at -1, so a
 * value of 0 or more means that callback has run.
 */
package com.velvovan.gamesdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;

import com.velvovan.gamesdk.bean.GameParamInfo;
import com.velvovan.gamesdk.bean.PaymentInfo;
import com.velvovan.gamesdk.bean.SerInfo;
import com.velvovan.gamesdk.server.WebApiStandIn;

/**
 * An example of the pay SDK's caller, a game: its Activity inits the SDK, opens the SDK's login
 * screen, hands over the server and role that the player chose, and opens the SDK's pay screen;
 * it prints each callback's code and message. Run it with the README's command: under Robolectric,
 * against WebApiStandIn, with a player (SdkPlayer) who signs in with an account that the stand-in
 * was given; it prints the pay ways that the pay screen lists (payments stay unpaid). A plain
 * "mvn test" leaves it out.
 */
@RunWith(xyj.GameTestRunner.class)
public class SdkExample {

	/** the game's Activity, which hosts the SDK */
	public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	public VelvoVanGameSdk sdk;
	public int initCode = -1;
	public int loginCode = -1;
	public String loginMessage;
	public int serverCode = -1;

	/** Inits the SDK with the game's ids, at the game's start. */
	public void init() {
		GameParamInfo info = new GameParamInfo();
		info.gameId = 7;
		info.channelId = 1010;
		info.pchannelId = 1;
		sdk = VelvoVanGameSdk.getInstance(game);
		sdk.initSdk(game, info, (code, message) -> initCode = print("init", code, message));
	}

	/** Opens the SDK's login screen; when the player has signed in there, the callback tells the uid. */
	public void login() {
		sdk.showLogin(game, (code, message) -> {
			loginMessage = message;
			loginCode = print("login", code, message);
		});
	}

	/** Hands over the server and role that the player chose. */
	public void chooseServer() {
		sdk.passSerInfo(new SerInfo(1, "Hero", 12), code -> serverCode = print("server", code, ""));
	}

	/** Opens the SDK's pay screen for the role; the player chooses a pay way and an amount there. */
	public void pay() {
		// PaymentInfo repeats the three values given to SerInfo, plus a comma-separated string
		// passed through as given.
		sdk.showPay(game, new PaymentInfo(1, "Hero", 12, "1234,1,1010"));
	}

	/**
	 * Logs one callback and returns its code, so a lambda can store it in a single expression.
	 */
	private static int print(String callback, int code, String message) {
		System.out.println(callback + ": " + code + " " + message);
		return code;
	}

	@Test
	public void run() throws Exception {
		// The flow runs on a new SdkPlayer, which starts WebApiStandIn with the hero account, so
		// this test instance's own fields stay untouched.
		SdkPlayer player = new SdkPlayer("hero", "pw");
		player.logIn("hero", "pw");
		player.chooseServer();
		SdkPlayer.waitFor(() -> player.serverCode >= 0);
		System.out.println("pay ways: " + SdkPlayer.payWays(player.showPay()));
		// Stops WebApiStandIn, which the SdkPlayer constructor started.
		WebApiStandIn.stop();
	}
}
