/*
 * Reports account, level, mission and payment events to the TalkingData analytics SDK through the
 * TalkingDataServerBase hooks. init must run first, registering the Android activity with the
 * channel ID as the channel name, and onPause and onResume follow the activity lifecycle. Each
 * account call fetches the account for the inherited uid and skips the update when the SDK returns
 * null. Dungeon and task events use the same mission calls, and a server-confirmed charge is
 * reported as a request followed by a success for the same order.
 */
package xyj.talkingdata;

import com.qq.engine.GameDriver;
import com.qq.engine.utils.Debug;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import xyj.config.XConfig;
import xyj.data.role.HeroData;
import xyj.service.TalkingDataServerBase;
import xyj.service.channel.ChannelServer;

public class TalkingDataServer extends TalkingDataServerBase {

	@Override
	protected void setAccountType() {
		int chanID = ChannelServer.channel.channelID;
		TDGAAccount.AccountType accountType = TDGAAccount.AccountType.ANONYMOUS;
		// Maps channel IDs to account types: 0 and 1002 are registered accounts, 1003 is ND91,
		// 1004 is TYPE1 and any other ID stays anonymous.
		switch (chanID) {
		case 0:
		case 1002:
			accountType = TDGAAccount.AccountType.REGISTERED;
			break;
		case 1003:
			accountType = TDGAAccount.AccountType.ND91;
			break;
		case 1004:
			accountType = TDGAAccount.AccountType.TYPE1;
			break;
		}
		TDGAAccount account = getAccount();
		if (account != null) {
			account.setAccountType(accountType);
		}
		Debug.i(getClass().getSimpleName(), "  setAccountType");
	}

	private TDGAAccount getAccount() {
		// Calls setAccount with the current uid on every use instead of caching the account.
		return TDGAAccount.setAccount(uid);
	}

	public TalkingDataServer() {
		// Registers this object as the inherited shared instance.
		instance = this;
	}

	@Override
	public void init() {
		// ChannelServer.channel must already be set, since its ID becomes the channel label.
		TalkingDataGA.init(GameDriver.ANDROID_ACTIVITY, "YOUR_TALKINGDATA_APP_ID", ChannelServer.channel.channelID + "");
		Debug.i(getClass().getSimpleName(), "  init");
	}

	@Override
	public void loginGameServerSuccess() {
		TDGAAccount account = getAccount();
		if (account != null) {
			account.setLevel(HeroData.getInstance().level);
			// The server is labelled with an SID_ prefix, e.g. server 5 becomes SID_5.
			account.setGameServer("SID_" + XConfig.current_server_id);
		}
	}

	@Override
	public void onBeginDup(String mission) {
		TDGAMission.onBegin(mission);
		Debug.i(getClass().getSimpleName(), "  onBeginDup = ", mission);
	}

	@Override
	public void onBeginTask(String taskID) {
		TDGAMission.onBegin(taskID);
	}

	@Override
	public void onChargeRequest(String orderid, String iap, double currencyAmount, String currencyType, double virtualCurrencyAmount) {
		TDGAVirtualCurrency.onChargeRequest(orderid, iap, currencyAmount, currencyType, virtualCurrencyAmount,
                ChannelServer.channel.getPayType());
		Debug.i(getClass().getSimpleName(), "  virtualMoney = ", virtualCurrencyAmount);
	}

	@Override
	public void onChargeSuccess(String orderid) {
		TDGAVirtualCurrency.onChargeSuccess(orderid);
		Debug.i(getClass().getSimpleName(), "  orderID = ", orderid);
	}

	@Override
	public void onCompletedDup(String missionID) {
		TDGAMission.onCompleted(missionID);
		Debug.i(getClass().getSimpleName(), "  onCompletedDup = ", missionID);
	}

	@Override
	public void onCompletedTask(String taskID) {
		TDGAMission.onCompleted(taskID);
	}

	@Override
	public void onFailedDup(String missionID, String reason) {
		TDGAMission.onFailed(missionID, reason);
		Debug.i(getClass().getSimpleName(), "  onFailedDup = ", missionID, "  cause=", reason);
	}

	@Override
	public void onFailedTask(String taskID, String reason) {
		TDGAMission.onFailed(taskID, reason);
		Debug.i(getClass().getSimpleName(), "  onFailedTask = ", taskID, " cause=", reason);
	}

	@Override
	public void onPause() {
		TalkingDataGA.onPause(GameDriver.ANDROID_ACTIVITY);
		Debug.i(getClass().getSimpleName(), "  onPause");
	}

	@Override
	public void onResume() {
		TalkingDataGA.onResume(GameDriver.ANDROID_ACTIVITY);
		Debug.i(getClass().getSimpleName(), "  onResume");
	}

	@Override
	public void resChargeSuccess(int result, String orderid) {
		// result is divided by 100, so 600 is reported as 6.0 CNY and 6.0 virtual currency; the
		// request goes out before the success for the same order id.
		onChargeRequest(orderid, "10元宝", result / 100.0, "CNY", result / 100.0);
		onChargeSuccess(orderid);
	}

	@Override
	protected void setLevel(int level) {
		TDGAAccount account = getAccount();
		if (account != null) {
			account.setLevel(level);
		}
	}

	@Override
	public void upgrade() {
		TDGAAccount account = getAccount();
		if (account != null) {
			account.setLevel(HeroData.getInstance().level);
		}
	}

}
