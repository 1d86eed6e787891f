/*
 * Runs the in-game session as one controller that owns the active scene controller (city, battle,
 * arena, duplicate, first-time or battle loading), chosen by a flag byte. gotoController either
 * shows GameControllerLoaderActivity on the current scene, which builds the next controller
 * through createController and later switches via initFlag, or switches at once when nothing is
 * active. init sends the opening data requests and adds shared layers; update runs every frame,
 * polling handler flags to pop up notice boxes whose clicks return through eventCallback. destroy
 * clears the session's data singletons and the static instance.
 */
package xyj.game;

import android.view.KeyEvent;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdate;
import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import game.battle.BattleController;
import game.battle.BattleView;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.competition.CompetData;
import xyj.data.duplicate.MainlandDatas;
import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.item.SellItemList;
import xyj.data.pay.FristPayDatas;
import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.data.role.RoleTipVo;
import xyj.data.role.RoleTipVos;
import xyj.data.role.TProperty;
import xyj.data.role.vip.VipData;
import xyj.data.skill.SkillArray;
import xyj.data.skill.SkillTalentArray;
import xyj.data.sociaty.SociatyVo;
import xyj.data.sociaty.WorldTreeData;
import xyj.data.task.TaskList;
import xyj.game.commonui.bottombox.BottomBoxView;
import xyj.game.firsttimelogin.FirstTimeController;
import xyj.game.role.competition.CompetitionControl;
import xyj.game.role.competition.ko32.Competition32KOView;
import xyj.game.role.invite.InviteMessages;
import xyj.game.role.levelup.LevelupManage;
import xyj.game.role.levelup.LevelupView;
import xyj.game.room.WaitBattleView;
import xyj.game.room.controller.ArenaController;
import xyj.game.room.controller.DuplicateController;
import xyj.game.square.CitySquare;
import xyj.game.square.chat.ChatChannel;
import xyj.game.square.chat.msg.ChatMessages;
import xyj.game.square.chat.sender.LastChatNames;
import xyj.game.square.chat.top.TopChatMessages;
import xyj.game.square.chat.top.TopChatMessagesView;
import xyj.game.square.match.WeddingPartyingView;
import xyj.game.square.menu.TopMenuRes;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.notice.NoticeView;
import xyj.game.view.ViewJump;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.resource.Strings;
import xyj.service.channel.ChannelServer;
import xyj.utils.GameUtils;
import xyj.utils.styles.Styles;
import xyj.welcome.WelcomeLoaderActivity;
import xyj.window.Activity;
import xyj.window.ActivityController;
import xyj.window.Controller;
import xyj.window.WaitingShow;
import xyj.window.WaitingShowLayer;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;

/**
 * 游戏管理类
 * 
 * 
 */
