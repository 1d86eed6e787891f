/*
 * Decodes a registration error: which input it concerns and the message text.
 */
package xyj.data.welcome;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

public class RegErrorMsg {

	public static final byte TYPE_ACCOUNT = 0;
	public static final byte TYPE_PASS = 1;
	public static final byte TYPE_INVITE = 2;

	public String msg;
	public byte currType;

	public RegErrorMsg(Packet in) {
		// The wire value is one-based: 1 becomes TYPE_ACCOUNT and 3 becomes TYPE_INVITE.
		currType = (byte) (in.decodeByte() - 1);
		Debug.w("currType =" + currType);
		msg = in.decodeString();
		Debug.w("msg =" + msg);
	}
}
