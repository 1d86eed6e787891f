/*
 * Decodes one mail-list row in a fixed field order; getAllAccess then clears the row's payment and
 * attachment flags locally.
 */
package xyj.data.mail;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

public class MailListData {

	public int mailId;

	public byte mailType;

	public byte hasAccessory;

	public String mailTitle;

	public byte needpay;

	public byte read;

	public int senderId;

	public String senderName;

	public byte storLife;

	public static final byte READ_MAX_LIFE = 7;

	public boolean isOfficialEmail;

	public static final byte UNREAD_MAX_LIFE = 30;

	public boolean isChecked;

	public MailListData(Packet data) {
		mailId = data.decodeInt();
		mailType = data.decodeByte();
		needpay = data.decodeByte();
		hasAccessory = data.decodeByte();
		mailTitle = data.decodeString();
		read = data.decodeByte();
		senderId = data.decodeInt();
		senderName = data.decodeString();
		storLife = data.decodeByte();
		isOfficialEmail = senderId == 0;
		
		Debug.i(this.getClass().getSimpleName(),"  hasAccessory=",hasAccessory," title=",mailTitle );
	}

	public void getAllAccess() {
		needpay = 0;
		hasAccessory = 0;
		mailType = MailData.TYPE_PLAINTEXT;
		// Only an unread row is marked read, and its storLife restarts at READ_MAX_LIFE, which is
		// 7; a row already read keeps its current value.
		if (read == 0) {
			read = 1;
			storLife = READ_MAX_LIFE;
		}
	}
}
