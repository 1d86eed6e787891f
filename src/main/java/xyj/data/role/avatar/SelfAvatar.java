/*
 * Lazily created holder for the local player's AvatarData, built once from a packet using the
 * hero's id; destroy releases it and drops the singleton, so the next getInstance starts empty.
 */
package xyj.data.role.avatar;

import com.qq.engine.net.Packet;

import xyj.data.role.HeroData;

/**
 * 自己的头像
 *
 */
public class SelfAvatar {

	private static SelfAvatar instance;

	public static SelfAvatar getInstance() {
		if (instance == null) {
			instance = new SelfAvatar();
		}

		return instance;

	}

	private AvatarData selfData;

	private SelfAvatar() {
	}
	public void destroy() {
		if (selfData != null) {
			selfData.destroy();
			selfData = null;
		}
		instance = null;
	}
	public AvatarData getSelfData() {
		return selfData;
	}

	public void parse(Packet packet) {
		// Later packets are ignored while data is held.
		if(selfData == null){
			selfData = new AvatarData(packet, HeroData.getInstance().id);
		}
	}

	public void setSelfData(AvatarData selfData) {
		this.selfData = selfData;
	}
}
