package xyj.channel;

import com.qq.engine.utils.Debug;

import xyj.net.handler.HandlerManage;
import xyj.pay.MoneyInputedListener;
import xyj.pay.PayView;
import xyj.region.Region;
import xyj.service.channel.Channel;
import xyj.window.Activity;
import xyj.window.Controller;

/**
 * The XDW channel: the game's own account login and register views, and recharge through the
 * amount dialog and the game server.
 */
public class XDWChannel extends Channel {

	public XDWChannel() {
		super();
		channelID = Region.CHANNEL_XDW;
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
		final int from = FLAG;
		PayView.show(new MoneyInputedListener() {

			@Override
			public void callback(int money) {
				Debug.i("XDWChannel", "  pay money=", money, "  from=", from);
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
