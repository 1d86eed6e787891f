/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata), which no registry serves:
 * the members the game calls, keeping what it is told; nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class TDGAMission {

	public static final List<String> begun = new ArrayList<String>();
	public static final List<String> completed = new ArrayList<String>();
	/** each entry: mission id, cause */
	public static final List<String[]> failed = new ArrayList<String[]>();

	public static synchronized void onBegin(String missionId) {
		begun.add(missionId);
	}

	public static synchronized void onCompleted(String missionId) {
		completed.add(missionId);
	}

	public static synchronized void onFailed(String missionId, String cause) {
		failed.add(new String[] { missionId, cause });
	}
}
