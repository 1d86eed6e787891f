/*
 * reqTips only sends the request through the login handler; the static tips array stays null until
 * a reply fills it.
 */
package xyj.data.welcome;

import xyj.net.handler.HandlerManage;

/**
 * The game tips the login server sends, shown while a battle room waits.
 */
public class TipsData {
	/** Filled by LoginHandler.resTips. */
	public static String[] tips;

	public static void reqTips() {
		HandlerManage.getLoginHandler().reqTips();
	}
}
