/*
 * Holds a message's sender and text; buildMsg rewrites msg in place, so each further call puts the
 * coloured name in front once more.
 */
package xyj.data.role.avatar;

import xyj.utils.styles.Styles;

/**
 * One message left on a role's page: the sender and the text.
 */
public class CommentVo {
	public int senderId;
	public byte gender;
	public String name;
	public String msg;

	/**
	 * Puts the sender's name, coloured by gender, in front of the text.
	 */
	public void buildMsg() {
		int color = gender == 0 ? 0x66ccff : 0xff99cc;
		msg = Styles.getColorString(color, name + ":") + msg;
	}
}
