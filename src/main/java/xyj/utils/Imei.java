/*
 * Sends the device IMEI with the account to the server and records, per option, that it was sent.
 * All the work happens in the constructor: with no IMEI it returns at once, otherwise it reopens
 * the connection to the default address, sends the packet and marks the option done in the private
 * "login" preferences. isDoneImei reads that mark back, treating a missing entry as not done, and
 * run does nothing.
 */
package xyj.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.qq.engine.GameDriver;
import com.qq.engine.net.ConnPool;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.config.XConfig;
import xyj.net.NetSystem;
import xyj.region.Region;

public class Imei implements Runnable {

	private String account;
	private byte option;
	private String imei;

	public Imei(String account, byte option) {
		this.account = account;
		this.option = option;
		imei = Region.getIMEI();
		if (imei == null || imei.length() <= 0) {
			return;
		}
		NetSystem.close();
		NetSystem.openDirect(XConfig.DEFAULT_IP, false);
		Packet pack = new Packet(240);
		pack.setOption(option);
		pack.enter(imei);
		pack.enter(XConfig.getCooperate());
		pack.enter(XConfig.SERIES_ID);
		pack.enter(account);
		ConnPool.send(pack);
		Debug.d("Imei.run: imei = ", imei, ", option = ", option, ", account = ", account);
		setDoneImei(option);
	}

	private static SharedPreferences getSharePreferences() {
		return GameDriver.ANDROID_ACTIVITY.getSharedPreferences("login", Activity.MODE_PRIVATE);
	}

	public static synchronized boolean isDoneImei(byte option) {
		return getSharePreferences().getString("imei" + option, "false").equals("true");
	}

	public static synchronized void setDoneImei(byte option) {
		SharedPreferences.Editor editor = getSharePreferences().edit();
		editor.putString("imei" + option, "true");
		editor.commit();
	}

	@Override
	public void run() {
	}

}
