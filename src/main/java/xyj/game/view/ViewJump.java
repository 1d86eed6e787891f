/*
 * Maps a ViewFlag value to the screen it opens and returns the resulting activity, acting as one
 * entry point for in-game navigation. A jump passes two gates in order: the isCanJump switch, then
 * SystemOpenManager.checkOpen, which may queue a locked-feature tip. Past the gates, most flags
 * build a view, return the current controller to its top and show the view on it, while a few
 * switch the whole controller through GameController instead. The GameController is captured once
 * when the singleton is built, so clean() is needed before a later getInstance() picks up a new
 * one.
 */
package xyj.game.view;

import xyj.data.role.HeroData;
import xyj.game.GameController;
import xyj.game.role.autopush.AutoPushView;
import xyj.game.role.award.AwardTipBox;
import xyj.game.role.challenge.ChallengeView;
import xyj.game.role.email.EmailView;
import xyj.game.role.friend.FriendView;
import xyj.game.role.leaderboard.LeaderboardView;
import xyj.game.role.self.SelfView;
import xyj.game.role.self.sell.RoleSellView;
import xyj.game.role.skill.SkillView;
import xyj.game.role.task.TaskView;
import xyj.game.role.vip.VipView;
import xyj.game.role.wealth.WealthView;
import xyj.game.room.trustee.HuoliView;
import xyj.game.room.trustee.TrusteeView;
import xyj.game.square.MenuActivity;
import xyj.game.square.activity.ActivityView;
import xyj.game.square.auction.AuctionView;
import xyj.game.square.chat.ChatView;
import xyj.game.square.fristpay.FristPayView;
import xyj.game.square.guild.GuildListView;
import xyj.game.square.guild.GuildView;
import xyj.game.square.jhm.JHMDuiHuanView;
import xyj.game.square.mall.MallView;
import xyj.game.square.mall.lattery.LotteryView;
import xyj.game.square.match.MatchView;
import xyj.game.square.menu.TopMenuBtns;
import xyj.game.square.onlinegift.OnlineGiftView;
import xyj.game.square.pet.PetJiuGuanView;
import xyj.game.square.pet.PetMainView;
import xyj.game.square.set.SettingView;
import xyj.game.square.sign.SignView;
import xyj.game.square.smithy.DujinView;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.topview.stamina.StaminaActivity;
import xyj.game.square.towerin.TowerInView;
import xyj.game.square.ttower.TTowerView;
import xyj.net.handler.HandlerManage;
import xyj.service.channel.ChannelServer;
import xyj.window.Activity;
import xyj.window.Controller;
import xyj.window.LoadActivity;

/**
 * 界面跳转 根据ViewFlag去控制
 * 
 */
public class ViewJump {
	
	/**
	 * Lazily created singleton; clean() drops it so the next getInstance() builds a fresh one with
	 * isCanJump reset to true.
	 */
	private static ViewJump instance;
	
	private GameController gameController;
	
	/**
	 * Navigation switch; while false, jumpView returns null at once, before the open check, so no
	 * locked tip is shown either.
	 */
	private boolean isCanJump;
	
	private ViewJump() {
		gameController = GameController.getInstance();
		isCanJump = true;
	}

	public static ViewJump getInstance() {
		if (instance == null) {
			instance = new ViewJump();
		}
		return instance;
	}
	
	public void clean() {
		instance = null;
	}
	
	public boolean isCanJump() {
		return isCanJump;
	}
	
