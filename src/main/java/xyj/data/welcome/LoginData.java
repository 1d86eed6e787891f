/*
 * Carries login credentials and builds the login request packet from them.
 */
package xyj.data.welcome;

import com.qq.engine.net.Packet;

import xyj.config.XConfig;
import xyj.region.Region;

public class LoginData {
	public String account;
	public byte loginType;
	public String password;

	public int cooperateId = XConfig.getCooperate();
	public byte seriesId = XConfig.SERIES_ID;

	/**
	 * The reader must decode fields in this same order: account, password, type, cooperate id,
	 * series id.
	 */
	public Packet createPacket() {
		Packet out = new Packet(16);
		out.setOption(Region.CURRENT_REGION);
		out.enter(account);
		out.enter(password);
		out.enter(loginType);
		out.enter(cooperateId);
		out.enter(seriesId);
		return out;
	}
}
