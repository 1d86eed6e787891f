/*
 * Keeps ranking-list and challenge state on the client. Request methods build and send packets,
 * and parse routes each reply by type to a reader that fills public fields. Role, sociaty and
 * local rankings all go through resLeaderboardDatas into leaderboardListDatas. Hero rankings go to
 * challDatas, and the challenge list goes to challListData. Each reader ends by setting a boolean
 * flag true. Nothing in this class sets those flags back to false, so other code can read the
 * matching fields once a flag is up.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.halloffame.HallChallData;
import xyj.data.halloffame.RoleBattleData;
import xyj.data.halloffame.RoleChallengeData;
import xyj.data.leaderboard.LeaderboardListData;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * 
 * 名人堂处理
 * 
 */
public class FameHallHandler extends Handler {

	/**
	 * 排行表类型
	 */
	public byte leaderboardType;
	/**
	 * 排行表数值
	 */
	public int leaderboardVaule;
	/**
	 * 记载排行表数据
	 */
	public ArrayList<LeaderboardListData> leaderboardListDatas;
	/**
	 * 自己的排名
	 */
	public int selfRank;
	/**
	 * 角色排行表加载
	 */
	public boolean roleRankingListEnable;

	/**
	 * 帮派排行表加载
	 */
	public boolean sociatyRankingListEnable;
	/**
	 * 本服排行表加载
	 */
	public boolean localRankingListEnable;
	/**
	 * 英雄排行表加载
	 */
	public boolean heroRankingListEnable;
	/**
	 * 挑战流程处理
	 */
	public boolean challengeEnable;
	/**
	 * 更新排行表
	 */
	public boolean selfLeaderboardEnable;
	/**
	 * 更新时间显示
	 */
	public String updateTimeText;
	/**
	 * 是否第一次请求排行表，每次更新排行表的数据，都会把旧的排行数据清空
	 */
	public boolean isFrist;

	/**
	 * Filled by resHeroRankingList and never cleared in this class, so every hero-ranking reply
	 * adds to the rows already held.
	 */
	public ArrayList<RoleChallengeData> challDatas;

	/**
	 * Row count of the latest ranking reply, taken from the packet option; totalCount comes from
	 * the packet id.
	 */
	public short currentCount;
	public int totalCount;
	public byte addCount;

	/**
	 * Rank sent with the challenge list; resChallList also uses it to number the listed entries.
	 */
	public int ranking;
	public byte surplusCount;
	public short winCount;
	public boolean challListEnable;
	public ArrayList<HallChallData> challListData;
	public DownloadImage diLeft;
	public DownloadImage diRight;

	public RoleBattleData battleData;
	public byte challengeOption;
	public String challengeStr;

	public FameHallHandler(int type) {
		super(type);
		challDatas = new ArrayList<RoleChallengeData>();
		leaderboardListDatas = new ArrayList<LeaderboardListData>();
		challListData = new ArrayList<HallChallData>();
	}

	@Override
	public void parse(Packet pk) {
		// Masks the type to its low eight bits so it compares as 0 to 255; types not listed fall
		// through and are ignored.
		switch (pk.getType() & 0xff) {

		case 0:
			resSelfInfo(pk);
			break;
		case 2:
			resRoleRankingList(pk);
			break;
		case 4:
			resSociatyRankingList(pk);
			break;
		case 6:
			resLocalRankingList(pk);
			break;
		case 8:
			resHeroRankingList(pk);
			break;
		case 10:
			resChallenge(pk);
			break;
		case 21:
			resChallList(pk);
			break;
		}
	}

	/**
	 * 
	 * 处理角色排行表加载的数据
	 * 
	 * @param pk
	 */
	private void resRoleRankingList(Packet pk) {
		roleRankingListEnable = true;
		resLeaderboardDatas(pk, true);
	}

	/**
	 * 处理帮派排行表加载的数据
	 * 
	 * @param pk
	 */
	private void resSociatyRankingList(Packet pk) {
		sociatyRankingListEnable = true;
		resLeaderboardDatas(pk, false);
	}

	/**
	 * 处理本服排行表加载的数据
	 * 
	 * @param pk
	 */
	private void resLocalRankingList(Packet pk) {
		// Unlike the role and sociaty readers, this one raises its flag only after the rows are
		// read.
		resLeaderboardDatas(pk, true);
		localRankingListEnable = true;
	}

