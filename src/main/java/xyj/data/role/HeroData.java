/*
 * Holds the logged-in player's profile as one shared instance, reached through getInstance() and
 * dropped by clean(). setData fills every field from a full login packet in a fixed wire order.
 * updateProperty later patches only the fields whose TProperty bits are set in a leading int mask.
 * Each patched field triggers a callback to every registered IHeroDelegate with that bit, so UI
 * listeners can refresh just that value. Other classes, such as RoleTipVo, read the public fields
 * directly, so those fields hold whatever the last setData or updateProperty call wrote.
 */
package xyj.data.role;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.citysuqare.RDetData;
import xyj.data.item.EquipedItems;
import xyj.data.rank.RankVos;
import xyj.data.role.avatar.SelfAvatar;
import xyj.data.room.RoomConfig;
import xyj.resource.avatar.AvatarDownloadBin;
import xyj.service.TalkingDataServerBase;
import xyj.service.channel.ChannelServer;

/**
 * 主人翁
 */
public class HeroData {
	
	public static byte CREATE_DUILD_LEVEL = 15;
	public static final byte OPEN_SKILL_TIANFU_LEVEL = 19;
	public static final short MAX_LEVEL = 50;
	public static final byte GENDER_MAN = 0x00; // 男
	public static final byte GENDER_WOMAN = 0x01; // 女
	public static final byte MAX_VIP_LEVEL = 9;	
	public static final byte UPLOAD_PHOTO_LEVEL = 14; 	
	//-----------------------------------------------------------------------------------
	private static HeroData hero;
	
	public int id; // 玩家ID
	
	public String name; // 玩家名字
	
	public byte gender; // 性别

	public short level; // 等级

	public String simpleArea; // 地域
	public String guildName; // 帮派名
	public int fighting; // 战斗力
	public int ranking; // 玩家排名
	public byte winRate; // 胜利率

	public int exp; // 当前经验值 
	
	public int maxExp; // 下一级经验值

	public int attack; // 攻击力
	
	public int defense; // 防御力
	
	public short agility; // 敏捷
	
	public short luck; // 幸运
	
	public short hurt; // 伤害

	public short armor; // 护甲
	
	public short cirt; // 暴击

	public int life; // 生命值
	
	public short ignoreDefAtt; // 会心阶段属性
	public short ignoreDefAttDam; // 会心伤害属性
	
	public short bisha; // 必杀阶段属性
	
	public short ias; // 攻击速度阶段属性
	
    public int tili; // 体力
	
	public int tiliMax; // 体力上限
	
	public int gold; // 元宝
	public int silver; // 礼金
	public int integral; // 积分
	
	public int copper; // 铜币

	public int shengwang; // 声望
	public int zhanhun; // 战魂
	
	public int shenshi; // 神石
	// 剩余抽奖次数
	public short lotteryCount;
	// 剩余增加一次攻击力技能的次数
	public  byte addAttackSkillCount;
	// 剩余可以回血技能的次数
	public byte addHPSkillCount;
	// 剩余可以增加攻击力技能的次数
	public byte addPowerSkillCount;

	/**
	 * Replaced by a new EquipData on every setData call and stays null until the first one, so
	 * setEquipDataKey needs setData to have run first.
	 */
	public EquipData		 equip; // 装备列表

	public AvatarDownloadBin smallAvatar; 
	
	public RDetData rDetData; 
	
	public boolean 	isVip; // vip标志
	
	public boolean 	isSetBagPassword; //是否设置过背包密码
	
	public byte 	vipLevel; // VIP等级
	public short 	setState; // 精彩活动、玩法、每日福利设置情况
	// marryStatus
	// 0表示未婚无订婚 1表示已订婚 2表示已经结婚 3表示在申请离婚过程里
	public byte marryStatus;

	public short tiliBuyPrice; // 体力购买价格

	public short tiliBuyValue; // 体力购买数量
	public int	talentPoint; // 天赋点
	
