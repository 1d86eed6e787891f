/*
 * Holds process-wide constants and mutable static settings: numeric channel ids, region codes with
 * the active region, version numbers and a version name, plus a helper that reads the device id
 * through the activity's telephony service.
 */
package xyj.region;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qq.engine.GameDriver;

public class Region {

	public static final int CHANNEL_DL = 1011;
	public static final int CHANNEL_HY = 0;
	public static final int CHANNEL_YD = 1002;
	public static final int CHANNEL_91 = 1003;
	public static final int CHANNEL_UC = 1004;
	public static final int CHANNEL_DK = 1005;
	public static final int CHANNEL_AZ = 1006;
	public static final int CHANNEL_MZW = 1007;
	public static final int CHANNEL_LX = 1009;
	public static final int CHANNEL_XDW = 1010;
	public static final int CHANNEL_37WAN = 1013;// 37玩
	public static final int CHANNEL_YDMM = 1012;
	public static final int CHANNEL_MI = 1014;

	/**
	 * Region codes compared against CURRENT_REGION; isEn is the only helper here that tests one of
	 * them.
	 */
	public static final byte REGION_CN = 0;
	public static final byte REGION_TW = 1;
	public static final byte REGION_EN = 2;

	/**
	 * The version fields and CURRENT_REGION are public and non-final, so any code may overwrite
	 * them at run time.
	 */
	public static byte VERSION_MAIN = 3;
	public static byte VERSION_SUB = 31;
	public static short VERSION_SUB_SUB = 0;
	public static short VERSION_SSS = 8;
	public static byte CURRENT_REGION = REGION_CN;
	/**
	 * getVersionString returns this value unchanged; nothing here builds it from the numeric
	 * version fields.
	 */
	public static String versionName = "";

	public static String getIMEI() {
		String imei;
		TelephonyManager tm = (TelephonyManager) GameDriver.ANDROID_ACTIVITY
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		// When getDeviceId yields null, a fixed fallback string is used, so this method does not
		// pass null on to callers.
		if (imei == null) {
			imei = "000000000000000";
		}
		return imei;
	}

	public static String getVersionString() {
		return Region.versionName;
	}

	public static boolean isEn() {
		return Region.CURRENT_REGION == REGION_EN;
	}
}
