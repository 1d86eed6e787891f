/*
 * Decodes one role's profile from a packet in a fixed field order and creates a download bin for
 * each image slot flagged 1; destroy releases those bins.
 */
package xyj.data.role.avatar;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.resource.Strings;
import xyj.resource.avatar.AvatarDownloadBin;

/**
 * 头像基本数据
 *
 */
public class AvatarData {
	public int id;
	public String couples;
	public short age;
	public byte gender;
	public byte constellation;
	public int boost;
	public int adore;

	public int charm;
	public int charmRanking;
	public byte rankingChange;
	/**
	 * 签名
	 */
	public String sign;
	public byte[] imgState;
	// 每一个下载链接及其内容
	public ArrayList<AvatarDownloadBin> roleAvatars;
	private static String[] consTexts = Strings.getStringArray(R.array.user_cons);

	/**
	 * An index past the end of the string array gives an empty string instead of an error.
	 */
	public static String getConstellation(int index) {
		if (index < consTexts.length) {
			return consTexts[index];
		}
		return "";
	}

	/**
	 * Fields are read strictly in the sender's order, so reordering any decode shifts every later
	 * value.
	 */
	public AvatarData(Packet packet, int roleId) {
		this.id = roleId;
		couples = packet.decodeString();
		age = packet.decodeShort();
		gender = packet.decodeByte();
		constellation = packet.decodeByte();
		Debug.w("constellation:" + constellation);
		boost = packet.decodeInt();
		adore = packet.decodeInt();

		charm = packet.decodeInt();
		charmRanking = packet.decodeInt();
		rankingChange = packet.decodeByte();
		sign = packet.decodeString();

		// A single byte gives the number of image slot flags that follow.
		int len = (int) packet.decodeByte();

		imgState = new byte[len];

		for (int i = 0; i < len; i++) {
			imgState[i] = packet.decodeByte();
			Debug.i("RDetData avatarIndexs i=" + i + "   show="
					+ imgState[i]);
		}

		initAvatars();
	}
	/**
	 * 得到对应的key
	 */
	public static String getDownloadImageKey(int roleId, int index) {
		// Adds 101 to the role id before joining, so role 5 with slot 2 gives "106_2".
		return new StringBuilder(String.valueOf(roleId + 101)).append("_")
				.append(index).toString();
	}

	private void initAvatars() {
		roleAvatars = new ArrayList<AvatarDownloadBin>();
		// Only flag value 1 gets a bin, and the slot's position becomes its index: flags {1,0,1}
		// create bins for slots 0 and 2.
		for (int i = 0; i < imgState.length; i++) {
			if (imgState[i] == 1) {
				roleAvatars.add(new AvatarDownloadBin(id, (byte) i));
			}
		}

	}
	public void destroy() {
		if (roleAvatars != null) {
			for (AvatarDownloadBin bin : roleAvatars) {
				bin.destroy();
				bin.resume();
			}
		}
	}
}
