/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata), which no registry serves:
 * the members the game calls, keeping what it is told; nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

public class TalkingDataGA {

	public static String appId;
	public static String channelId;
	public static int resumeCount;
	public static int pauseCount;

	public static void init(Activity activity, String appId, String channelId) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channelId = channelId;
	}

	public static void onResume(Activity activity) {
		resumeCount++;
	}

	public static void onPause(Activity activity) {
		pauseCount++;
	}
}
