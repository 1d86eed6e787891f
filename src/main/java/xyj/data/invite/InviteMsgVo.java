/*
 * Builds the display text for an invite: init() picks a source label from mode and passID and
 * copies it into msg, so the public fields must be set before init() runs.
 */
package xyj.data.invite;

import com.solderen.xdw.R;

import xyj.data.duplicate.MainlandDatas;
import xyj.resource.Strings;

public class InviteMsgVo {
	public int dif;
	public String difStr;
	public int passID;
	public String inviteFrom;
	public String msg;
	public byte mode;
	public String senderName;
	public int senderId;

	public short roomId;
	
	public void init() {
		if (mode == 2) {
			// Pass IDs below 10 use only the default mainland's name; others build "[difficulty]
			// [mainland] [pass]" text.
			if (passID < 10) {
				inviteFrom = MainlandDatas.getInstance().defaultMainland.name;
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("[").append(MainlandDatas.getDifStr(dif)).append("] ");
				sb.append("[").append(MainlandDatas.getInstance().getMainlandByPass(passID).name).append("] ");
				sb.append("[").append(MainlandDatas.getInstance().getPass(passID).getPassName()).append("] ");
				inviteFrom = sb.toString();
			}
		} else {

			inviteFrom = Strings.getString(R.string.arena_name);
		}
		this.msg = inviteFrom;
	}
}
