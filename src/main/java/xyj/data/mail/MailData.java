/*
 * Decodes a full mail: fixed sender, receiver, text and time fields, then a tail whose layout
 * depends on mailType. A sender id of 0 marks an official mail, and destroy resets the attachment
 * state.
 */
package xyj.data.mail;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

public class MailData {

	public static final byte TYPE_PLAINTEXT = 1;

	public static final byte TYPE_PROP_NULLCHARGE = 2;

	public static final byte TYPE_PROP_CHARGE = 3;

	public static final byte TYPE_CHARGE = 4;

	public byte mailType;

	public int senderId;

	public String senderName;

	public String receiverName;

	public String title;

	public String content;

	public String sendTime;

	public ArrayList<PropData> propDatas = new ArrayList<PropData>();

	public byte payType;

	public int money;

	public byte propKinds;

	public byte showMoney;

	public boolean isOfficialEmail;

	public MailData(Packet data) {
		senderId = data.decodeInt();
		senderName = data.decodeString();
		receiverName = data.decodeString();
		title = data.decodeString();
		content = data.decodeString();
		sendTime = data.decodeString();
		Debug.w("发送时间：" + sendTime);
		mailType = data.decodeByte();
		Debug.w("mailType:" + mailType);
		// Types other than the four constants read no tail.
		switch (mailType) {
		case TYPE_PROP_NULLCHARGE:// 无需支付的道具
			propKinds = data.decodeByte();
			Debug.w("propKinds:" + propKinds);
			for (int i = 0; i < propKinds; i++) {
				propDatas.add(new PropData(data));
			}
			break;
		case TYPE_PROP_CHARGE:// 需要支付的道具
			// Charged items put payType and money before the item count.
			payType = data.decodeByte();
			money = data.decodeInt();
			propKinds = data.decodeByte();
			for (int i = 0; i < propKinds; i++) {
				propDatas.add(new PropData(data));
			}
			break;
		case TYPE_CHARGE:// 需要支付的金额
			showMoney = data.decodeByte();
			// The payment fields follow only when showMoney is 0.
			if (showMoney == 0) {
				payType = data.decodeByte();
				money = data.decodeInt();
			}
			break;
		case TYPE_PLAINTEXT:// 纯文本
			break;
		}
		isOfficialEmail = senderId == 0;
	}

	/**
	 * Clears the items and sets showMoney to 1, a value for which the constructor reads no payment
	 * fields.
	 */
	public void destroy() {
		propDatas.clear();
		showMoney = 1;
		mailType = TYPE_PLAINTEXT;
	}
}