	/**
	 * 处理英雄排行表加载的数据
	 * 
	 * @param pk
	 */
	private void resHeroRankingList(Packet pk) {
		// The packet id carries the total and the option carries the number of rows in this reply;
		// each RoleChallengeData is built from the same packet in turn.
		totalCount = pk.getId();

		currentCount = pk.getOption();

		for (int i = 0; i < currentCount; i++) {

			challDatas.add(new RoleChallengeData(pk));
		}
		heroRankingListEnable = true;
	}

	/**
	 * 处理更新排行表信息
	 */
	private void resSelfInfo(Packet pk) {
		// The rank and type come from the packet header, then an int value and the update-time
		// string are decoded in that order.
		selfRank = pk.getId();
		leaderboardType = pk.getOption();
		leaderboardVaule = pk.decodeInt();
		updateTimeText = pk.decodeString();
		selfLeaderboardEnable = true;
	}

	/**
	 * 处理加载排行表的数据
	 * 
	 * @param pk
	 * @param isPlayer
	 */
	private void resLeaderboardDatas(Packet pk, boolean isPlayer) {
		// With isFrist true, earlier rows and counts are dropped first; otherwise this page's rows
		// are appended. For example, two replies of 10 rows each with isFrist false leave 20 rows
		// in the list.
		if (isFrist) {
			leaderboardListDatas.clear();
			currentCount = 0;
			totalCount = 0;
		}
		totalCount = pk.getId();

		currentCount = pk.getOption();

		for (int i = 0; i < currentCount; i++) {
			leaderboardListDatas.add(new LeaderboardListData(pk, isPlayer));
		}
		Debug.i(getClass().getSimpleName(), "  resleaderboard datas totalCount=", totalCount, "  currentCount=", currentCount);
	}

	/**
	 * 玩家请求角色排行表数据
	 */
	public void reqRoleRankingList(byte page, byte option) {
		Packet pk = new Packet(1);
		pk.setOption(option);
		pk.enter(page);
		send(pk);
	}

	/**
	 * 玩家请求帮派排行表数据
	 */
	public void reqSociatyRankingList(byte page, byte option) {
		Packet pk = new Packet(3);
		pk.setOption(option);
		pk.enter(page);
		send(pk);
	}

	/**
	 * 玩家请求本服排行表数据
	 */
	public void reqLocalRankingList(byte page, byte option, byte areaId) {
		Packet pk = new Packet(5);
		// The area id is written before the page, unlike in the other ranking requests.
		pk.setOption(option);
		pk.enter(areaId);
		pk.enter(page);
		send(pk);
	}

	/**
	 * 玩家请求英雄排行表数据
	 */
	public void reqHeroRankingList(byte option, byte page) {
		// Parameters here are (option, page), the reverse of the other ranking requests, though
		// the packet is built the same way.
		Packet pk = new Packet(7);
		pk.setOption(option);
		pk.enter(page);
		send(pk);
	}

	/**
	 * 处理玩家挑战数据返回
	 */
	private void resChallenge(Packet pk) {

		challengeOption = pk.getOption();

		// Option 0 means battle data follows and two images are queued with DoingManager; any
		// other option carries only a message string. challengeEnable is raised in both cases, so
		// check challengeOption before using battleData or challengeStr.
		if (challengeOption == 0) {
			battleData = new RoleBattleData(pk);
			diLeft = new DownloadImage(true, (byte) 2,
					"pvp_l.png");
			DoingManager.getInstance().put(diLeft);

			diRight = new DownloadImage(true, (byte) 2,
					"pvp_r.png");

			DoingManager.getInstance().put(diRight);
		} else {
			challengeStr = pk.decodeString();
		}
		challengeEnable = true;
	}

	/**
	 * 玩家挑战
	 * 
	 * @param modelid
	 *            角色的modelid
	 */
	public void reqChallenge(int modelid, byte option) {

		// The model id is the only body field; the option travels in the packet header.
		Packet pk = new Packet(9);
		pk.setOption(option);
		pk.enter(modelid);
		send(pk);
	}

	/**
	 * Sends an empty type-20 request; the reply arrives as type 21 and is read by resChallList.
	 */
	public void reqChallList() {
		send(new Packet(20));
	}

	private void resChallList(Packet pk) {
		ranking = pk.getId();
		surplusCount = pk.getOption();
		winCount = pk.decodeShort();
		addCount = pk.decodeByte();
		// The list is rebuilt on every reply rather than appended to.
		challListData.clear();
		for (int i = 0; i < addCount; i++) {
			HallChallData hallChallData = new HallChallData(pk);
			// Entries take the ranks just above the player's own. For example, ranking 50 with
			// addCount 3 gives ranks 47, 48 and 49.
			hallChallData.ranking = ranking - addCount + i;

			challListData.add(hallChallData);
		}
		challListEnable = true;
	}
}
