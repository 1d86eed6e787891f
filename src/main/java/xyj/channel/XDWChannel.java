/*
 * A channel that sets its id and chooses LoginViewSDK or the base login view depending on the
 * static sdkLogin flag. It reports SIM_PAY as its pay type and opens PayView for recharge. onPause
 * and onResume only log.
 */
package xyj.channel;

import com.qq.engine.utils.Debug;

import xyj.net.handler.HandlerManage;
import xyj.pay.MoneyInputedListener;
import xyj.pay.PayView;
import xyj.region.Region;
import xyj.service.channel.Channel;
import xyj.welcome.login.LoginViewSDK;
import xyj.window.Activity;
import xyj.window.Controller;

/**
 * The XDW channel: the game's own account login and register views (or the SDK's login screen),
 * and recharge through the amount dialog and the game server.
 */
public class XDWChannel extends Channel {

	public XDWChannel() {
		super();
		channelID = Region.CHANNEL_XDW;
	}

	/**
	 * Whether players log in through the platform SDK's login screen, with its notice board,
	 * instead of the game's own account screen. A build for the SDK sets it before the game starts.
	 */
	public static boolean sdkLogin;

	@Override
	public Activity getLoginView() {
		return sdkLogin ? LoginViewSDK.create_2() : super.getLoginView();
	}

	@Override
	public String getPayType() {
		return SIM_PAY;
	}

	/**
	 * Opens the amount dialog; a valid amount sends the recharge request, whose reply (with the
	 * server's message) the VIP view picks up. Nothing is pushed on top, so null is returned.
	 */
	@Override
	public Activity gotoPayView(Controller top) {
		// FLAG is copied into a final local, so the callback logs the value it had when the dialog
		// opened.
		final int from = FLAG;
		PayView.show(new MoneyInputedListener() {

			@Override
			public void callback(int money) {
				Debug.i("XDWChannel", "  pay money=", money, "  from=", from);
				// Zero or negative amounts are only logged, and no request is sent.
				if (money > 0) {
					HandlerManage.getPayHandler().reqRecharge();
				}
			}
		});
		return null;
	}

	public void onPause() {
		Debug.i("XDWChannel", "  onPause");
	}

	public void onResume() {
		Debug.i("XDWChannel", "  onResume");
	}
}
