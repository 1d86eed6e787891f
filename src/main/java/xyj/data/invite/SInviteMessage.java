/*
 * Reads an inviter's id and name, then a sociaty name and level, from a packet in that fixed
 * order.
 */
package xyj.data.invite;

import com.qq.engine.net.Packet;

public class SInviteMessage {

	public int inviterId;
	public String inviterName;
	
	public String sociatyName;
	public int sociatyLevel;

	public SInviteMessage(Packet pack) {
		inviterId = pack.decodeInt();
		inviterName = pack.decodeString();

		sociatyName = pack.decodeString();
		sociatyLevel = pack.decodeInt();
	}
}