public class GameController extends Controller implements IEventCallback,
		IUpdate, IHeroDelegate {
	/***************************************************************/
	// 主城
	public static final byte FLAG_CITY_SQUARE = 0;
	// 战斗页
	public static final byte FLAG_BATTLE = 1;
	// 房间
	public static final byte FLAG_ROOM = 2;
	// 副本地图页
	public static final byte FLAG_DUPLICATE = 3;
	// 首次登录
	public static final byte FLAG_FIRSTIN = 4;

	/**
	 * Flag for the screen that loads battle resources before the fight.
	 */
	public static final byte FLAG_BATTLE_LOADING = 5;

	/**
	 * Set by init so the first initFlag call never matches and always switches.
	 */
	public static final byte FLAG_NULL = -1;

	/***************************************************************/
	public static final int ORDER_VIEW_NEWHAND = 10000;
	/**
	 * Draw orders spaced 100 apart: 10100, then 10200 and 10300 for the next two.
	 */
	public static final int ORDER_VIEW_UPGRADE = 10100;
	public static final int MESSAGE_TIP_VIEW = ORDER_VIEW_UPGRADE + 100;
	public static final int EFFECT_VIEW = MESSAGE_TIP_VIEW + 100;
	/***************************************************************/
	private static GameController instance;
	/**
	 * Active scene controller; showActivity, returnLoginView and the notice paths of update call
	 * into it, so they need initFlag to have run first.
	 */
	private ActivityController current;

	/**
	 * Flag of the scene in current; compared by initFlag to skip switching to the same scene.
	 */
	private byte flag;

	/**
	 * Boxes are kept so eventCallback can tell which one a click came from by reference.
	 */
	private MessageBox tiliOverMb;
	private MessageBox CompetNoticeMb;
	private MessageBox ProposeNoticeMb;
	private MessageBox guideOverMb;

	/** 新手引导结束的提示窗口能否显示 */
	private boolean isShowGuideOverMb;

	/**
	 * Every construction overwrites the static instance, so the newest controller is the one
	 * getInstance returns.
	 */
	public GameController() {
		instance = this;
		Debug.v("GameController....");
	}

	public static Layer create() {
		return create_2();
	}

	public static GameController create_2() {
		GameController controller = new GameController();
		controller.init();
		return controller;
	}

	/**
	 * Builds the controller lazily, including after destroy has set instance back to null.
	 */
	public static GameController getInstance() {
		if (instance == null) {
			instance = create_2();
		}
		return instance;
	}

	/********************************************************************/
	private TopChatMessagesView mTopChatMessagesView;

	/********************************************************************/

	private void addBottomBoxView() {

		BottomBoxView.getInstance().setZOrder(10);
		addChild(BottomBoxView.getInstance());
	}

	private void addTopChatMessagesView() {
		mTopChatMessagesView = TopChatMessagesView.create_2();
		// Places the view 70 left of centre at the top edge; a width of 800 gives x = 330.
		mTopChatMessagesView.setPosition(size.width / 2.0f - 70.0f, 0.0f);
		addChild(mTopChatMessagesView);
	}

	private void addWaitShowLayer() {
		WaitingShowLayer waitLayer = WaitingShowLayer.create_2();
		addChild(waitLayer);
		// Registering the layer lets the static WaitingShow calls work through this controller's
		// layer.
		WaitingShow.setWaitingShowLayer(waitLayer);

	}

	public void checkNetTimeout() {
		// Drops the waiting display once the network layer reports a timeout.
		if (NetSystem.isNetTimeout()) {
			WaitingShow.cancel();
		}
	}

	@Override
	public void clean() {
		super.clean();
		// Tearing down the view also wipes session data through destroy.
		this.destroy();
	}

	/**
	 * 根据标识为主控制器添加子控制器
	 * 
	 * @param flag
	 */
	public Controller createController(byte flag) {
		// Builds a new controller for the flag without attaching it; an unknown flag returns null,
		// which GameControllerLoaderActivity treats as nothing to load.
		ActivityController con = null;
		switch (flag) {
		case FLAG_CITY_SQUARE:
			con = CitySquare.create_2();
			break;
		case FLAG_BATTLE:
			con = BattleController.create_2();
			break;
		case FLAG_ROOM:
			con = ArenaController.create_2();
			break;
		case FLAG_DUPLICATE:
			con = DuplicateController.create_2();
			break;
		case FLAG_FIRSTIN:
			con = FirstTimeController.create_2();
			break;
		case FLAG_BATTLE_LOADING:
			con = BattleLoadingController.create_2();
			break;
		}
		return con;
	}

	public void destroy() {
		// Only these three are null-checked; bag and equipped items are created on demand in init.
		if (BagItems.getInstance() != null) {
			BagItems.getInstance().clean();
		}
		if (EquipedItems.getInstance() != null) {
			EquipedItems.getInstance().clean();
		}
		if (MainlandDatas.getInstance() != null) {
			MainlandDatas.getInstance().clean();
		}
		VipData.getInstance().clean();
		HandlerManage.getMailHandler().clean();
		HeroData.getInstance().clean();

		SociatyVo.getInstance().destroy();
		WorldTreeData.getInstance().clean();

		SellItemList.getInstance().clean();

		NewhandGuide.getInstance().clean();
		ViewJump.getInstance().clean();
		ChatMessages.getInstance().clean();
		ChatChannel.clean();
		LevelupManage.getInstance().clean();
		FristPayDatas.getInstance().clean();
		TaskList.getInstance().clean();
		SkillArray.getInstance().clean();
		SkillTalentArray.getInstance().clean();
		HandlerManage.getPodiumHandler().clean();
		HandlerManage.getAwardHandler().clean();
		HandlerManage.getSociatyHandler().clean();
		HandlerManage.getItemHandler().clean();
		TopChatMessages.getInstance().clean();

		InviteMessages.getInstance().clean();
		CompetData.clean();
		NotBattleRes.recycle();
		BottomBoxView.recycle();
		HandlerManage.getPetHandler().clean();
		TopMenuRes.clearAnimi();
		NoticeView.cleanTip();
		// Nulling the static instance makes the next getInstance build a fresh controller.
		current = null;
		instance = null;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// The source is matched against the stored boxes by reference to decide which request to
		// send.
		if (result.event == 0) {
			if (source == tiliOverMb) {
				// Any event-0 click on the stamina box requests a stamina purchase.
				HandlerManage.getItemHandler().reqTiliBuy();
			} else if (source == CompetNoticeMb) {

				if (result.value == -1) { // 点了确定按钮 在首页直接进入战场
					// Opens the competition view only when the 32-player knockout view is not
					// already up, but the ready request goes out either way.
					if (!Competition32KOView.isCompetition32KOView) {
						showActivity(CompetitionControl
								.createCompetitionView(10002));
					}
					HandlerManage.getPodiumHandler().reqCompetReady((byte) 0);
				}
				// Clearing the reference lets update build a new notice the next time the flag is
				// raised.
				CompetNoticeMb = null;
			} else if (source == ProposeNoticeMb) {

				if (result.value == -1) { // 点了确定按钮
					if (weddingHandler.matchProposeNoticeOption == 0) { // 玩家是邀请者
						weddingHandler.reqProposeAgree();
					}
				}
				ProposeNoticeMb = null;
			}

		} else if (result.event == 1) {
			if (source == CompetNoticeMb) {
				CompetNoticeMb = null;
			} else if (source == ProposeNoticeMb) {
				// Closing the proposal box refuses it only for the inviter side (option 0).
				if (weddingHandler.matchProposeNoticeOption == 0) {
					weddingHandler.reqProposeRefuse();
				}
				ProposeNoticeMb = null;
			}
		}
	}

	public BattleView getBattle() {
		return BattleView.getInstance();
	}

	public Controller getCurrentController() {
		return current;
	}

	public byte getFlag() {
		return flag;
	}

	public TopChatMessagesView getmTopChatMessagesView() {
		return mTopChatMessagesView;
	}

	public void gotoBattleLoadingController(byte type, byte challengeType) {
		// Battle types are stored on WaitBattleView first so they are in place when the loading
		// controller builds its resources.
		WaitBattleView.setBattleType(type, challengeType);
		gotoController(FLAG_BATTLE_LOADING);
	}

	/**
	 * 切换控制器
	 * 
	 * @param flag
	 */
	public void gotoController(byte flag) {
		// With a scene active, it is paused and a loader activity is shown on it; the loader
		// builds the next controller and later calls initFlag.
		if (current != null) {
			current.onPause();
			current.show(GameControllerLoaderActivity.create(flag), false);
		} else {
			// First entry: no scene to pause, so the switch happens immediately.
			createController(flag);
			initFlag(flag);
		}
	}

	@Override
	public void heroPropertyUpdata(int property) {
		// property is a bit mask; each block tests one bit, so a mask with both LEVEL and GOLD
		// runs unlockSkill and checkHasStudySkill twice.
		if ((TProperty.LEVEL.POS & property) == TProperty.LEVEL.POS) {
			if (HeroData.getInstance().level > 2) { // 等级提升到3级以上，才出现升级动画
				LevelupManage.getInstance().add(
						LevelupView.create(HeroData.getInstance().level));
			}
			SkillArray.getInstance().unlockSkill();
			SkillArray.getInstance().checkHasStudySkill();
		}
		if ((TProperty.TILI.POS & property) == TProperty.TILI.POS) {
			// Stamina at or below zero queues role tip type 4.
			if (HeroData.getInstance().tili <= 0) {
				RoleTipVos.getInstance().addTipVo(
						new RoleTipVo((byte) 4));
			}
		}
		if ((TProperty.GOLD.POS & property) == TProperty.GOLD.POS) {
			SkillArray.getInstance().unlockSkill();
			SkillArray.getInstance().checkHasStudySkill();
		}
		if ((TProperty.SILVER.POS & property) == TProperty.SILVER.POS) {
			SkillArray.getInstance().unlockSkill();
			SkillArray.getInstance().checkHasStudySkill();
		}
		if ((TProperty.COPPER.POS & property) == TProperty.COPPER.POS) {
			SkillArray.getInstance().unlockSkill();
			SkillArray.getInstance().checkHasStudySkill();
		}
	}

	@Override
	public void init() {
		super.init();
		addWaitShowLayer();
		this.addBottomBoxView();
		// update reads weddingHandler every frame, so it must be set here before the first update.
		weddingHandler = HandlerManage.getWeddingHandler();

		// 初始化玩家已有技能列表
		HandlerManage.getSkillHandler().reqSkillList();
		// 初始化玩家签到记录（签到信息，累计签到信息）
		HandlerManage.getPodiumHandler().reqSignRecord();

		// 初始化玩家兑换记录（兑换信息，福卡信息）
		HandlerManage.getAwardHandler().reqAwardList();

		// 角色登陆时，发送请求物品数据包
		HandlerManage.getItemHandler().reqAutoPushDatas((byte) 0);

		// Item containers are created once with capacities 10 and 80 and reused if they already
		// exist.
		if (EquipedItems.getInstance() == null) {
			EquipedItems.init((short) 10);
		}
		if (BagItems.getInstance() == null) {
			BagItems.init((short) 80);
		}

		HandlerManage.getMailHandler().reqMailList();

		// The guide-over popup stays hidden until setCanShowGuideOver(true) is called after
		// showGuideOverMb has built it.
		setCanShowGuideOver(false);

		MessageManager.getInstance().setCallback(this);
		Debug.i("GameController.init");
		NewhandGuide.getInstance();
		initData();

		this.addTopChatMessagesView();

		flag = FLAG_NULL;
		// Registers for hero property changes, delivered to heroPropertyUpdata.
		HeroData.getInstance().addDelegate(this);

		MessageManager.getInstance().setController(this);
	}

	public void initFlag(byte flag) {
		// Switching to the scene already active does nothing.
		if (this.flag != flag) {
			if (current != null) {
				// The old scene is detached from the tree before the new one is attached and
				// resumed.
				current.removeSelf();
			}
			switch (flag) {
			case FLAG_CITY_SQUARE:
				// City, battle, arena and duplicate reuse their getInstance singletons; first-time
				// and battle loading get a new instance from create_2.
				current = CitySquare.getInstance();
				break;
			case FLAG_BATTLE:
				current = BattleController.getInstance();
				break;
			case FLAG_ROOM:
				current = ArenaController.getInstance();
				break;
			case FLAG_DUPLICATE:
				current = DuplicateController.getInstance();
				break;
			case FLAG_FIRSTIN:
				current = FirstTimeController.create_2();
				break;
			case FLAG_BATTLE_LOADING:
				current = BattleLoadingController.create_2();
				break;
			}
			this.flag = flag;
			addChild(current);
			current.onResume();
		}
	}

	private void initData() {
		// 初始化个人聊天、血脉、七巧板、帮会、战斗最近联系人
		LastChatNames.getInstance().init();
		VipData.reqVipIntros();
		HandlerManage.getRoleHandler().reqRoleRank();
		HandlerManage.getPayHandler().reqFristPay((byte) 0);
	}

	public boolean isBattle() {
		return flag == FLAG_BATTLE;
	}

	public void jumpToCitySquare() {
		// Room scenes are quit first; other scenes switch straight to the city.
		if (flag == FLAG_ROOM) {
			ArenaController.quitRoom();
		} else if (flag == FLAG_DUPLICATE) {
			DuplicateController.quitRoom();
		}
		this.gotoController(GameController.FLAG_CITY_SQUARE);
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnLoginView();
		}
		// Returns true for every key, so all key-up events are reported as handled.
		return true;
	}

	public void reqGotoWorldBoss() {
		WaitingShow.show();
		HandlerManage.getPveHandler().reqBattleWorldBoss(1);
	}

	public void returnLoginView() {
		// The quit request is sent before the connection closes, and the welcome loader is then
		// shown on the active scene.
		sendServerQuitGame();
		NetSystem.close();
		current.show(WelcomeLoaderActivity.createActivity());
	}

	public void sendServerQuitGame() {
		HandlerManage.getLoginHandler().reqQuitGame();
	}

	public void setCanShowGuideOver(boolean can) {
		// Can only become true once showGuideOverMb has created the box, so update never shows a
		// null box.
		isShowGuideOverMb = can && guideOverMb != null;
	}

	public void showActivity(Activity act) {
		// Ignored during battle; otherwise shown on the active scene's current activity.
		if (!isBattle()) {
			current.getCurrent().show(act);
		}
	}

	public void showGuideOverMb() {
		// Builds the box once; display happens later in update when allowed.
		if (guideOverMb == null) {
			guideOverMb = MessageBox
					.createTip(Strings.getString(R.string.room_dup_guide_over));
		}
	}

	WeddingHandler weddingHandler;

	@Override
	public void update(float dt) {
		super.update(dt);
		NewhandGuide.getInstance().update(dt);
		WaitingShow.update();
		ChannelServer.channel.update(dt);
		isBattle();
		// Shown at most once per enable, and never in battle.
		if (!isBattle() && isShowGuideOverMb) {
			isShowGuideOverMb = false;
			guideOverMb.setIEventCallback(this);
			current.getCurrent().show(guideOverMb);
		}
		LevelupManage.getInstance().update();

		// 比武场界面开启，增加比武场世界界面
		if (HandlerManage.getPodiumHandler().competNoticeEnable) {
			// The flag is consumed even when no box is shown, so a notice raised during a fight is
			// dropped.
			HandlerManage.getPodiumHandler().competNoticeEnable = false;
			if (!CompetData.getInstance().isFighting && CompetNoticeMb == null) {
				// Message arguments: round name, session name (changci 1 picks the first entry),
				// and remaining entry time formatted and coloured.
				CompetNoticeMb = MessageBox.createQuery(Strings.format(
						R.string.compet_battle_notice, new Object[] {
								Strings.format(
										R.string.compet_battle_ju,
										new Object[] { Strings.getStringArray(R.array.compet_battle_num)[CompetData
												.getInstance().changNum] }),
								Strings.getStringArray(R.array.compet_changci)[CompetData
										.getInstance().changci - 1],
								Styles.getColorString(
										16750899,
										GameUtils
												.formatTime(
														CompetData
																.getInstance().enterBattleRemainTime,
														true)) }));
				CompetNoticeMb.setIEventCallback(this);
				current.getCurrent().show(CompetNoticeMb);
			}
		}

		if (weddingHandler.matchProposeNoticeEnable
				&& weddingHandler.matchProposeNoticeOption == 0) { // 玩家是邀请者
			// Unlike the competition box, this one is rebuilt each time the flag is raised while
			// the player is the inviter.
			weddingHandler.matchProposeNoticeEnable = false;
			ProposeNoticeMb = MessageBox.createQuery(
					weddingHandler.matchProposeNoticeError, true);
			ProposeNoticeMb.setIEventCallback(this);
			current.getCurrent()
					.show(ProposeNoticeMb);
		}

		if (weddingHandler.weddingCanJoyPartyEnable) {
			weddingHandler.weddingCanJoyPartyEnable = false;
			current.getCurrent().show(WeddingPartyingView.create(
					weddingHandler.weddingCanJoyPartyIsMySelf));
		}

		// 在主城且达到3级时显示公告
		if (flag == 0 && HeroData.getInstance().level > 2
				&& current instanceof CitySquare) {
			// flag 0 here is FLAG_CITY_SQUARE; the call repeats every frame while the condition
			// holds.
			NoticeView.notice(this);
		}
	}

}
