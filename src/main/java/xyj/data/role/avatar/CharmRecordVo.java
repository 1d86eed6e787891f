/*
 * Plain record; value is an untyped Object that readers must cast.
 */
package xyj.data.role.avatar;

/**
 * One charm gift received: the sender, the kind of gift and its value.
 */
public class CharmRecordVo {
	public String senderName;
	public byte type;
	public Object value;
}