	public int battlePoint; // 战绩
	public int highestBattlePoint; // 最高战绩
	
	private HeroData() {
	}
	
	/**
	 * Listeners notified by delegate(); an ArrayList allows duplicates, so a listener added twice
	 * is called twice for each change.
	 */
	private  ArrayList<IHeroDelegate> delegates = new ArrayList<IHeroDelegate>();
	
	/**
	 * Calls each listener in registration order with the single TProperty bit that changed, never
	 * with a combined mask.
	 */
	private void delegate(int pos){
		for (int i = 0; i < delegates.size(); i++) {
			delegates.get(i).heroPropertyUpdata(pos);
		}
	}
	
	/**
	 * Creates the instance lazily on first use, and again after clean() has set the static
	 * reference back to null.
	 */
	public static HeroData getInstance() {
		if (hero == null) {
			hero = new HeroData();
		}
		return hero;
	}
	
	public void addDelegate (IHeroDelegate iHeroDelegate){
		delegates.add(iHeroDelegate);
	}
	
	/**
	 * Destroys the self avatar, drops all listeners and clears the static reference, so the next
	 * getInstance() returns an empty object with default field values. Callers that still hold the
	 * old object keep seeing its stale fields.
	 */
	public void clean() {
		SelfAvatar.getInstance().destroy();
		delegates.clear();
		hero = null;
	}
	
	/**
	 * True when the guild name is non-empty; guildName is only assigned by setData, so calling
	 * this before setData throws a NullPointerException.
	 */
	public boolean isHasSociaty(){
		return !guildName.equals("");
	}

	/**
	 * Removes only the first matching registration.
	 */
	public void removeDelegate (IHeroDelegate iHeroDelegate){
		delegates.remove(iHeroDelegate);
	}
	
	/**
	 * Reads the full profile; apart from id, which comes from the packet header, fields are
	 * decoded one after another, so this order must match the server's layout exactly. A misplaced
	 * read shifts every field after it.
	 */
	public void setData(Packet packet) {

		id = packet.getId();
		
		name = packet.decodeString();
		level = packet.decodeShort();
		gender = packet.decodeByte();
		simpleArea = packet.decodeString();
		fighting = packet.decodeInt();
		ranking = packet.decodeInt();
		winRate = packet.decodeByte();

		exp = packet.decodeInt();
		maxExp = packet.decodeInt();
		//满级经验值改变
		if(level == 50)
		{
			// At level 50, exp is bumped by one and maxExp set to it, so the bar reads full: a
			// decoded exp of 9999 becomes exp 10000 and maxExp 10000.
			exp++;
			maxExp = exp;
		}

		// Runs after the level-50 step; a server value of 0 becomes 1.
		if(maxExp == 0)
			maxExp = 1;

		attack = packet.decodeInt();
		defense = packet.decodeInt();
		agility = packet.decodeShort();
		luck = packet.decodeShort();
		hurt = packet.decodeShort();
		armor = packet.decodeShort();
		cirt = packet.decodeShort();
		life = packet.decodeInt();
		ignoreDefAtt = packet.decodeShort();
		bisha = packet.decodeShort();
		ias = packet.decodeShort();
		
		tili = packet.decodeInt();
		tiliMax = packet.decodeInt();
		 
		gold = packet.decodeInt();
		silver = packet.decodeInt();
		integral = packet.decodeInt();
		copper = packet.decodeInt();

		guildName = packet.decodeString();

		// EquipData consumes its own section of the packet here, so the fields decoded after it
		// depend on it reading exactly that section.
		equip = new EquipData(packet);

		isVip = packet.decodeBoolean();
		vipLevel = packet.decodeByte();
		setState = packet.decodeShort();
		
		// Writes a static flag on RoomConfig, not a field of this object.
		RoomConfig.openLocalOrInterService= packet.decodeBoolean();

		isSetBagPassword = packet.decodeBoolean();
		/** 婚姻状态 */
		marryStatus = packet.decodeByte();
		
		/** 体力购买 */
		tiliBuyPrice = packet.decodeShort();
		tiliBuyValue = packet.decodeShort();
		
		shengwang = packet.decodeInt();
		zhanhun = packet.decodeInt();
		
		//战绩相关字段		
		battlePoint = packet.decodeInt();
		talentPoint = packet.decodeInt();
		highestBattlePoint = packet.decodeInt();
		
		shenshi = packet.decodeInt();
	
		// 剩余抽奖次数
		lotteryCount = packet.decodeShort();
		// 剩余增加一次攻击力技能的次数
		addAttackSkillCount = packet.decodeByte();
		addHPSkillCount = packet.decodeByte();
		addPowerSkillCount = packet.decodeByte();
		
		// 请求服务器信息
		ChannelServer.channel.passServerInfo();
		
		// Runs last, after the server-info request above, once every field is decoded; setData
		// itself notifies no delegate.
		TalkingDataServerBase.getInstance().upgrade();
	}

