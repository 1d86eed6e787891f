package xyj.game.view;

/**
 * 界面的唯一标示，用于记录和跳转
 * 
 */
public class ViewFlag {
	
	/**
	 * Not listed in the open table, so checkOpen treats it as open, and ViewJump has no case for
	 * it.
	 */
	public static final byte FLAG_NULL = -1; // 空

	public static final byte FLAG_ARENA = 1; // 校场

	/**
	 * SmithyView tab indexes do not follow flag order: strength 0, append 1, inlay 2, melting 3,
	 * extend 4.
	 */
	public static final byte FLAG_SMITHY_STRENGTH = 2; // 装备强化
	public static final byte FLAG_SMITHY_INLAY = 3; // 装备镶嵌
	public static final byte FLAG_SMITHY_APPEND = 4; // 装备附加
	public static final byte FLAG_SMITHY_MELTING = 5; // 装备熔炼
	public static final byte FLAG_SMITHY_EXTEND = 6; // 装备升阶
	public static final byte FLAG_SMITHY_DUJIN = 7; // 装备洗炼

	public static final byte FLAG_SKILL = 8; // 技能
	
	public static final byte FLAG_TASK = 9; // 任务

	public static final byte FLAG_PET_JIUGUAN = 10; // 酒馆
	/**
	 * Depending on the hero's pet data, this opens either the pet main view or the tavern view.
	 */
	public static final byte FLAG_PET = 11; // 宠物背包（伙伴列表）

	public static final byte FLAG_FRIENDS = 12; // 好友
	public static final byte FLAG_GUILD = 13; // 帮派
	public static final byte FLAG_TTOWER_INNER = 14; // 通天塔（天梯挑战）
	public static final byte FLAG_LIANHUN = 15; // 炼魂(强化)
	public static final byte FLAG_KAPAI = 16; // 卡牌
	public static final byte FLAG_VIP = 17; // Vip
	public static final byte FLAG_WEALTH = 18; // 宝藏(vip礼包)
	public static final byte FLAG_LEADERBOARD = 19; // 排行版
	public static final byte FLAG_SIGN = 20; // 签到
	public static final byte FLAG_PHOTOS = 21; // 留影
	public static final byte FLAG_LBS = 22; // 地图聊天
	public static final byte FLAG_CHAT = 23; // 聊天
	public static final byte FLAG_CHOUJIANG = 24; // 抽奖(寻宝)
	public static final byte FLAG_TILI = 25; // 体力
	public static final byte FLAG_TUI_SONG = 26; // 自动推送
	public static final byte FLAG_SKILL_TIANFU = 27; // 技能天赋
	public static final byte FLAG_KAPAI_SHOUCANG = 28; // 卡牌收藏
	public static final byte FLAG_LIANYAOHU = 29; // 炼妖葫(生产)
	public static final byte FLAG_BAG = 30; // 背包
	public static final byte FLAG_EMAIL = 31; // 邮件
	public static final byte FLAG_MALL = 32; // 商城
	public static final byte FLAG_PAY = 33; // 充值
	public static final byte FLAG_SET = 34; // 设置
	/**
	 * checkOpen always rejects this flag, whatever the open table says.
	 */
	public static final byte FLAG_ACTIVITY = 35; // 活动
	public static final byte FLAG_AWARD = 36; // 领奖
	public static final byte FLAG_DUP = 37; // 副本
	public static final byte FLAG_CITYSQUARE = 38; // 游戏大厅
	public static final byte FLAG_MENU = 39; // 菜单
	public static final byte FLAG_XIANJIE = 40; // 仙界(排行榜)
	public static final byte FLAG_AUCTION = 41; // 拍卖行
	
	public static final byte FLAG_YUELAO = 42; // 月老(联盟)
	public static final byte FLAG_ONLINEGIFT = 43; // 领取在线奖励
	public static final byte FLAG_SELL = 44; // 绝卖
	public static final byte FLAG_LEITAI = 45; // 擂台赛
	public static final byte FLAG_JHM = 46; // 激活码
	public static final byte FLAG_TRUSTEE = 47; // 托管
	public static final byte FLAG_HUOLI = 48;
	public static final byte FLAG_FRIST_PAY = 49; // 首充
}
