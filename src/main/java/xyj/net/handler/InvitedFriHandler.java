/*
 * Handles an invite-code and invite-reward exchange with the server. Each req method sends a
 * packet whose type matches the reply type that parse routes back here, and each res method
 * decodes the reply into public fields. Several replies clear a flag, fill fields and then set the
 * flag again. Readers therefore see the flag true only after the data is stored.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;

/**
 * 
 * 邀请好友数据处理
 * 
 */
public class InvitedFriHandler extends Handler {
	/**
	 * 是否显示奖励
	 */
	public boolean isShowGift;
	/**
	 * 交互判定
	 */
	public boolean friendOption, invitedOption, rewardOption, inputCodeOption;
	/**
	 * 礼物总数
	 */
	public int friendCount, giftCount = 0, giftIndex;
	/**
	 * 礼物条件描述
	 */
	public String giftMes = "";
	/**
	 * 往期领取礼物的数量
	 */
	private int gotCount;
	public int gotIndexCount = 0, sumCount = 0;
	/**
	 * 玩家邀请码
	 */
	public String invitedCode = "";
	/**
	 * 输入邀请码返回信息
	 */
	public String inputMess = "";
	public byte[] giftStates;
	public int level;
	public String roleName;
	public int roleId;
	public ItemsArray itemsArray;

	public String giftInfo = "";

	public InvitedFriHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet pk) {
		// Masks the type to 0–255; the five cases line up one-to-one with the request types 1 to
		// 5.
		switch (pk.getType() & 0xff) {
		case 3:
			resInvitedCode(pk);
			break;
		case 5:
			resInputCode(pk);
			break;
		case 2:
			resFriends(pk);
			break;
		case 1:
			resGift(pk);
			break;
		case 4:
			resGetGift(pk);
			break;
		}
	}

	/**
	 * 请求玩家邀请码
	 */
	public void reqInvitedCode() {
		send(new Packet(3));
	}

	// 返回玩家邀请码

	public void resInvitedCode(Packet pk) {

		// Only option 0 carries a code; any other option leaves invitedCode as it was.
		if (pk.getOption() == 0) {
			invitedCode = pk.decodeString();
			Debug.d("invitedCode=" + invitedCode);
		}
	}

	/**
	 * 领取好友奖励
	 */
	public void reqGetGift() {
		send(new Packet(4));
	}

	/**
	 * 请求奖励列表
	 */
	public void reqGift() {
		send(new Packet(1));
	}

	// 返回奖励列表

	public void resGift(Packet pk) {

		// isShowGift drops to false first, so a reply with a non-zero option leaves it false.
		isShowGift = false;
		if (pk.getOption() == 0) {
			giftCount = pk.decodeInt();
			itemsArray = new ItemsArray((short) giftCount, true);
			giftStates = new byte[giftCount];
			// Each entry is an int that is logged but not kept, then an ItemValue read from the
			// packet, then one state byte stored at the same index. giftCount must not be
			// negative, since it sizes giftStates.
			for (int i = 0; i < giftCount; i++) {
				Debug.d(pk.decodeInt());
				itemsArray.append(new ItemValue(pk));
				giftStates[i] = pk.decodeByte();
			}
			giftMes = pk.decodeString();
			Debug.d("已经领取的数量=" + gotIndexCount);
			isShowGift = true;
			// The invite code follows the gift description, so a gift-list reply also refreshes
			// invitedCode.
			invitedCode = pk.decodeString();
		}
	}

	/**
	 * 发送好友的请求
	 */
	public void reqFriends(int giftIndex) {

		Packet pk = new Packet(2);
		pk.enter(giftIndex);
		send(pk);
	}

	public void resFriends(Packet pk) {

		if (pk.getOption() == 0) {
			friendOption = false;
			sumCount = pk.decodeInt();
			friendCount = pk.decodeInt();
			Debug.d("friendCount" + friendCount);
			friendOption = true;
		}
	}

	/**
	 * 发送输入码到服务器
	 */
	public void reqInputCode(String invitedCode) {

		Packet pk = new Packet(5);

		pk.enter(invitedCode);
		send(pk);
	}

	public void resInputCode(Packet pk) {

		inputCodeOption = false;

		// Both options decode a message string into inputMess, so only the server's text tells
		// success from failure.
		if (pk.getOption() == 0) {

			inputMess = pk.decodeString();
		} else {

			inputMess = pk.decodeString();
		}

		inputCodeOption = true;
	}

	public void resGetGift(Packet pk) {

		invitedOption = false;
		if (pk.getOption() == 0) {

			rewardOption = false;
			giftInfo = pk.decodeString();
			gotCount = pk.decodeInt();
			// Each pass overwrites giftIndex and discards a boolean, so with gotCount 3 only the
			// third index remains.
			for (int k = 0; k < gotCount; k++) {

				giftIndex = pk.decodeInt();
				pk.decodeBoolean();
			}
			rewardOption = true;
		} else if (pk.getOption() == 1) {
			giftInfo = pk.decodeString();
		}

		invitedOption = true;
	}

}
