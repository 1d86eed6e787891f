/*
 * Decodes one sign-in reward from a packet: sign count, claimed flag, then a byte count followed
 * by that many ItemValue records.
 */
package xyj.data.sign;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

import xyj.data.item.ItemValue;

public class SignAward {
	public byte signCount;
	public boolean isGot;
	public ArrayList<ItemValue> itemValueList = new ArrayList<ItemValue>();

	public SignAward(Packet p) {
		signCount = p.decodeByte();
		isGot = p.decodeBoolean();

		byte count = p.decodeByte();
		for (int i = 0; i < count; i++) {
			itemValueList.add(new ItemValue(p));
		}
	}
}
