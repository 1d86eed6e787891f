/*
 * Decodes one notice from a packet as title, content and time, and builds a display title cut to
 * six characters.
 */
package xyj.data.notice;

import com.qq.engine.net.Packet;

public class Notice {
	public String title; // 标题
	public String shortTitle; // 标题，用于显示
	public String content; // 内容
	public String time; // 有效时间

	public Notice(Packet packet) {
		title = packet.decodeString();
		StringBuffer sb = new StringBuffer(title);
		// A ten-character title keeps characters 0–5 and becomes those six plus "...".
		if (sb.length() > 6) {
			shortTitle = sb.replace(6, sb.length(), "...").toString();
		} else {
			shortTitle = title;
		}
		content = packet.decodeString();
		time = packet.decodeString();
	}

}
