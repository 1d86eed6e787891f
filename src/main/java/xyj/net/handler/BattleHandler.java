/*
 * Turns battle-server packets into client actions and builds the battle's outgoing requests. parse
 * dispatches on the packet type. Most battle events are wrapped in task objects and appended to
 * the shared Tasks singleton with add. A few act at once: state option 40 goes through
 * addDoNowTask, a hero timeout goes straight to the battle view, and load progress and offline
 * flags are written into the room handler's player list. Challenge-mode replies store results in
 * public fields and set a matching Enable flag. Each req method builds a Packet with a request
 * type, optional option and body fields, then sends it.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import game.battle.BattleScene;
import game.battle.BattleView;
import game.battle.attack.skill.base.SkillResDownloadInfo;
import game.battle.boss.task.BossDamageTask;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.HeroRole;
import game.battle.monitor.other.CancelOther;
import game.battle.monitor.other.PrepareAttackTask;
import game.battle.monitor.other.RoleAttackTask;
import game.battle.monitor.other.SyncPositionTask;
import game.battle.monitor.other.SyncSelectSkill;
import game.battle.monitor.play.DamageShowTask;
import game.battle.monitor.play.DoDamageTask;
import game.battle.monitor.response.RolePlusHpTask;
import game.battle.monitor.waiting.CurrentPlayerTask;
import game.battle.monitor.waiting.DoubleShotTask;
import game.battle.monitor.waiting.PlayerChangePositionTask;
import game.battle.monitor.waiting.PropChange;
import game.battle.monitor.waiting.WeatherAddHPTask;
import game.battle.monitor.waiting.WeatherMeteoriteTask;
import game.battle.monitor.waiting.WeatherTask;
import game.battle.monitor.waiting.WindTask;
import game.battle.task.BuffNotice;
import game.battle.task.CameraTask;
import game.battle.task.CheckDead;
import game.battle.task.DeadActionTask;
import game.battle.task.ElementTask;
import game.battle.task.EquipedSkillTask;
import game.battle.task.GameOverTask;
import game.battle.task.StateTask;
import game.battle.task.StudySkillTask;
import game.battle.task.Tasks;
import game.battle.task.WaitTask;
import game.data.PositionData;

import java.util.ArrayList;

import xyj.data.challenge.ChallengeDatas;
import xyj.data.challenge.ChallengeRole;
import xyj.data.room.GamePlayerVo;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class BattleHandler extends Handler {

	public boolean cureShow;
	public byte cureType;

	public BattleHandler(int cmd) {
		super(cmd);
	}

	@Override
	public void parse(Packet packet) {
		// The mask keeps the low 8 bits so types above 127 match their cases, e.g. a signed byte
		// of -14 gives -14 & 0xff = 242 and reaches resRoundNotice.
		switch (packet.getType() & 0xff) {
		case 242:
			resRoundNotice(packet);
			break;

		case 247:
			resDeadNotice(packet);
			break;

		case 24:
			resTimeout(packet);
			break;

		case 2:
			resMoveNotice(packet);
			break;

		case 248:
			resAddState(packet);
			break;

		case 246:
			resRemoveState(packet);
			break;

		case 243:
			resDamageNotice(packet);
			break;

		case 255:
			resGameOver(packet);
			break;

		case 249:
			resElementNotice(packet);
			break;

		case 254:
			resCamera(packet);
			break;

		case 226:
			resWait(packet);
			break;

		case 8:
			resSendBombNotice(packet);
			break;

		case 250:
			resBuffNotice(packet);
			break;

		case 245:
			resSelectSkill(packet);
			break;

		case 32:
			// These cases hand the whole packet to the task constructor without reading the body
			// here.
			Tasks.getInstance().add(new WindTask(packet));
			break;

		case 33:
			Tasks.getInstance().add(new WeatherTask(packet));
			break;

		case 34:
	
			// Only options 6 and 7 create a task; any other option of type 34 is dropped without
			// touching the packet body.
			if (packet.getOption() == 6) { // 陨石雨

				Tasks.getInstance().add(new WeatherMeteoriteTask(packet));
			} else if(packet.getOption() == 7){
				
				Tasks.getInstance().add(new WeatherAddHPTask(packet));
			}
			break;

		case 35:
			
			Tasks.getInstance().add(new PlayerChangePositionTask(packet));
			break;

		case 16:
			resLoadPercent(packet);
			break;
			
		case 36:
			
			Tasks.getInstance().add(new RolePlusHpTask(packet));
			break;
			
		case 234:
			resLoadOffline(packet);
			break;

		case 224:
			resSkillRes(packet);
			break;
			
		case 225:
			resEquipedSkillsNotice(packet);
			break;
		case 251:
			 
			Tasks.getInstance().add(new PropChange(packet));
			break;
		case 208:
		
			Tasks.getInstance().add(new StudySkillTask(packet));
			break;
		case 227:
	
			Tasks.getInstance().add(new DamageShowTask(packet));
			break;			
			
		case 40:
			
			Tasks.getInstance().add(new DeadActionTask(packet));
			break;
			
		case 228:
			
			Tasks.getInstance().add(new DoubleShotTask(packet));
			break;
		//挑战模式
		case 100:
			resChanllengerRole(packet);
			break;
		case 102:	
			resChallenageRanks(packet);
			break;
		case 106:
			resAwardChallenge(packet);
			break;
		case 98:
			resChallengeDatas(packet);
			break;
		case 104:
			resBuyChallengeCount(packet);
			break;
		}

	}

	/**
	 * 获取技能资源
	 */
	public SkillResDownloadInfo skillRes[];
	public boolean skillResEnable;
	public String skillResNames[];
	public byte skillResOption;

	private void resSkillRes(Packet packet) {
		skillResOption = packet.getOption();
		// A negative option is clamped to zero, and the array gets one slot more than the count,
		// e.g. option 3 gives length 4 with slots 0 to 2 filled and slot 3 left null.
		int resCount = Math.max(skillResOption, 0);
		skillRes = new SkillResDownloadInfo[resCount + 1];
		for (int i = 0; i < resCount; i++) {
			skillRes[i] = new SkillResDownloadInfo();
			skillRes[i].aniName = packet.decodeString();
			byte pngNumber = packet.decodeByte();
			for (int j = 0; j < pngNumber; j++) {
				String pngName = packet.decodeString();
				// Every name is decoded, even past the capacity of pngNames, so the read position
				// lands on the next entry; names beyond the array are dropped.
				if (j < skillRes[i].pngNames.length) {
					skillRes[i].pngNames[j] = pngName;
				}
			}
		}

		// Set only after the array is filled, and never reset in this class.
		skillResEnable = true;
	}

	/**
	 * 玩家装备技能
	 * 
	 * @param packet
	 */
	private void resEquipedSkillsNotice(Packet packet) {
		Tasks.getInstance().add(new EquipedSkillTask(packet));

	}

	/**
	 * 元素信息改变
	 * 
	 * @param packet
	 */
	private void resElementNotice(Packet packet) {
		int id = packet.getId();
		byte type = packet.getOption();
		// The body holds two shorts in this order, value then single; id and type come from the
		// header.
		short value = packet.decodeShort();
		short single = packet.decodeShort();
		ElementTask task = new ElementTask(id, type, value, single);

		Tasks.getInstance().add(task);
	}

	/**
	 * 增加状态，option 40 立即执行
	 * 
	 * @param packet
	 */
	private void resAddState(Packet packet) {
		byte state = packet.getOption();
		int id = packet.getId();
		// The same StateTask class serves both adding and removing a state; the third argument
		// tells them apart (true here, false in resRemoveState).
		StateTask task = new StateTask(id, state, true);
		if (state == 40) {
			Tasks.getInstance().addDoNowTask(task);
		} else {
			Tasks.getInstance().add(task);
		}
		Debug.d("BattleHandler.resAddState option = " + state);
	}

	/**
	 * 移除状态，option 40 立即执行
	 * 
	 * @param packet
	 */
	private void resRemoveState(Packet packet) {
		byte state = packet.getOption();
		int id = packet.getId();
		StateTask task = new StateTask(id, state, false);
		if (state == 40) {
			Tasks.getInstance().addDoNowTask(task);
		} else {
			Tasks.getInstance().add(task);
		}
		Debug.d("BattleHandler.resRemoveState option = " + state);
	}

	/**
	 * Buff 通知
	 * 
	 * @param packet
	 */
	private void resBuffNotice(Packet packet) {
		int id = packet.getId();
		// Java evaluates the arguments left to right, so the option test reads the header before
		// decodeByte reads the body byte; option 1 becomes true and any other option false.
		Tasks.getInstance().add(
				new BuffNotice(id, packet.getOption() == 1, packet.decodeByte()));
	}

	/**
	 * 伤害通知，Boss 战使用单独的任务
	 * 
	 * @param packet
	 */
	private void resDamageNotice(Packet packet) {
		Debug.d("BattleHandler.resDamageNotice");
		// Battle type 3 sends the same packet to BossDamageTask; every other type uses
		// DoDamageTask.
		if (BattleScene.getBattleType() == 3) {
			Tasks.getInstance().add(new BossDamageTask(packet));
		} else {
			Tasks.getInstance().add(new DoDamageTask(packet));
		}
	}

	/**
	 * 同步选择技能
	 * 
	 * @param packet
	 */
	private void resSelectSkill(Packet packet) {
		// The role id comes from the body here, unlike most notices, which take it from getId.
		int roleId = packet.decodeInt();
		byte skillIndex = packet.decodeByte();
		String skillInfo = packet.decodeString();
		Tasks.getInstance().add(new SyncSelectSkill(roleId, skillIndex, skillInfo));
	}

	/**
	 * 请求选择技能
	 */
	public void reqSelectSkill(int roleId, byte skillIndex, String skillInfo) {
		Packet packet = new Packet(244);
		// skillIndex goes out twice, as the option and again in the body after roleId.
		packet.setOption(skillIndex);
		packet.enter(roleId);
		packet.enter(skillIndex);
		packet.enter(skillInfo);
		this.send(packet);
		Debug.d("BattleHandler.reqSelectSkill: skillid x = ", skillIndex);
	}

	/**
	 * 超时通知
	 * 
	 * @param packet
	 */
	private void resTimeout(Packet packet) {
		int id = packet.getId();
		Debug.e("BattleHandler.resTimeout:roleid = " + id);
		// A timeout for the local hero acts at once on the battle view; a timeout for any other
		// role is queued as a CancelOther task.
		if (id == HeroRole.getInstance().getID()) {
			BattleView.getInstance().initTimeout(true);
		} else {
			Tasks.getInstance().add(new CancelOther(id));
		}
	}

	/**
	 * 等待
	 * 
	 * @param packet
	 */
	private void resWait(Packet packet) {
		int waitTime = packet.decodeInt();
		Tasks.getInstance().add(new WaitTask(waitTime));
	}

	/**
	 * 加载状态
	 */
	public void reqLoadPercent(byte percent) {
		Packet packet = new Packet(9);
		packet.setOption(percent);
		this.send(packet);
	}

	private void resLoadPercent(Packet packet) {

		int id = packet.getId();
		byte percent = packet.getOption();
		// Linear search of the room's player list; only the first entry with this rid is updated,
		// and an unknown id changes nothing.
		for (GamePlayerVo vo : HandlerManage.getRoomHandler().gamePlayerInfos) {
			if (vo.rid == id) {
				vo.loadPercent = percent;
				break;
			}
		}
	}

	/**
	 * 玩家离线
	 */
	private void resLoadOffline(Packet packet) {

		int id = packet.getId();
		// Same lookup as resLoadPercent, marking the matching player offline.
		for (GamePlayerVo vo : HandlerManage.getRoomHandler().gamePlayerInfos) {
			if (vo.rid == id) {
				vo.offline = true;
				break;
			}
		}
	}

	/**
	 * 玩家强制自杀
	 * 
	 * @param option
	 * @param actionId
	 */
	public void reqDeadAction(byte option, byte actionId) {
		Packet packet = new Packet(39);
		packet.setOption(option);
		packet.enter(actionId);
		this.send(packet);
	}

	/**
	 * 显示相机
	 * 
	 * @param packet
	 */
	private void resCamera(Packet packet) {
		int id = packet.getId();
		// The role is looked up when the packet arrives, so CameraTask gets whatever BattleRoles
		// returns for this id at that moment.
		BattleFighter role = BattleRoles.getInstance().get(id);
		Tasks.getInstance().add(new CameraTask(role));
	}

	/**
	 * 请求超时
	 */
	public void reqTimeout() {
		Debug.d("BattleHandler:send time out");
		Packet packet = new Packet(23);
		this.send(packet);
	}

	public int roundNoticePlayerID;
	public boolean roundNoticeEnable;
	private void resRoundNotice(Packet packet) {
		
		roundNoticePlayerID = packet.getId();
		Debug.e("BattleHandler.resRoundNotice:next round playerid = "
				+ roundNoticePlayerID);

		// The round number is consumed before the packet is passed on, so anything
		// CurrentPlayerTask decodes from it starts after this short.
		short roundNumber = packet.decodeShort();
		Tasks.getInstance().add(
				new CurrentPlayerTask(roundNoticePlayerID, roundNumber, packet));
		
		// Set after the task is queued; roundNoticePlayerID keeps the id for readers of this
		// handler.
		roundNoticeEnable = true;
	}

	/**
	 * 玩家死亡通知
	 * 
	 * @param packet
	 */
	private void resDeadNotice(Packet packet) {
		Debug.d("BattleHandler.resDeadNotice");
		Tasks.getInstance().add(new CheckDead());

	}

	/**
	 * 请求离开
	 */
	public void reqExit() {
		Packet packet = new Packet(238);
		this.send(packet);
	}

	/**
	 * 发射子弹
	 * 
	 * @param attackId
	 * @param attackType
	 * @param angle
	 * @param strength
	 */
	public void reqSendBomb(byte attackId, byte attackType, short angle,
			short strength, byte crazyValue, short jumpValue, boolean star) {
		Debug.d("BattleHandler:reqSendBomb x = " + angle + ",y = " + strength);
		Packet packet = new Packet(7);
		// The attack id goes in the option. The body order is angle, strength, crazyValue,
		// jumpValue, then two booleans: whether attackType equals 1, and star.
		packet.setOption(attackId);
		packet.enter(angle);
		packet.enter(strength);
		packet.enter(crazyValue);
		packet.enter(jumpValue);
		packet.enter(attackType == 1);
		packet.enter(star);
		this.send(packet);

	}

	/**
	 * 请求人物移动
	 * 
	 * @param attackId
	 * @param istouch
	 * @param positions
	 */
	public void reqMove(byte attackId, boolean istouch, ArrayList<PositionData> positions) {
			
		Packet packet = new Packet(1);
		packet.setOption(istouch ? (byte)1 : (byte)0);
		packet.enter(attackId);
		// The position count is written as one byte ahead of the entries, and each PositionData
		// then writes itself into the packet in list order.
		packet.enter((byte) positions.size());
		for (PositionData p : positions) {

			p.enter(packet);
			Debug.w("BattleHandler.reqMove: x,y = " + p.x + "," + p.y);
		}
		this.send(packet);

	}

	public void reqSyncPosition() {
	}

	public void reqSyncBomb(int x, int y) {
	}

	/**
	 * 移动
	 * 
	 * @param packet
	 */
	private void resMoveNotice(Packet packet) {

		Tasks.getInstance().add(new SyncPositionTask(packet));
	}

	private void resSendBombNotice(Packet packet) {
		Debug.d("BattleHandler.resSendBombNotice roleid = " + packet.getId());
		// The attack task is created first so the prepare task can hold it; both are queued,
		// prepare before attack.
		RoleAttackTask attackTask = new RoleAttackTask();
		PrepareAttackTask prepareTask = new PrepareAttackTask(packet,
				attackTask, (byte) 0);

		Tasks.getInstance().add(prepareTask);
		Tasks.getInstance().add(attackTask);
	}

	public int challengePrice;
	public byte challengeBuyCountOption;
	public short challengeCount;
	public boolean challengeBuyCountEnable;
	private void resBuyChallengeCount(Packet packet) {
		challengeBuyCountEnable = true;
		challengeBuyCountOption = packet.getOption();
		// challengeCount is read for every option; option 0 then carries the price, and any other
		// option carries a message string instead.
		challengeCount = packet.decodeShort();
		if (challengeBuyCountOption == 0) {
			challengePrice = packet.decodeInt();
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString( packet.decodeString()));
		}
		Debug.i(this.getClass().getSimpleName(), "resBuyChallengeCount challengeBuyCountOption=",challengeBuyCountOption, "  challengeCount=", challengeCount);
		
	}
	public byte challengeDatasOption;
	public boolean challengeDatasEnable;

	private void resChallengeDatas(Packet packet) {
		challengeDatasEnable = true;
		challengeDatasOption = packet.getOption();
		// Only option 0 carries data; other options record the option and flag and leave
		// ChallengeDatas unchanged.
		if (challengeDatasOption == 0) {
			ChallengeDatas.getInstance().parse(packet);
		}
	}
	
	public boolean challengeAwardEnable;
	public byte challengeAwardOption;
	public int challengeAwardNextTime;
	private void resAwardChallenge(Packet packet) {
		challengeAwardEnable = true;
		challengeAwardOption = packet.getOption();
		// The message string comes first and is shown for every option; option 0 adds the next
		// time value after it.
		MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
		if (challengeAwardOption == 0) {
			challengeAwardNextTime = packet.decodeInt();
		}
	}

	public ArrayList<ChallengeRole> rankRoles = new ArrayList<ChallengeRole>();
	public boolean challengeRankEnable;
	private void resChallenageRanks(Packet packet) {
		challengeRankEnable = true;
		// The list is cleared first so each reply replaces the previous ranking. The entry count
		// is the option byte, so a zero or negative option leaves the list empty. Each entry is
		// id, name, level and fighting, in that order.
		rankRoles.clear();
		byte len = packet.getOption();
		for (int i = 0; i < len; i++) {
			ChallengeRole role = new ChallengeRole();
			role.roleId = packet.decodeInt();
			role.name = packet.decodeString();
			role.level = packet.decodeShort();
			role.fighting = packet.decodeInt();
			rankRoles.add(role);
		}
	}
	
	public byte challengeRoleOption;
	public boolean challengeRoleEnable ;
	private void resChanllengerRole(Packet packet) {
		challengeRoleEnable = true;
		challengeRoleOption = packet.getOption();
		// The string is decoded for every option; option 0 shows nothing, and every non-zero
		// option shows it.
		String successInfo = packet.decodeString();
		if (challengeRoleOption != 0) {
			if (challengeRoleOption == 1) {
				MessageManager.getInstance().addMessageItem(new MessageItemString(successInfo));
			} else if (challengeRoleOption == 2) {
				
				MessageManager.getInstance().addMessageItem(new MessageItemString(successInfo));
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItemString(successInfo));
			}
		}
		Debug.i(this.getClass().getSimpleName(), "resChanllengerRole challengeRoleOption=",challengeRoleOption);
	}
	
	private void resGameOver(Packet packet) {
		Debug.d("BattleHandler.game over....option = " + packet.getOption());
		
		// Options 0 and 2 both queue a GameOverTask and differ only in the boolean. Option 1 calls
		// initTimeout(false), whereas resTimeout passes true for the hero.
		if(packet.getOption() == 0){	//	游戏结束
			Tasks.getInstance().add(new GameOverTask(packet, true));
			
		}else if(packet.getOption() == 1){	//	游戏超时
			BattleView.getInstance().initTimeout(false);
		}else if(packet.getOption() == 2){
			Tasks.getInstance().add(new GameOverTask(packet, false));
		}
	}

	
	/**
	 * 请求挑战角色
	 * @param roleId	 角色id
	 */
	public void reqChallengeRole(int roleId) {
		Packet packet = new Packet(99);
		packet.enter(roleId);
		this.send(packet);
		Debug.i(this.getClass().getSimpleName(), "reqChallengeRole roleId=",roleId);
	}
	
	/**
	 * 请求挑战数据
	 */
	public void reqChallengeDatas() {
		Packet packet = new Packet(97);
		this.send(packet);
	}
	
	/**
	 * 请求挑战排行榜
	 */
	public void reqChallenageRanks() {
		Packet packet = new Packet(101);
		this.send(packet);
	}
	
	/**
	 * 购买挑战次数
	 */
	public void reqBuyChallengeCount(byte type) {
		Packet packet = new Packet(103);
		packet.setOption(type);
		this.send(packet);
		Debug.i(this.getClass().getSimpleName(), "reqBuyChallengeCount type=",type);
	}
	
	public void reqAwardChallenge() {
		Packet packet = new Packet(105);
		this.send(packet);
	}
	


	public void reqFlyOut() {
		Packet packet = new Packet(25);
		this.send(packet);
	}

}