	/**
	 * Returns the activity that was shown, or null when a gate blocks the jump, when the flag only
	 * switches controller, or when its case builds nothing. Example: flag 3 (FLAG_SMITHY_INLAY),
	 * open and with jumping allowed, creates SmithyView with argument 2, calls backToTop and shows
	 * it.
	 */
	public Activity jumpView(int viewFlag) {
		Activity activity = null;
		if (!isCanJump) {
			return activity;
		}
		// Read before the switch; the controller-switching cases use it only when no switch is
		// needed.
		Controller nowController = gameController.getCurrentController();
		// Unknown flags pass this check because checkOpen treats a missing entry as open; a locked
		// flag shows its tip and returns null.
		if (SystemOpenManager.getInstance().checkOpen(viewFlag) == false) {
			return activity;
		}
		switch (viewFlag) {
		case ViewFlag.FLAG_ARENA: {// 校场
			// Switches to controller 2 unless it is already current, in which case the current one
			// only goes back to its top; FLAG_DUP and FLAG_CITYSQUARE follow the same pattern with
			// 3 and 0. These branches leave activity null.
			if (gameController.getFlag() != 2) {
				gameController.gotoController((byte) 2);
			} else {
				nowController.backToTop();
			}
		}
			break;
		case ViewFlag.FLAG_SMITHY_STRENGTH: {// 装备强化
			// The SmithyView argument does not follow flag order: strength 0, append 1, inlay 2,
			// melting 3, extend 4.
			activity = SmithyView.create((byte) 0);
			// Each view case calls backToTop before show, so the view is shown after the
			// controller has been returned to its top.
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SMITHY_INLAY: {// 装备镶嵌
			activity = SmithyView.create((byte) 2);
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SMITHY_APPEND: {// 装备附加
			activity = SmithyView.create((byte) 1);
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SMITHY_MELTING: {// 装备熔炼
			activity = SmithyView.create((byte) 3);
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SMITHY_EXTEND: {// 装备升阶
			activity = SmithyView.create((byte) 4);
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SMITHY_DUJIN: {// 装备洗练
			activity = DujinView.createActivity();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SKILL: {// 技能
			activity = SkillView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_TASK: {// 任务
			activity = TaskView.createActivity();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		// The jiuguan, kapai, photos, LBS, talent, card collection and xianjie cases do nothing,
		// so jumpView returns null for them after passing the open check.
		case ViewFlag.FLAG_PET_JIUGUAN: {// 酒馆
		}
			break;
		// The pet handler's getPmd result picks the view: PetMainView when it is non-null,
		// otherwise PetJiuGuanView, the same view FLAG_LIANYAOHU opens. Here backToTop runs before
		// the view is created.
		case ViewFlag.FLAG_PET: {// 宠物
			nowController.backToTop();
			if (HandlerManage.getPetHandler().getPmd() != null) {
				activity = PetMainView.create_2();
			} else {
				activity = PetJiuGuanView.create_2();
			}
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_FRIENDS: {// 好友
			activity = FriendView.createActivity();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_GUILD: {// 帮派
			// HeroData.isHasSociaty decides between the guild's own view and the guild list, which
			// is created with a null argument.
			HeroData heroData = HeroData.getInstance();
			boolean hasSocity = heroData.isHasSociaty();
			if (hasSocity) {
				activity = GuildView.create_2();
			} else {
				activity = GuildListView.create(null);
			}
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_TTOWER_INNER: {// 通天塔
			activity = TowerInView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_LIANHUN: {// 炼魂
			// FLAG_LIANHUN opens TTowerView, while FLAG_TTOWER_INNER above opens TowerInView.
			activity = TTowerView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_KAPAI: { // 卡牌
		}
			break;
		case ViewFlag.FLAG_VIP: { // vip
			activity = VipView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_WEALTH: { // 宝藏
			activity = WealthView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_LEADERBOARD: { // 排行版
			activity = LeaderboardView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SIGN: { // 签到
			activity = SignView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_PHOTOS: { // 留影
		}
			break;
		case ViewFlag.FLAG_LBS: {
		}
			break;
		case ViewFlag.FLAG_CHAT: { // 聊天
			activity = ChatView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_CHOUJIANG: {
			activity = LotteryView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_TILI: { // 体力
			activity = StaminaActivity.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_TUI_SONG: { // 推送
			activity = AutoPushView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_SKILL_TIANFU: {
		}
			break;
		case ViewFlag.FLAG_KAPAI_SHOUCANG: { // 卡牌收藏
		}
			break;
		case ViewFlag.FLAG_LIANYAOHU: { // 炼妖葫
			activity = PetJiuGuanView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_BAG: { // 背包
			activity = SelfView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_EMAIL: { // 邮件
			activity = EmailView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_MALL: { // 商城
			activity = MallView.createInstance();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_PAY: { // 充值
			nowController.backToTop();
			// ChannelServer.channel builds the pay screen from the controller after backToTop; no
			// show call is made here, and whatever gotoPayView returns becomes the result.
			activity = ChannelServer.channel.gotoPayView(nowController);
		}
			break;
		case ViewFlag.FLAG_SET: { // 游戏设置
			activity = SettingView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_ACTIVITY: { // 活动
			activity = ActivityView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_AWARD: { // 领奖
			activity = AwardTipBox.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_DUP: { // 副本
			if (gameController.getFlag() != 3) {
				gameController.gotoController((byte) 3);
			} else {
				nowController.backToTop();
			}
		}
			break;
		// Leaving another controller goes through jumpToCitySquare rather than
		// gotoController((byte) 0).
		case ViewFlag.FLAG_CITYSQUARE: { // 主城
			if (gameController.getFlag() != 0) {
				gameController.jumpToCitySquare();
			} else {
				nowController.backToTop();
			}
		}
			break;
		case ViewFlag.FLAG_MENU: { // 菜单
			activity = MenuActivity.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_AUCTION: { // 拍卖行
			activity = AuctionView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_XIANJIE: {// 仙界(排行榜)
		}
			break;
		case ViewFlag.FLAG_YUELAO: {// 月老
			activity = MatchView.createActivity();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_ONLINEGIFT: {// 在线礼包
			// TopMenuBtns.canGet is read at jump time and handed to the new view.
			activity = OnlineGiftView.create(TopMenuBtns.canGet);
			nowController.backToTop();
			nowController.show(activity);
		}
			break;		
		case ViewFlag.FLAG_SELL: {// 绝卖
			activity = RoleSellView.createView();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;		
		case ViewFlag.FLAG_LEITAI: {// 擂台赛
			activity = ChallengeView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_JHM: {// 激活码
			activity = JHMDuiHuanView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_TRUSTEE: {// 托管
			activity = TrusteeView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_HUOLI: {
			activity = HuoliView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		case ViewFlag.FLAG_FRIST_PAY: {// 首充
			activity = FristPayView.create_2();
			nowController.backToTop();
			nowController.show(activity);
		}
			break;
		
		}
		// A LoadActivity is swapped for the activity from its getLoadActivity, so callers receive
		// that instead of the object that was shown.
		if (activity != null && activity instanceof LoadActivity) {
			activity = ((LoadActivity) activity).getLoadActivity();
		}
		return activity;
	}
	
	public void jumpView(int viewFlag, Object ... args) {
		
	}
	
	/**
	 * Set to false to make every jumpView call return null with no checks or messages until it is
	 * set back to true.
	 */
	public void setCanJump(boolean isCanJump) {
		this.isCanJump = isCanJump;
	}
}
