/*
 * Holds the player's ranking challenge state in one lazily created instance. parse reads the rank,
 * win streak, challenge count, rewards, reward countdown, listed opponents and challenge records
 * from one packet in a fixed order, and stamps the local time of parsing.
 * getAwardCountdownTimeText turns a seconds value into display text.
 */
package xyj.data.challenge;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;

import xyj.game.commonui.res.CommonStrings;
import xyj.resource.Strings;
import xyj.utils.GameUtils;

public class ChallengeDatas {
	private static ChallengeDatas instance;

	private ChallengeDatas() {
	}

	public static ChallengeDatas getInstance() {
		if (instance == null) {
			instance = new ChallengeDatas();
		}
		return instance;
	}

	public int rank;
	/**
	 * 领取奖励时间
	 */
	public int remainderTime;
	
	public long remianderTimes;
	
	/**
	 * 领取奖励的时间拼接字符串
	 * @return
	 */
	public String getAwardCountdownTimeText(int remainderTime) {
		String str;
		// Above one day, that is 86400 seconds, the text uses a day count; otherwise it shows
		// h:m:s without zero padding, so 3725 gives 1:2:5.
		if (remainderTime > 24 * 60 * 60) {
			str = Strings.format(R.string.hero_tip7, GameUtils.getDaysBySecond(remainderTime));
		}else{
			byte hour = (byte) (remainderTime / 3600);
			byte min = (byte) ((remainderTime % 3600) / 60);
			int sec = (remainderTime % 3600) % 60;
			StringBuilder text = new StringBuilder();
			text.append(hour).append(":");
			text.append(min).append(":");
			text.append(sec);
			str = Strings.format(R.string.hero_tip8, text.toString());
		}
		return str;
	}
	
	/**
	 * 连胜次数
	 */
	public short liansheng;
	/**
	 * 当前挑战次数
	 */
	public short challengeTimes;

	/**
	 * 奖励铜钱
	 */
	public int awardTongBi;
	/**
	 * 奖励声望
	 */
	public int awardShengWang;
	/**
	 * 排名奖励
	 */
	public String rankAward;

	/**
	 * 排名奖励是否可以领取
	 */
	public boolean canAward;

	/** 排名中的角色 **/
	public ChallengeRole[] roles;

	/**排名挑战记录数量*/
	public byte recordCount;
	/**每条记录中的名次北超越或超越*/
	public String[] challengeResultMsg;
	/**每条记录中的挑战时间*/
	public String[] challengeTimeMsg;
	
	/**
	 * 
	 * 每条记录中挑战结果描述<br>
	 * true:挑战成功<br>
	 * false:挑战失败<br>
	 * 
	 */
	public boolean[] wins;

	public void parse(Packet packet) {
		/** 玩家在当前排行榜中的名次 */
		rank = packet.decodeInt();
		// 当前连胜次数
		liansheng = packet.decodeShort();
		// 挑战次数
		challengeTimes = packet.decodeShort();
		// 奖励铜钱
		awardTongBi = packet.decodeInt();
		// 奖励声望
		awardShengWang = packet.decodeShort();
		// 排名奖励
		StringBuilder sb = new StringBuilder();
		// The reward text puts prestige first and copper second, separated by two spaces.
		sb.append(awardShengWang).append(CommonStrings.shengwangText).append(
				"  ");
		sb.append(awardTongBi).append(CommonStrings.tongbiText);
		rankAward = sb.toString();
		// 排名奖励可以领取时间
		remainderTime = packet.decodeInt();
		// A countdown of zero or less means the rank reward can be claimed now.
		this.canAward = remainderTime <= 0;
		// 查询返回的角色数量
		byte chanllengeRoleCount = packet.decodeByte();
		// The array length comes from the count byte in the packet, so a count of 0 leaves it
		// empty.
		roles = new ChallengeRole[chanllengeRoleCount];
		for (int i = 0; i < chanllengeRoleCount; i++) {
			roles[i] = new ChallengeRole();
			roles[i].roleId = packet.decodeInt();
			roles[i].name = packet.decodeString();
			roles[i].gender = packet.decodeByte();
			roles[i].level = packet.decodeShort();
			roles[i].rank = packet.decodeInt();
		}
		//挑战记录总数量
		recordCount = packet.decodeByte();
		// The three record arrays run in parallel, and index i in each describes the same
		// challenge record.
		challengeResultMsg = new String[recordCount];
		challengeTimeMsg = new String[recordCount];
		wins = new boolean[recordCount];
		for (int i = 0; i < recordCount; i++) {
			challengeResultMsg[i] = packet.decodeString();
			challengeTimeMsg[i] = packet.decodeString();
			wins[i] = packet.decodeBoolean();
		}
		// Holds the local time in milliseconds at which remainderTime was read.
		remianderTimes = System.currentTimeMillis();
	}

}
