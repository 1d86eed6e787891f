/*
 * Reads and writes small local records as byte entries in the ResLoader ID_SETTING group, each
 * under its own key: the data version, recent chat names, accounts, settings and the notice day.
 * Write methods wrap a StreamIO body in a ResData and hand it to ResLoader.add. Read methods fetch
 * by key and either return a StreamIO for the caller to decode or decode a field themselves. One
 * lazily built instance is shared through getInstance, and noticeDay is the only state it keeps
 * between calls.
 */
package xyj.resource;

import com.qq.engine.net.StreamIO;
import com.qq.engine.utils.Debug;

import xyj.region.Region;

public class ResSetting {
	// 账号、设置等本地信息的存取
	private static ResSetting inst = null;
	/**
	 * Held in memory: readNoticeTip loads it, and writeNoticeTip saves whatever it currently
	 * holds.
	 */
	private String noticeDay; // 今日强制公告时间
	/** 存放数据库版本号的关键字 */
	private final String KEY_VERSION = "version";
	/** 保存最近私聊用户 */
	private final String KEY_LAST_CHAT_NAMES = "chat_names";
	/** 存放账号信息的关键字 */
	private final String KEY_ACCOUNT = "account";
	/** 设置相关信息的关键字 */
	private final String KEY_SET_DATA = "set_data";
	/** 今日强制公告时间的关键字 */
	private final String KEY_NOTICE_tip = "notice_tip";

	private ResSetting() {
		noticeDay = "";
	}

	public static ResSetting getInstance() {
		// Created on the first call and reused afterwards.
		if (inst == null) {
			inst = new ResSetting();
		}
		return inst;
	}

	public String getNoticeDay() {
		return noticeDay;
	}

	/**
	 * 读取数据版本号，以便数据升级
	 */
	public void readVersion() {
		StreamIO stream = null;
		try {
			// Without a stored entry, Region.VERSION_SUB_SUB keeps its current value.
			ResData resData = ResLoader.get(ResLoader.ID_SETTING, KEY_VERSION);
			if (resData != null) {
				stream = new StreamIO();
				stream.setBody(resData.getData());
				// Decoded as a short, so writeVersion must keep entering the value in a form
				// decodeShort can read.
				Region.VERSION_SUB_SUB = stream.decodeShort();
				Debug.d("ResSetting.readVersion = ", Region.VERSION_SUB_SUB);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存数据库版本号
	 */
	public void writeVersion() {
		ResData resData = new ResData(ResLoader.ID_SETTING);
		resData.setKey(KEY_VERSION);

		StreamIO stream = new StreamIO();
		stream.enter(Region.VERSION_SUB_SUB);
		resData.setData(stream.getTrimBody());
		ResLoader.add(ResLoader.ID_SETTING, resData);

		Debug.d("ResSetting.writeVersion = ", Region.VERSION_SUB_SUB);
	}

	/**
	 * 读取最近聊天的好友
	 */
	public StreamIO readChatNames() {
		StreamIO stream = null;
		try {
			ResData resData = ResLoader.get(ResLoader.ID_SETTING,
					KEY_LAST_CHAT_NAMES);
			// Returns null when nothing is stored under the key or reading throws a
			// RuntimeException, so callers must check for null; the same holds for readAccount and
			// readSetting.
			if (resData != null) {
				stream = new StreamIO();
				stream.setBody(resData.getData());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * 保存最近聊天的好友
	 */
	public void writeChatNames(StreamIO stream) {
		ResData resData = new ResData(ResLoader.ID_SETTING);
		resData.setKey(KEY_LAST_CHAT_NAMES);
		resData.setData(stream.getTrimBody());
		ResLoader.add(ResLoader.ID_SETTING, resData);
	}

	/**
	 * 读取账号信息
	 */
	public StreamIO readAccount(int index) {
		StreamIO stream = null;
		try {
			// Each account slot has its own key; index 2 reads account2.
			ResData resData = ResLoader.get(ResLoader.ID_SETTING, KEY_ACCOUNT
					+ index);
			if (resData != null) {
				stream = new StreamIO();
				stream.setBody(resData.getData());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * 保存账号信息
	 */
	public void writeAccount(StreamIO stream, int index) {
		ResData resData = new ResData(ResLoader.ID_SETTING);
		// Uses the same key scheme as readAccount, so index 2 writes under account2.
		resData.setKey(KEY_ACCOUNT + index);
		resData.setData(stream.getTrimBody());
		ResLoader.add(ResLoader.ID_SETTING, resData);
	}

	/**
	 * 读取设置信息
	 */
	public StreamIO readSetting() {
		StreamIO stream = null;
		try {
			ResData resData = ResLoader.get(ResLoader.ID_SETTING, KEY_SET_DATA);
			if (resData != null) {
				stream = new StreamIO();
				stream.setBody(resData.getData());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * 保存设置信息
	 */
	public void writeSetting(StreamIO stream) {
		ResData resData = new ResData(ResLoader.ID_SETTING);
		resData.setKey(KEY_SET_DATA);
		resData.setData(stream.getTrimBody());
		ResLoader.add(ResLoader.ID_SETTING, resData);
	}

	public void readNoticeTip() {
		// Cleared first, so a missing entry or a decode failure leaves an empty string.
		noticeDay = "";
		try {
			ResData resData = ResLoader.get(ResLoader.ID_SETTING,
					KEY_NOTICE_tip);
			if (resData != null) {
				StreamIO stream = new StreamIO();
				stream.setBody(resData.getData());
				noticeDay = stream.decodeString();
				Debug.d("ResSetting.readNoticeTip = ", noticeDay);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void setNoticeDay(String noticeDay) {
		this.noticeDay = noticeDay;
	}

	public void writeNoticeTip() {
		ResData resData = new ResData(ResLoader.ID_SETTING);
		resData.setKey(KEY_NOTICE_tip);
		StreamIO stream = new StreamIO();
		// Saves the current field, so setNoticeDay must come first to store a new day.
		stream.enter(noticeDay);
		resData.setData(stream.getTrimBody());
		ResLoader.add(ResLoader.ID_SETTING, resData);
		Debug.d("ResSetting.writeNoticeTip = ", noticeDay);
	}
}
