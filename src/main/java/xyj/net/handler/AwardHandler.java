/*
 * Handles the award protocol: reqAwardList and reqGetAward send requests, and parse routes replies
 * of types 2 and 4 to resAwardList and resGetAward. Those replies update the shared AwardArray
 * singleton and show server text through MessageManager. reqGetAward opens the waiting view and
 * resGetAward closes it. Each reply stores its option code and sets its Enable flag last.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;

import xyj.data.award.AwardArray;
import xyj.data.award.AwardSystemValue;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class AwardHandler extends Handler {

	public AwardHandler(int cmd) {
		super(cmd);
	}

	public void clean() {
		AwardArray.clean();
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xff) {
		case 2:
			resAwardList(packet);
			break;

		case 4:
			resGetAward(packet);
			break;
		}
	}

	public byte awardListOption;
	public String awardListError;
	public boolean awardListEnable;

	private void resAwardList(Packet packet) {
		awardListOption = packet.getOption();
		if (awardListOption == 0) {
			AwardArray.getInstance().parseAward(packet);

		} else if (awardListOption == 1) {
			awardListError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(awardListError));
		}
		// Set for every option, including codes other than 0 and 1, which store nothing else;
		// option 1 leaves AwardArray untouched.
		awardListEnable = true;
	}

	public byte getAwardOption;
	public String getAwardError;
	public boolean getAwardEnable;
	public boolean getAwardSucceed;

	private void resGetAward(Packet packet) {
		getAwardOption = packet.getOption();
		// The award type is read before the option is checked, so every reply carries it ahead of
		// its option-specific fields; only options 0 and 3 use it.
		byte awardType = packet.decodeByte();
		if (getAwardOption == 0) {
			int awardNum = packet.decodeInt();
			AwardArray.getInstance().removeAward(awardType, awardNum);
			
		} else if (getAwardOption == 1) {
			// the value is read and discarded
			packet.decodeInt();
			
		} else if (getAwardOption == 2) {// 领取奖励更新信息
			AwardSystemValue awardValue = new AwardSystemValue(packet);
			AwardArray.getInstance().updateAward(awardValue);
			
		} else if (getAwardOption == 3) {// 领取单个奖励更新信息
			getAwardSucceed = packet.decodeBoolean();
			if (getAwardSucceed) {
				int awardNum = packet.decodeInt();
				AwardArray.getInstance().updateAward(awardType, awardNum);
			}

		}
		// Every reply ends with a message string read after the option-specific fields, so it is
		// shown even on success; cancel closes the waiting view opened by reqGetAward.
		getAwardError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(
				new MessageItemString(getAwardError));
		WaitingShow.cancel();
		getAwardEnable = true;
	}

	/**
	 * 请求全部奖励
	 */
	public void reqAwardList() {
		Packet packet = new Packet(1);
		this.send(packet);
	}

	/**
	 * 请求领取奖励
	 */
	public void reqGetAward(byte type, int awardId) {
		Packet packet = new Packet(3);
		packet.enter(type);
		packet.enter(awardId);
		this.send(packet);
		WaitingShow.show();
	}

}
