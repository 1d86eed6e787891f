/*
 * Singleton holding first-recharge reward state decoded from server packets. parse fills it, and
 * clean only marks it stale without clearing payType or items.
 */
package xyj.data.pay;

import com.qq.engine.net.Packet;

import xyj.data.item.ItemValue;

public class FristPayDatas {
	
	public static final byte NO_PAY_FRIST = 0;
	public static final byte NO_AWARD = 1;
	public static final byte FINISH_PAY = 2;

	private static FristPayDatas instance;
	public boolean hasData = false;
	public byte payType = 0; // 0:没有首次充值过 ;1:首次充值过但没有领取奖励 ;2:领取过首次奖励了；
	public ItemValue[] items; // 物品

	public static FristPayDatas getInstance() {
		if (instance == null) {
			instance = new FristPayDatas();
		}
		return instance;
	}

	public void clean() {
		hasData = false;
	}

	public void parse(Packet packet) {
		byte code = packet.getOption();
		// Option 0 is a full update that carries items. Option 1 only refreshes payType and leaves
		// hasData and items as they were.
		if (code == 0) {
			hasData = true;
			payType = packet.decodeByte();
			// Once the reward is claimed no item list follows, so items keeps whatever an earlier
			// parse stored.
			if (payType == FINISH_PAY) {
				return;
			}
			byte count = packet.decodeByte();
			items = new ItemValue[count];
			for (int i = 0; i < count; i++) {
				ItemValue itemValue = new ItemValue(packet);
				items[i] = itemValue;
			}
		} else if (code == 1) {
			payType = packet.decodeByte();
		}
	}
}
