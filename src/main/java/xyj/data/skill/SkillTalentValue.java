/*
 * Decodes one talent from a packet. The next-level fields are present only when the flag read
 * after the description is true, and isMaxLevel stores its negation. Image handles for the current
 * level and, when one exists, the next level are built from the image indices.
 */
package xyj.data.skill;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadImage;

public class SkillTalentValue {
	public byte id;// #技能唯一id
	public short imgIndex;
	public String name;
	public byte level;
	public String currentDescription;
	public boolean isMaxLevel;
	public byte nextLevel;
	public short nextImgIndex;// #技能图片id
	public DownloadImage nextDi;// # 技能图片
	public DownloadImage di;// # 技能图片
	public String nextDescription;
	public byte cost;// #升级消耗

	public SkillTalentValue(Packet p) {
		id = p.decodeByte();
		imgIndex = p.decodeShort();
		name = p.decodeString();
		level = p.decodeByte();
		currentDescription = p.decodeString();
		isMaxLevel = !p.decodeBoolean();
		if (!isMaxLevel) {
			nextLevel = p.decodeByte();
			nextImgIndex = p.decodeShort();
			nextDi = new DownloadImage(true, (byte) 11, nextImgIndex + ".png");
			nextDescription = p.decodeString();
			cost = p.decodeByte();
		}
		di = new DownloadImage(true, (byte) 11, imgIndex + ".png");
	}

	/**
	 * Builds a fresh handle on each call rather than returning di.
	 */
	public DownloadImage getDi() {
		return new DownloadImage(true, (byte) 11, imgIndex + ".png");
	}

	public DownloadImage getNextDi() {
		return new DownloadImage(true, (byte) 11, nextImgIndex + ".png");
	}
}