	/**
	 * Stores the new key for the slot, then has EquipedItems update the avatar for that same slot.
	 */
	public void setEquipDataKey(byte pos,String equipMain){
		equip.setEquipKey(pos, equipMain);
		EquipedItems.getInstance().equipChangeAvatar(pos);
	}
	/**
	 * 设置接受 到的r_det数据
	 * @param pack
	 */
	public void setRDetData(Packet pack){
		// Replaces any earlier RDetData with one decoded from this packet.
		this.rDetData = new RDetData(pack);
	}
	
	/**
	 * 修改数值 
	 * 
	 * @param packet
	 */
	public void updateProperty(Packet packet) {
		// Each set bit in this mask means one value follows in the packet; unset bits contribute
		// no bytes.
		int heroProperties = packet.decodeInt(); // 修改的属性

		// The checks run in ascending bit order and each reads its value at once, so the server
		// must write values in that same order. Example: mask 9 (FIGHT 1 | EXP 8) reads an int for
		// fighting, then an int for exp.
		if ((TProperty.FIGHT.POS & heroProperties) == TProperty.FIGHT.POS) {
			fighting = packet.decodeInt();
			Debug.i("HeroData.修改战斗力=" + fighting);
			delegate(TProperty.FIGHT.POS);
		}

		if ((TProperty.SHENGLV.POS & heroProperties) == TProperty.SHENGLV.POS) {
			winRate = packet.decodeByte();
			Debug.i("HeroData.修改胜率"+winRate);
			delegate(TProperty.SHENGLV.POS);
		}

		// LEVEL carries two values, the new level as a short and then the next level's exp as an
		// int.
		if ((TProperty.LEVEL.POS & heroProperties) == TProperty.LEVEL.POS) {
			level = packet.decodeShort();

			Debug.i("HeroData.修改等级"+level);
			// Same rule as in setData: a received 0 becomes 1.
			maxExp = packet.decodeInt();
			if(maxExp == 0)
				maxExp = 1;
			
			delegate(TProperty.LEVEL.POS);
			// Called after the level listeners have been notified.
			TalkingDataServerBase.getInstance().upgrade();

			Debug.i("HeroData.修改下一级经验值"+maxExp);
		}

		// Uses the level field, so when LEVEL and EXP arrive in one packet, the level-50 check
		// sees the new level, because LEVEL was handled first.
		if ((TProperty.EXP.POS & heroProperties) == TProperty.EXP.POS) {
			exp = packet.decodeInt();

			//满级经验值改变
			if(level == 50)
			{
				// Same full-bar rule as in setData, for example 500 becomes exp 501 and maxExp
				// 501; this branch has no zero guard afterward.
				exp++;
				maxExp = exp;
			}
			Debug.i("HeroData.修改经验"+exp);
			delegate(TProperty.EXP.POS);

		}
		
		if ((TProperty.LOTTERY.POS & heroProperties) == TProperty.LOTTERY.POS) {
			lotteryCount = packet.decodeShort();

			Debug.i("HeroData.抽奖剩余次数"+lotteryCount);
			delegate(TProperty.LOTTERY.POS);
		}

		if ((TProperty.TILI.POS & heroProperties) == TProperty.TILI.POS) {
			tili = packet.decodeInt();

			Debug.i("HeroData.修改体力"+tili);
			delegate(TProperty.TILI.POS);
		}
		if ((TProperty.ATTACK.POS & heroProperties) == TProperty.ATTACK.POS) {
			attack = packet.decodeInt();

			Debug.i("HeroData.修改攻击力"+attack);
			delegate(TProperty.ATTACK.POS);
		}
		if ((TProperty.DEFENSE.POS & heroProperties) == TProperty.DEFENSE.POS) {
			defense = packet.decodeInt();

			Debug.i("HeroData.修改防御力"+defense);
			delegate(TProperty.DEFENSE.POS);
		}
		if ((TProperty.AGILITY.POS & heroProperties) == TProperty.AGILITY.POS) {
			agility = packet.decodeShort();

			Debug.i("HeroData.修改敏捷"+agility);
			delegate(TProperty.AGILITY.POS);
		}
		if ((TProperty.LUCK.POS & heroProperties) == TProperty.LUCK.POS) {
			luck = packet.decodeShort();

			System.out.println("HeroData.修改幸运"+luck);
			delegate(TProperty.LUCK.POS);
		}
		if ((TProperty.HURT.POS & heroProperties) == TProperty.HURT.POS) {
			hurt = packet.decodeShort();

			Debug.i("HeroData.修改伤害"+hurt);
			delegate(TProperty.HURT.POS);
		}
		if ((TProperty.ARMOR.POS & heroProperties) == TProperty.ARMOR.POS) {
			armor = packet.decodeShort();

			Debug.i("HeroData.护甲"+armor);
			delegate(TProperty.ARMOR.POS);
		}
		if ((TProperty.CRIT.POS & heroProperties) == TProperty.CRIT.POS) {
			cirt = packet.decodeShort();

			Debug.i("HeroData.暴击"+cirt);
			delegate(TProperty.CRIT.POS);
		}
		if ((TProperty.LIFE.POS & heroProperties) == TProperty.LIFE.POS) {
			life = packet.decodeInt();

			Debug.i("HeroData.修改生命"+life);
			delegate(TProperty.LIFE.POS);
		}
		if ((TProperty.KNOWING.POS & heroProperties) == TProperty.KNOWING.POS) {
			ignoreDefAtt = packet.decodeShort();

			Debug.i("HeroData.修改会心"+ignoreDefAtt);
			delegate(TProperty.KNOWING.POS);
		}

		if ((TProperty.BISHA.POS & heroProperties) == TProperty.BISHA.POS) {
			bisha = packet.decodeShort();
			Debug.i("HeroData.修改必杀"+bisha);
			delegate(TProperty.BISHA.POS);
		}

		if ((TProperty.ATTACK_SPEED.POS & heroProperties) == TProperty.ATTACK_SPEED.POS) {
			ias = packet.decodeShort();
			Debug.i("HeroData.修改攻速"+ias);
			delegate(TProperty.ATTACK_SPEED.POS);
		}

		if ((TProperty.COPPER.POS & heroProperties) == TProperty.COPPER.POS) {
			copper = packet.decodeInt();
			Debug.i("HeroData.修改铜币"+copper);
			delegate(TProperty.COPPER.POS);
		}

		if ((TProperty.GOLD.POS & heroProperties) == TProperty.GOLD.POS) {
			gold = packet.decodeInt();
			Debug.i("HeroData.修改元宝"+gold);
			delegate(TProperty.GOLD.POS);
		}

		if ((TProperty.INTEGRAL.POS & heroProperties) == TProperty.INTEGRAL.POS) {
			integral = packet.decodeInt();

			Debug.i("HeroData.修改积分"+integral);
			delegate(TProperty.INTEGRAL.POS);
		}

		if ((TProperty.SILVER.POS & heroProperties) == TProperty.SILVER.POS) {
			silver = packet.decodeInt();

			Debug.i("HeroData.修改礼金"+silver);
			delegate(TProperty.SILVER.POS);
		}

		if ((TProperty.SHENSHI.POS & heroProperties) == TProperty.SHENSHI.POS) {
			shenshi = packet.decodeInt();

			Debug.i("HeroData.修改神石"+shenshi);
			delegate(TProperty.SHENSHI.POS);
		}

		if ((TProperty.ADDSKILL.POS & heroProperties) == TProperty.ADDSKILL.POS)
		{
			// 剩余增加一次攻击力技能的次数
			addAttackSkillCount = packet.decodeByte();
			Debug.i("HeroData.修改增加一次攻击"+addAttackSkillCount);
			delegate(TProperty.ADDSKILL.POS);
		}

		if ((TProperty.HPSKILL.POS & heroProperties) == TProperty.HPSKILL.POS)
		{
			// 剩余可以回血技能的次数
			addHPSkillCount = packet.decodeByte();
			Debug.i("HeroData.修改回血技能次数"+addHPSkillCount);
			delegate(TProperty.HPSKILL.POS);
		}

		if ((TProperty.POWERSKILL.POS & heroProperties) == TProperty.POWERSKILL.POS)
		{
			// 剩余可以增加攻击力技能的次数
			addPowerSkillCount = packet.decodeByte();
			Debug.i("HeroData.修改增加攻击力技能次数"+addPowerSkillCount);
			delegate(TProperty.POWERSKILL.POS);
		}

		/* VIP修改*/
		if ((TProperty.VIP.POS & heroProperties) == TProperty.VIP.POS)
		{
			// VIP carries two values under one bit: the flag, then the level byte.
			isVip = packet.decodeBoolean();
			 
			vipLevel = packet.decodeByte();

			Debug.i("HeroData.修改vip"+isVip+" vip等级="+vipLevel);
			delegate(TProperty.VIP.POS);
		}
		
		/** 声望 */
		if ((TProperty.PRESTIGE.POS & heroProperties) == TProperty.PRESTIGE.POS) {
			shengwang = packet.decodeInt();

			Debug.i("HeroData.修改声望"+shengwang);
			delegate(TProperty.PRESTIGE.POS);
		}
		
		/** 战魂 */
		if ((TProperty.ZHANHUN.POS & heroProperties) == TProperty.ZHANHUN.POS) {
			zhanhun = packet.decodeInt();

			Debug.i("HeroData.修改战魂"+zhanhun);
			delegate(TProperty.ZHANHUN.POS);
		}
		
		/** 战绩 */
		if ((TProperty.BATTLE_POINT.POS & heroProperties) == TProperty.BATTLE_POINT.POS) {
			battlePoint = packet.decodeInt();

			Debug.i("HeroData.修改战绩"+battlePoint);
			delegate(TProperty.BATTLE_POINT.POS);
		}
		
		/** 天赋点 */
		if ((TProperty.TALENT_POINT.POS & heroProperties) == TProperty.TALENT_POINT.POS) {
			talentPoint = packet.decodeInt();

			Debug.i("HeroData.修改天赋点"+talentPoint);
			delegate(TProperty.TALENT_POINT.POS);
		}
		
		/** 最高战绩 */
		if ((TProperty.HIGHEST_BATTLE_POINT.POS & heroProperties) == TProperty.HIGHEST_BATTLE_POINT.POS) {
			highestBattlePoint = packet.decodeInt();

			Debug.i("HeroData.修改最高战绩"+highestBattlePoint);
			
			// Rank data is reinitialised before the listeners hear about the new highest battle
			// point.
			RankVos.getInstance().initVos();
			
			delegate(TProperty.HIGHEST_BATTLE_POINT.POS);
		}
	}
}
