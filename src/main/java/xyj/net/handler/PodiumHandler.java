/*
 * Sends sign-in, activity-list, competition, mall-lottery and code-redemption requests to the
 * server, then decodes the matching replies into public fields that other code polls. Each req
 * method shows the waiting indicator, builds a Packet with a fixed type number and sends it. Most
 * replies come back under the request type plus one, for example 145 answered by 146. parse routes
 * each reply by type to a private res method, which reads the fields in a fixed wire order,
 * cancels the waiting indicator and sets an Enable flag. Competition results go into the shared
 * CompetData singleton, and reqCompetZhanBao must run before its reply because the reply writes
 * into the node it cached.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;

import java.util.ArrayList;

import xyj.data.activity.ActivityVo;
import xyj.data.competition.BattleNode;
import xyj.data.competition.BattleResult;
import xyj.data.competition.BattleSupport;
import xyj.data.competition.ComRole;
import xyj.data.competition.CompetData;
import xyj.data.competition.RoleValue;
import xyj.data.role.EquipData;
import xyj.data.sign.SignAward;
import xyj.game.square.mall.lattery.Lottery;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class PodiumHandler extends Handler {
	/**
	 * Each flag is set true when its reply has been parsed, and nothing in this class sets any
	 * flag back to false.
	 */
	public boolean signEnable, signRecordEnable,mallLotteryInfoEnable;
	// 签到领奖
	public boolean signGetAwardEnable;
	public String signGetAwardError;
	public ArrayList<SignAward> signAwardList;
	public int signDate;
	/** 活动一览列表部分 */
	public boolean activityListEnable; public ArrayList<ActivityVo> activityList = new ArrayList<ActivityVo>();
	public byte activityListOption;
	public String activityListError;
	/**
	 * Holds the option last sent by reqCompetReady; resCompeReady reads it to decide whether to
	 * raise competReadyEnable.
	 */
	private byte option;

	/** 比赛部分 */
	public String competNoticeError, competReadyError;
	public boolean competReadyEnable, competNoticeEnable;
	public byte competNoticeOption, competReadyOption;

	//
	public boolean competDataEnable;
	public byte competDataOption;
	public String competDataError;
	//
	public boolean competXiazhuEnable;
	public byte competXiazhuOption;
	public String competXiazhuError;
	//
	public boolean competMySupportEnable;
	public byte competMySupportOption;
	public String competMySupportError;
	public ArrayList<BattleSupport> battleSupportList = new ArrayList<BattleSupport>();
	//
	public boolean competValueRankEnable;
	public byte competValueRankOption;
	public String competValueRankError;
	public ArrayList<RoleValue> roleValueList = new ArrayList<RoleValue>();
	//
	public boolean competZhanBaoEnable;
	public byte competZhanBaoOption;
	public String competZhanBaoError;
	public ArrayList<BattleResult> zhanBaoList = new ArrayList<BattleResult>();
	// 缓存一下需要用到的数据
	public BattleNode battleNode;

	/** 商城抽奖部分	 */
	public String mallLotteryInfoError;
	public byte mallLotteryInfoOption;
	public ArrayList<Lottery> lotteryList = new ArrayList<Lottery>();
	public short  mallLotteryMoneyNow,mallLotteryMoneyBase;
	public byte mallLotteryIndex;
	
	/** 登录签到部分 */
	public byte signRecordOption;
	public byte signGetAwardOption;
	public byte signOption;
	public int signRecord;
	public String signError;

	public PodiumHandler(int type) {
		super(type);
	}

	/** 登录签到部分 */
	private void resSignRecord(Packet packet) {
		// Wire order is an int record, a byte count, that many awards, then an int date; a count
		// of zero or less reads no awards.
		signRecordOption = packet.getOption();
		signRecord = packet.decodeInt();
		// A new list is built on each reply, so one that clean() set to null becomes usable again.
		signAwardList = new ArrayList<SignAward>();
		byte total = packet.decodeByte();
		for (int i = 0; i < total; i++) {
			signAwardList.add(new SignAward(packet));
		}
		signDate = packet.decodeInt();
		WaitingShow.cancel();
		signRecordEnable = true;
	}

	public void reqSignRecord() {
		WaitingShow.show();
		Packet packet = new Packet(5);
		send(packet);
	}

	private void resSign(Packet packet) {
		signOption = packet.getOption();
		signRecord = packet.decodeInt();
		signError = packet.decodeString();
		WaitingShow.cancel();
		// The server text is shown whatever the option, so success and failure both produce a
		// message.
		MessageManager.getInstance().addMessageItem(new MessageItemString(signError));
		signEnable = true;
	}

	public void reqSign(byte option) {
		WaitingShow.show();
		Packet packet = new Packet(7);
		packet.setOption(option);
		send(packet);
	}

	/**
	 * After this call signAwardList is null until the next sign-record reply.
	 */
	public void clean() {
		signRecord = 0;
		if (signAwardList != null) {
			signAwardList.clear();
			signAwardList = null;
		}
	}

	@Override
	public void parse(Packet packet) {
		// Masking keeps the low 8 bits, so a type held as the signed byte -99 becomes 157 and
		// matches the competition cases above 127.
		int type = packet.getType() & 0xff;
		switch (type) {
		/** 活动一览部分 */
		case 2:
			resActivityList(packet);
			break;
		case 6:
			resSignRecord(packet);
			break;
		case 8:
			resSign(packet);
			break;
		case 16:
			resGetSignAward(packet);
			break;
		case 38:
			resJHMDuiHuan(packet);
			break;
		/** 竞技的部分 */
		case 157:
			resCompeNotice(packet);
			break;
		case 156:
			resCompeReady(packet);
			break;
		case 146:
			resCompetData(packet);
			break;
		case 150:
			resCompetXiazhu(packet);
			break;
		case 152:
			resCompetMySupport(packet);
			break;
		case 154:
			resCompetValueRank(packet);
			break;
		case 148:
			resCompetZhanBao(packet);
			break;
			/** 商城抽奖 */
		case 33:
			resMallLotteryInfo(packet);
			break;
		default:
			break;
		}
	}

	private void resJHMDuiHuan(Packet packet) {
		WaitingShow.cancel();
		String tip = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(tip));
	}

	/** 活动一览部分 */
	private void resActivityList(Packet packet) {
		// Clearing before the option check means an error reply, or any option other than 0,
		// leaves the list empty.
		activityList.clear();
		activityListOption = packet.getOption();
		// Option 0 carries a byte count plus that many activities; option 1 carries an error text
		// instead.
		if (activityListOption == 0) {
			byte total = packet.decodeByte();
			for (int i = 0; i < total; i++) {
				activityList.add(new ActivityVo(packet));
			}
		} else if (activityListOption == 1) {
			activityListError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(activityListError));
		}
		WaitingShow.cancel();
		activityListEnable = true;
	}

	public void reqActivityList() {
		WaitingShow.show();
		Packet packet = new Packet(1);
		send(packet);
	}

	/** 领取签到礼包部分 */
	private void resGetSignAward(Packet packet) {
		signGetAwardOption = packet.getOption();
		signGetAwardError = packet.decodeString();
		WaitingShow.cancel();
		MessageManager.getInstance().addMessageItem(new MessageItemString(signGetAwardError));
		signGetAwardEnable = true;
	}

	public void reqGetSignAward(byte option) {
		WaitingShow.show();
		Packet packet = new Packet(9);
		packet.setOption(option);
		send(packet);
	}

	/** 比赛部分 */
	
	private void resCompeNotice(Packet packet) {
		competNoticeOption = packet.getOption();
		// 首先被存在在竞技数据的类里面
		CompetData.getInstance().changci = packet.decodeByte();
		if (CompetData.getInstance().changci > 0) {
			CompetData.getInstance().changNum = packet.decodeByte();
			CompetData.getInstance().enterBattleRemainTime = packet.decodeInt();
			// A negative remaining time marks a fight already under way.
			if (CompetData.getInstance().enterBattleRemainTime < 0) {
				CompetData.getInstance().isFighting = true;
			} else {
				CompetData.getInstance().isFighting = false;
			}
			// The receive time is stored so the countdown can be measured against the local clock.
			CompetData.getInstance().receiveEnterBattleRemainTimePoint = System.currentTimeMillis();
		} else {
			CompetData.getInstance().tip = packet.decodeString();
		}
		competNoticeEnable = true;
	}

	public void reqCompetReady(byte option) {
		this.option = option;
		// Only option 0 shows the waiting indicator, and only option 0 replies raise
		// competReadyEnable.
		if (option == 0) {
			WaitingShow.show();
		}
		Packet packet = new Packet(155);
		packet.setOption(option);
		send(packet);
	}

	private void resCompeReady(Packet packet) {
		competReadyOption = packet.getOption();
		competReadyError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(competReadyError));
		WaitingShow.cancel();
		if (option == 0) {
			competReadyEnable = true;
		}
	}

	/** 请求比赛信息 */
	public void reqCompetData(byte option) {
		WaitingShow.show();
		Packet packet = new Packet(145);
		packet.setOption(option);
		send(packet);
	}

	private void resCompetData(Packet packet) {
		competDataOption = packet.getOption();
		// Options 0 and 1 carry the bracket and are passed through to CompetData; option 2 carries
		// only an error text.
		if ((competDataOption == 0) || (competDataOption == 1)) {
			// Each listed role is preceded by its own depth byte.
			byte num = packet.decodeByte();
			for (int i = 0; i < num; i++) {
				byte depth = packet.decodeByte();
				CompetData.getInstance().setComRole(new ComRole(packet), 0, depth, competDataOption);
			}
			int width;
			// Depths 1 to 4 hold 2^(4-depth) slots, so 8, 4, 2 and 1 ints are read, 15 in all;
			// only positive ids are placed, and zero or negative slots are skipped.
			for (int i = 1; i < 5; i++) { // 表示深度
				for (int j = 0; j < Math.pow(2.0D, 4 - i); j++) {// 表示宽度
					width = packet.decodeInt();
					if (width > 0) {
						CompetData.getInstance().setComRoleById(width, i, j, competDataOption);
					}
				}
			}
			CompetData.getInstance().hasXiazhu = packet.decodeBoolean();
			// The support id is on the wire only when the boolean before it is true.
			if (CompetData.getInstance().hasXiazhu) {
				CompetData.getInstance().xiazhuId = packet.decodeInt();
			}
			CompetData.getInstance().canBattle = packet.decodeBoolean();

			// 首先被存在在竞技数据的类里面
			CompetData.getInstance().changci = packet.decodeByte();
			if (CompetData.getInstance().changci > 0) {
				CompetData.getInstance().changNum = packet.decodeByte();
				CompetData.getInstance().enterBattleRemainTime = packet.decodeInt();
				if (CompetData.getInstance().enterBattleRemainTime < 0) {
					CompetData.getInstance().isFighting = true;
				} else {
					CompetData.getInstance().isFighting = false;
				}
				CompetData.getInstance().receiveEnterBattleRemainTimePoint = System.currentTimeMillis();
			} else {
				CompetData.getInstance().tip = packet.decodeString();
			}

		} else if (competDataOption == 2) {
			competDataError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(competDataError));
		}
		WaitingShow.cancel();
		competDataEnable = true;
	}

	/** 请求押注 */
	public void reqCompetXiazhu(int roleId) {
		WaitingShow.show();
		Packet packet = new Packet(149);
		// The request body is just the id of the role being backed.
		packet.enter(roleId);
		send(packet);
	}

	private void resCompetXiazhu(Packet packet) {
		competXiazhuOption = packet.getOption();
		competXiazhuError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(competXiazhuError));
		WaitingShow.cancel();
		competXiazhuEnable = true;
	}

	/** 请求我的支持 */
	public void reqCompetMySupport() {
		WaitingShow.show();
		Packet packet = new Packet(151);
		send(packet);
	}

	private void resCompetMySupport(Packet packet) {
		competMySupportOption = packet.getOption();
		battleSupportList.clear();
		// The option byte doubles as the record count, so option 3 reads three supports and zero
		// or negative reads none.
		for (int i = 0; i < competMySupportOption; i++) {
			battleSupportList.add(new BattleSupport(packet));
		}
		WaitingShow.cancel();
		competMySupportEnable = true;
	}

	/** 请求竞技价值排名 */
	public void reqCompetValueRank() {
		WaitingShow.show();
		Packet packet = new Packet(153);
		send(packet);
	}

	private void resCompetValueRank(Packet packet) {
		competValueRankOption = packet.getOption();
		roleValueList.clear();
		// As with supports, the option byte is the number of entries that follow.
		for (int i = 0; i < competValueRankOption; i++) {
			roleValueList.add(new RoleValue(packet));
		}
		WaitingShow.cancel();
		competValueRankEnable = true;
	}

	public void reqCompetZhanBao(byte option, BattleNode node) {
		this.battleNode = node;
		WaitingShow.show();
		Packet packet = new Packet(147);
		packet.setOption(option);
		// Depth and index are packed into one byte as depth*10 + index, so depth 2, index 3 sends
		// 23.
		packet.enter((byte) (node.depth * 10 + node.index));
		send(packet);
	}

	private void resCompetZhanBao(Packet packet) {
		competZhanBaoOption = packet.getOption();
		zhanBaoList.clear();
		// Option 0 fills gender, fight, win rate and equipment for both sides of the cached node
		// and needs both child roles present; option 1 reads a counted list of results; option 2
		// reads an error text.
		if (competZhanBaoOption == 0) {
			battleNode.battleNode1.role.gender = packet.decodeByte();
			battleNode.battleNode1.role.fight = packet.decodeInt();
			battleNode.battleNode1.role.winRate = packet.decodeByte();
			battleNode.battleNode1.role.equipData = new EquipData(packet);
			battleNode.battleNode2.role.gender = packet.decodeByte();
			battleNode.battleNode2.role.fight = packet.decodeInt();
			battleNode.battleNode2.role.winRate = packet.decodeByte();
			battleNode.battleNode2.role.equipData = new EquipData(packet);
		} else if (competZhanBaoOption == 1) {
			byte num = packet.decodeByte();
			for (int i = 0; i < num; i++) {
				zhanBaoList.add(new BattleResult(packet));
			}
		} else if (competZhanBaoOption == 2) {
			competZhanBaoError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(competZhanBaoError));
		}
		WaitingShow.cancel();
		competZhanBaoEnable = true;
	}

	/** 请求商城抽奖信息 */
	public void reqMallLotteryInfo(byte option) {
		// Here the packet is sent before the waiting indicator is shown, the reverse of most other
		// requests.
		Packet packet = new Packet(32);
		packet.setOption(option);
		send(packet);
		WaitingShow.show();
	}

	private void resMallLotteryInfo(Packet packet) {
		lotteryList.clear();
		mallLotteryInfoOption = packet.getOption();
		byte num = packet.decodeByte();
		// Lotteries come first, then the current and base amounts and an index byte; only option 1
		// adds an error string after these common fields.
		for(int i=0; i<num; i++){
			lotteryList.add(new Lottery(packet));
		}
		mallLotteryMoneyNow = packet.decodeShort();
		mallLotteryMoneyBase = packet.decodeShort();
		mallLotteryIndex = packet.decodeByte();
		if(mallLotteryInfoOption == 1){
			// The error text is stored but not shown as a message, unlike the other error replies.
			mallLotteryInfoError = packet.decodeString();
		}
		WaitingShow.cancel();
		mallLotteryInfoEnable = true;
	}
	
	/**
	 * Sends the code text as the body; the type-38 reply shows a single tip message and raises no
	 * flag.
	 */
	public void reqJHMDuiHuan(String num) {
		Packet packet = new Packet(37);
		packet.enter(num);
		send(packet);
		WaitingShow.show();
	}
}
