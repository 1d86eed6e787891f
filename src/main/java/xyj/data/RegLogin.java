/*
 * Decodes the number and then the content string from the packet, in that order, and logs both.
 */
package xyj.data;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

/**
 * One way to register and log in by SMS: the number to send to and the text to send.
 */
public class RegLogin {
	public String number;
	public String content;

	public RegLogin(Packet in) {
		number = in.decodeString();
		content = in.decodeString();
		Debug.d("RegLogin number=", number, "  content=", content);
	}
}
