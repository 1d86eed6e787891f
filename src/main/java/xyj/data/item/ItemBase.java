/*
 * Holds the client-side record of a single inventory item and its item-type constants. The Packet
 * constructor reads the fields in a fixed order, and some fields are read only when the main type
 * (ptype) and subtype already decoded say they exist. The type predicates (isCanDress, isCanInlay,
 * isCanStrength, isWeapon, getStoneType) steer both that decoding and the later display logic.
 * Display helpers build the inlay text from the hero's level and VIP level, and build icon and
 * equip keys that carry a strength-level suffix for weapons. The DownloadImage in di is replaced
 * whenever the icon changes.
 */
package xyj.data.item;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;

import xyj.data.role.EquipData;
import xyj.data.role.HeroData;
import xyj.resource.Strings;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * 物品基类
 */
public class ItemBase {
	/**镶嵌孔可以镶嵌圣石*/
	public static final short INLAY_0 = 0;
	/**镶嵌孔可以镶嵌圣石*/
	public static final short INLAY_1 = 1;
	/**镶嵌孔可以镶嵌圣石*/
	public static final short INLAY_2 = 2;
	/**镶嵌孔可以镶嵌圣石*/
	public static final short INLAY_3 = 3;
	/**镶嵌孔只开启，但未镶嵌圣石*/
	public static final short INLAY_4 = 4;
	/**镶嵌孔只开启，但未镶嵌圣石*/
	public static final short INLAY_5 = 5;
	/**镶嵌孔只开启，但未镶嵌圣石*/
	public static final short INLAY_6 = 6;
	/**镶嵌孔只开启，但未镶嵌圣石*/
	public static final short INLAY_7 = 7;
	/**镶嵌孔未开启*/
	public static final short INLAY_8 = 8;
	
	// 装备品质
	/** 1阶白 */
	public static final byte EQUIP_QUALITY_FIRST = 1;
	/** 2阶绿 */
	public static final byte EQUIP_QUALITY_SECOND = 2;
	/** 3阶蓝 */
	public static final byte EQUIP_QUALITY_THIRD = 3;
	/** 4阶紫 */
	public static final byte EQUIP_QUALITY_FOURTH = 4;
	/** 5阶橙 */
	public static final byte EQUIP_QUALITY_FIFTH = 5;
	
	// 主类型
	/** 碎片 */
	public static final byte MAIN_TYPE_FRAGMENT = 1;
	/** 装备 */
	public static final byte MAIN_TYPE_EQUIP = 2;
	/** 副装备 */
	public static final byte MAIN_SHIELD_EQUIP = 3;
	/** 强化校准 */
	public static final byte MAIN_TYPE_STRENGTH = 4;
	/** 功能道具 */
	public static final byte ITEM_FUNCTION = 5;
	/** 任务道具 */
	public static final byte ITEM_TASK = 6;
	/** 礼包*/
	public static final byte ITEM_GIFT = 7;
	/** 其他道具*/
	public static final byte ITEM_OTHER = 8;
	
	/**装备--武器*/
	public static final byte EQUIP_WEAPON = 1;
	/**装备--头盔*/
	public static final byte EQUIP_HELMET = 2;
	/**装备--盔甲*/
	public static final byte EQUIP_CLOTHES = 3;
	/**
	 * Equipment subtypes only have meaning when ptype is MAIN_TYPE_EQUIP; fragment items reuse
	 * some of the same numbers for other slots, so FRAGMENT_WEAPON is 5 while EQUIP_WEAPON is 1.
	 */
	public static final byte EQUIP_NECKLACE = 4;
	public static final byte EQUIP_RING = 5;
	public static final byte EQUIP_FASHION_DRESS = 6;
	public static final byte EQUIP_TESHU = 7;
	public static final byte EQUIP_CLOAK = 8;
	public static final byte EQUIP_HALO = 9;
	
	/** 碎片--武器碎片 */
	public static final byte FRAGMENT_WEAPON = 5;
	/** 碎片--饰品碎片 */
	public static final byte FRAGMENT_NECKLACE = 4;
	/** 碎片--戒指碎片 */
	public static final byte FRAGMENT_RING = 6;
	/** 碎片--衣服碎片 */
	public static final byte FRAGMENT_CLOTHES = 7;
	/** 碎片--头盔碎片 */
	public static final byte FRAGMENT_HELMET = 9;
	/** 碎片--披肩碎片 */
	public static final byte FRAGMENT_CLOAK = 8;
	
	/**副装备(天使)*/
	public static final int SHIELD_EQUIP_TIANSHI = 1;
	/**副装备(盾牌)*/
	public static final int SHIELD_EQUIP_DUNPAI = 2;
	
	
	/** 功能道具--活力 */
	public static final byte FUNCTION_HUOLI = 3;

	/** 石头--强化石 */
	public static final byte STONE_STRENGTH = 1;
	/** 石头--召唤石 */
	public static final byte STONE_INLAY = 2;
	/** 石头--升级石 */
	public static final byte STONE_APPEND = 3;
	/** 石头--锻炉 */
	public static final byte STONE_PUNCH = 4;
	/** 石头--魔法石 */
	public static final byte STONE_MAGIC = 5;
	/** 石头--镀金石 */
	public static final byte STONE_DUJIN = 6;
	/** 石头--魂石 */
	public static final byte STONE_SOUL = 7;
	/** 石头--幸运石 */
	public static final byte STONE_LUCKY = 88;

	// 装备强化石附加类型
	/** 强化石附加攻击 */
	public static final byte STONE_APPEND_ATTACK = 1;
	/** 强化石附加防御 */
	public static final byte STONE_APPEND_DEFENSE = 2;
	/** 强化石附加速度 */
	public static final byte STONE_APPEND_QUICK = 3;
	/** 强化石附加幸运 */
	public static final byte STONE_APPEND_LUCK = 4;

	/**购买-金钱方式*/
	public static final byte PAY_GOLD = 1;
	/**购买-银币方式*/
	public static final byte PAY_YINBI = 2;
	/**购买-铜币方式*/
	public static final byte PAY_TONGBI = 3;
	/**购买-声望方式*/
	public static final byte PAY_SHENGWANG = 4;

	/**封印最多可镶嵌1级召唤石等级限制*/
	public static final byte SEAL_HOLD_LEVEL_1 = 10;
	/**封印可镶嵌2级召唤石等级限制*/
	public static final byte SEAL_HOLD_LEVEL_2 = 20;
	
	/** 购买类型--按次购买*/
	public static final byte BUY_TYPE_NUM = 0;
	/** 购买类型--按周购买*/
	public static final byte BUY_TYPE_WEEK = 1;
	/** 购买类型--按月购买*/
	public static final byte BUY_TYPE_MONTH = 2;
	/** 购买类型--永久*/
	public static final byte BUY_TYPE_FOREVER = 3;
	/** 购买类型--按年购买*/
	public static final byte BUY_TYPE_YEAR = 4;
	
	/**战魂*/
	public static final byte ZHANHUN = 5;
	/**体力*/
	public static final byte TILI = 6;
	
	
	/**强化瑞文石最大强化等级（武器）*/
	public static final byte STRENGTH_MAX_LEVEL = 12;
	/**强化瑞文石最大强化等级（防具）*/
	public static final byte STRENGTH_MAX_LEVEL2 = 15;
	
	/**装备升级等级上限*/
	public static final byte APPEND_MAX_LEVEL = 5;
	
	// 装备-星座
	/**白羊座*/
	public static final short XINGZUO_BAIYANG = 0;
	/**金牛*/
	public static final short XINGZUO_JINJIU = 1;
	/**双子座*/
	public static final short XINGZUO_SHUANGZI = 2;
	/**巨蟹座*/
	public static final short XINGZUO_JUXIE = 3;
	/**狮子座*/
	public static final short XINGZUO_SHIZI = 4;
	/**处女座*/
	public static final short XINGZUO_CHUNV = 5;
	/**天秤座*/
	public static final short XINGZUO_TIANPING = 6;
	/**天蝎座 */
	public static final short XINGZUO_TIANXIE = 7;
	/**射手座*/
	public static final short XINGZUO_SHESHOU = 8;
	/**摩羯座*/
	public static final short XINGZUO_MOJIE = 9;
	/**水瓶座*/
	public static final short XINGZUO_SHUIPING = 10;
	/**双鱼座*/
	public static final short XINGZUO_SHUANGYU = 11;
	/**阿鲁西亚座*/
	public static final short XINGZUO_ARUISI = 12;
	/**波塞冬座*/
	public static final short XINGZUO_BOSAIDONG = 13;
	/**哈迪斯座*/
	public static final short XINGZUO_HADISI = 14;
	/**雅典娜座*/
	public static final short XINGZUO_YADIANNAN = 15;
	
	/** 道具key */
	protected short id;
	/** 数量 */
	public short count;
	/** 最大数量 */
	protected byte maxCount;
	/**首字母*/
	protected short key;
	/** 主类型 */
	protected byte ptype;
	/**子类型 */
	protected byte subtype;
	/**名称*/
	protected String name;
	/**描述*/
	protected String desc;
	/**图片id*/
	protected short imgIndex;
	/**装备key*/
	protected String equipKey;
	/**是否绑定*/
	protected boolean bind;
	/**是否被兑换过*/
	protected boolean isMelting;
	/**品质（装备或存放的碎片）*/
	protected byte quality;
	/**等级*/
	protected byte level;
	/**属性*/
	protected String equipInfos;
	/**性别限制*/
	protected byte equipGender;
	/**声望等级需求*/
	protected byte honorLevelDemand;
	/**声望名称需求*/
	protected String honorNameDemand;
	/**最小角度*/
	protected byte minAngle;
	/**最大角度*/
	protected byte maxAngle;
	/**售价*/
	protected int money;
	/**武器前端武器*/
	public byte weaponFront;
	/**强化等级*/
	protected byte strengthLevel;
	/**镶嵌信息*/
	protected InlayData inlayData;
	/**镶嵌信息文字*/
	protected String equipInlayInfos;
	/**防具角色（天使/盾牌）*/
	protected ShieldData shieldData;
	/**图片下载 */
	public DownloadImage di;
	/**扩展购买信息*/
	protected int[] prices;
	/**是否是碎片*/
	protected boolean isFragment;
	/**是否是限时卖品*/
	protected boolean isTimeLimit;
	/**限时装备的剩余时间（时间戳）*/
	protected int timeRemain;
	/**是否是新手装备*/
	protected boolean isNewhandEquip;
	/**是否是被使用*/
	protected boolean isUse;
	/**是否装备 */
	protected boolean isBeingUse;
	/**可强化到的最大等级*/
	protected byte canStrengthMaxLevel;

	/**
	 * Leaves every field at its Java default: inlayData, di and prices are null, and ptype is 0,
	 * so every type predicate returns false until the setters fill the item in.
	 */
	public ItemBase() {}
	
	/**
	 * 需要解析其他内容的请在覆写该方法的子类里进行
	 */
	public ItemBase(Packet data) {
		// The read order must match the server layout exactly; one wrong or skipped read shifts
		// every later field.
		id = data.decodeShort();
		count = data.decodeShort();
		key = data.decodeShort();
		ptype = data.decodeByte();
		name = data.decodeString();
		imgIndex = data.decodeShort();
		subtype = data.decodeByte();
		// Runs only after ptype and subtype are decoded, because isCanDress needs both; only
		// main-type equipment with subtype 1, 2, 3 or 6 carries an equipKey string.
		if(isCanDress())
			equipKey = data.decodeString();
		
		bind = data.decodeBoolean();
		isMelting =data.decodeBoolean();
		quality = data.decodeByte();
		level = data.decodeByte();
		equipGender = data.decodeByte();
		honorLevelDemand = data.decodeByte();
		// The honor name string is in the packet only when the required honor level is positive;
		// at 0 it stays null.
		if(honorLevelDemand > 0)
			honorNameDemand = data.decodeString();
		minAngle=data.decodeByte();
		maxAngle=data.decodeByte();
		money = data.decodeInt();
		// weaponFront is only present for weapons (ptype 2, subtype 1).
		if(isWeapon())
			weaponFront = data.decodeByte();
		// Strengthenable gear carries its strength level. Strength items whose getStoneType is 0
		// or 1 read nothing extra and copy the equipGender byte into canStrengthMaxLevel. For
		// example, ptype 4 with subtype 6 gives stone type 1, so a gender byte of 12 becomes a max
		// strength level of 12.
		if(isCanStrength())
			strengthLevel = data.decodeByte();
		else if(getStoneType() == 0 || getStoneType() == 1)
			canStrengthMaxLevel = equipGender;
		// Inlay hole data follows in the same packet, so InlayData.parse must consume exactly its
		// own bytes before equipInfos is read.
		if(isCanInlay()){
			inlayData = new InlayData();
			inlayData.parse(data);
		}
		// Weapons build their icon through updateIcon, which appends the strength suffix, so
		// strengthLevel must already be decoded here. Other items get a plain imgIndex.png image
		// that is not queued with DoingManager.
		if(ptype ==2 && subtype==1){
			updateIcon();
		}else{
			 di = new DownloadImage(true,(byte) 1,imgIndex + ".png");
		}
		
		equipInfos = data.decodeString();
		// Always a fresh, zero-filled array of three; this constructor never fills it from the
		// packet.
		prices = new int[3];
		// Equipment and secondary equipment carry a tag byte. Any tag except 2 marks the item
		// time-limited and adds a remaining-time int. Tag 6 still reads that int, then clears the
		// time limit and marks the item as newbie gear. Tag 2 reads no int, and both flags stay
		// false.
		if(ptype ==  2 || ptype ==  3) {
			byte tag = data.decodeByte();
			isTimeLimit = (tag != 2 ? true : false);
			if(isTimeLimit)
				timeRemain = data.decodeInt();
			isNewhandEquip = (tag == 6 ? true : false);
			if(isNewhandEquip)
				isTimeLimit = false;
		}
		// Reads no packet data; it only needs ptype and subtype, which are already set.
		checkIsFragment();
		// The usage flag is the last field this class decodes; subclasses that parse more continue
		// after it.
		isUse = data.decodeBoolean();
	}
	
	/**
	 * Every subtype from 4 through 9 under main type 1 counts as a fragment; any other combination
	 * resets the flag to false.
	 */
	private void checkIsFragment() {
		if(ptype == MAIN_TYPE_FRAGMENT && 
				(subtype == FRAGMENT_CLOAK || subtype == FRAGMENT_CLOTHES ||
				subtype == FRAGMENT_HELMET || subtype == FRAGMENT_NECKLACE ||
				subtype == FRAGMENT_RING || subtype == FRAGMENT_WEAPON))
			isFragment = true;
		else
			isFragment = false;
	}

	public byte getCanStrengthMaxLevel() {
		return canStrengthMaxLevel;
	}

	public short getCount() {
		return count;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public DownloadImage getDi() {
		return di;
	}
	
	public byte getEquipGender() {
		return equipGender;
	}

	public String getEquipInfos() {
		return equipInfos;
	}
	
	public String getEquipInlayInfos() {
		// Starts with hole 0's property text, skips holes 1 to 3, then walks holes 4 and up,
		// adding a tip line for each hole that is not both open and filled.
		StringBuffer inlayInfos = new StringBuffer("");
		// Reads the current hero's level and VIP level, so the output can change after level-ups
		// even when the item does not.
		short roleLevel = HeroData.getInstance().level;
		byte vipLevel = HeroData.getInstance().vipLevel;
		String[] holeTips = Strings.getStringArray(R.array.smithy_smithy_hole_tips);
		if(isCanInlay()){
			// Assumes inlayData was parsed; on a default-constructed item with a settable type,
			// setInlayData must be called first.
			inlayInfos.append(inlayData.getHoleDatas()[0].proStr);
			for (int i = 4; i < inlayData.getHoleDatas().length; i++) {
				InlayData.HoleData hd = inlayData.getHoleDatas()[i];
				// An open hole holding a stone shows its property text, whatever the hero's level.
				if(hd.isOpen(i) && hd.hasSarah)
					inlayInfos.append(hd.proStr);
				else if(i == INLAY_4){
					if(roleLevel >= SEAL_HOLD_LEVEL_1)//玩家等级达到10，封印孔可以使用
						inlayInfos.append("/m<COL=0xf1e199|").append(String.format(holeTips[0],hd.level)).append(">").append("    ").append(holeTips[1]);
				}else if(i == INLAY_5){
					if(roleLevel >= SEAL_HOLD_LEVEL_2)//玩家等级达到20，封印孔可以使用
						inlayInfos.append("/m<COL=0xf1e199|").append(String.format(holeTips[0],hd.level)).append(">").append("    ").append(holeTips[1]);
				}else if(i == INLAY_6){
					// Hole 6 uses a fixed threshold of 15 and the level-free tip holeTips[2].
					if(roleLevel >= 15){//玩家等级达到15，封印孔可以使用
						inlayInfos.append("/m<COL=0xf1e199|").append(holeTips[2]).append(">").append("          ").append(holeTips[1]);
					}
				}else if(i == INLAY_7){
					// Hole 7 always adds a line: tip 1 at VIP level 1 or higher, tip 3 otherwise.
					if(vipLevel >= 1){//VIP等级达到1，封印孔可以使用
						inlayInfos.append("/m<COL=0xf1e199|").append(holeTips[2]).append(">").append("          ").append(holeTips[1]);
					}else{
						inlayInfos.append("/m<COL=0xf1e199|").append(holeTips[2]).append(">").append("          ").append(holeTips[3]);
					}
				}
			}
		}
		
		// Caches the result in equipInlayInfos, so later reads of that field reflect the hero's
		// state at this call.
		equipInlayInfos = inlayInfos.toString();
		return equipInlayInfos;
	}
	
	/**
	 * Unlike getEquipInlayInfos, this adds no tips, ignores isOpen and the hero's levels, and does
	 * not update the cached field. It lists hole 0 plus holes 4 and up that hold a stone.
	 */
	public String getEquipInlayInfosOther() {
		StringBuffer inlayInfos = new StringBuffer("");
		if(isCanInlay()){
			inlayInfos.append(inlayData.getHoleDatas()[0].proStr);
			for (int i = 4; i < inlayData.getHoleDatas().length; i++) {
				InlayData.HoleData hd = inlayData.getHoleDatas()[i];
				if(hd.hasSarah)
					inlayInfos.append(hd.proStr);
			}
		}
		return inlayInfos.toString();
	}

	/**
	 * 如果是武器，就要处理瑞文石强化过后的状态
	 */
	public String getEquipKey() {
		// Weapons append the same strength-level suffix used in the icon file name, so a change to
		// strengthLevel changes the returned key.
		if(isWeapon()){
			return equipKey + EquipData.getSuffix(strengthLevel);
		}
		return equipKey;
	}
	
	public byte getHonorLevelDemand() {
		return honorLevelDemand;
	}
	
	public String getHonorNameDemand() {
		return honorNameDemand;
	}

	/**
	 * 获取的是customid
	 * @return the id
	 */
	public short getId() {
		return id;
	}
	
	public short getImgIndex() {
		return imgIndex;
	}

	public InlayData getInlayData() {
		return inlayData;
	}

	public short getKey() {
		return key;
	}

	public byte getLevel() {
		return level;
	}
	
	/**
	 * Maps main types to level categories: equipment and secondary equipment give 1, strength
	 * items give 2, function items and gifts give 3, and every other type gives 0.
	 */
	public byte getLevelType(){
		byte type = 0;
		switch (ptype) {
		case MAIN_TYPE_EQUIP:
		case MAIN_SHIELD_EQUIP:
			type = 1;
			break;
		case MAIN_TYPE_STRENGTH:
			type = 2;
			break;
		case ITEM_FUNCTION:
		case ITEM_GIFT:
			type = 3;
			break;
		}
		return type;
	}
	
	public byte getMaxAngle() {
		return maxAngle;
	}
	
	public byte getMaxCount() {
		return maxCount;
	}
	
	public byte getMinAngle() {
		return minAngle;
	}
	
	public int getMoney() {
		return money;
	}
	
	public String getName() {
		return name;
	}
	
	public int[] getPrices() {
		return prices;
	}
	public byte getPtype() {
		return ptype;
	}
	public byte getQuality() {
		return quality;
	}
	
	public ShieldData getShieldData() {
		return shieldData;
	}
	
	/**
	 * Returns 0 for strength items with subtype 1 and 1 for subtype 6; any other subtype, or any
	 * other main type, gives -1. The constructor treats 0 and 1 as types that carry a max strength
	 * level.
	 */
	public byte getStoneType(){
		if(ptype == MAIN_TYPE_STRENGTH){
			if(subtype == 1)
				return 0;
			else if(subtype ==6)
				return 1;
		}
		return -1;
	}
	
	public byte getStrengthLevel() {
		return strengthLevel;
	}
	
	public byte getSubtype() {
		return subtype;
	}

	public int getTimeRemain() {
		return timeRemain;
	}

	public byte getWeaponFront() {
		return weaponFront;
	}
	
	public boolean isBeingUse() {
		return isBeingUse;
	}

	public boolean isBind() {
		return bind;
	}

	/**
	 * Dressable means weapon, helmet, clothes or fashion dress under main type 2. This differs
	 * from isCanInlay, which accepts cloaks but not fashion dress.
	 */
	public boolean isCanDress(){
		return ptype == MAIN_TYPE_EQUIP && 
				(subtype == EQUIP_WEAPON || subtype ==EQUIP_CLOTHES || subtype == EQUIP_HELMET || subtype == EQUIP_FASHION_DRESS);
	}
	
	/**
	 * 是否可以镶嵌
	 */
	public boolean isCanInlay() {
		// All secondary equipment (ptype 3) counts as inlayable whatever its subtype;
		// isCanStrength uses the same condition, so parsed strengthenable items always carry inlay
		// data too.
		return (ptype == MAIN_TYPE_EQUIP && 
				(subtype == EQUIP_WEAPON || subtype == EQUIP_HELMET ||
						subtype == EQUIP_CLOTHES || subtype == EQUIP_CLOAK)) || ptype == MAIN_SHIELD_EQUIP;
	}

	public boolean isCanStrength() {
		return (ptype == MAIN_TYPE_EQUIP &&
				(subtype == EQUIP_WEAPON || subtype == EQUIP_HELMET ||
						subtype == EQUIP_CLOTHES || subtype == EQUIP_CLOAK)) || ptype == MAIN_SHIELD_EQUIP;
	}
	
	public boolean isFragment(){
		return isFragment;
	}
	
	public boolean isHUOLI() {
		return ptype == ITEM_FUNCTION && subtype == FUNCTION_HUOLI;
	}
	public boolean isMelting() {
		return isMelting;
	}

	/**
	 * The base class always answers false.
	 */
	public boolean isShield(){
		return false;
	}
	
	public boolean isTimeLimit() {
		return isTimeLimit;
	}
	
	public boolean isUse() {
		return isUse;
	}

	public boolean isWeapon(){
		return ptype == MAIN_TYPE_EQUIP && subtype == EQUIP_WEAPON;
	}
	
	public void setBeingUse(boolean isBeingUse) {
		this.isBeingUse = isBeingUse;
	}
	
	public void setBind(boolean bind) {
		this.bind = bind;
	}
	
	public void setCanStrengthMaxLevel(byte canStrengthMaxLevel) {
		this.canStrengthMaxLevel = canStrengthMaxLevel;
	}
	
	public void setCount(short count) {
		this.count = count;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDi(DownloadImage di) {
		this.di = di;
	}

	public void setEquipGender(byte equipGender) {
		this.equipGender = equipGender;
	}
	
	public void setEquipInfos(String equipInfos) {
		this.equipInfos = equipInfos;
	}

	public void setEquipInlayInfos(String equipInlayInfos) {
		this.equipInlayInfos = equipInlayInfos;
	}

	/**
	 * 处理解析时不需要处理的装备唯一键
	 * @param equipKey
	 */
	public void setEquipKey(String equipKey) {
		this.equipKey = equipKey;
	}

	public void setFragment(boolean isFragment) {
		this.isFragment = isFragment;
	}

	public void setHonorLevelDemand(byte honorLevelDemand) {
		this.honorLevelDemand = honorLevelDemand;
	}
	
	public void setHonorNameDemand(String honorNameDemand) {
		this.honorNameDemand = honorNameDemand;
	}

	public void setId(short id) {
		this.id = id;
	}
	
	/**
	 * Always destroys any existing image, then builds a new plain imgIndex.png image with no
	 * strength suffix and does not queue it with DoingManager.
	 */
	public void setImgIndex(short imgIndex) {
		this.imgIndex = imgIndex;
		if(di != null) {
			di.destroy();
			di = null;
		}
		di = new DownloadImage(true, (byte) 1, imgIndex + ".png");
	}

	public void setInlayData(InlayData inlayData) {
		this.inlayData = inlayData;
	}

	public void setKey(short key) {
		this.key = key;
	}

	public void setLevel(byte level) {
		this.level = level;
	}
	
	public void setMaxAngle(byte maxAngle) {
		this.maxAngle = maxAngle;
	}
	
	public void setMaxCount(byte maxCount) {
		this.maxCount = maxCount;
	}

	public void setMelting(boolean isMelting) {
		this.isMelting = isMelting;
	}
	
	public void setMinAngle(byte minAngle) {
		this.minAngle = minAngle;
	}
	
	public void setMoney(int money) {
		this.money = money;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPrices(int[] prices) {
		this.prices = prices;
	}
	
	public void setPtype(byte ptype) {
		this.ptype = ptype;
	}
	
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public void setStrengthLevel(byte strengthLevel) {
		this.strengthLevel = strengthLevel;
	}

	public void setSubtype(byte subtype) {
		this.subtype = subtype;
	}

	public void setTimeLimit(boolean isTimeLimit) {
		this.isTimeLimit = isTimeLimit;
	}
	
	public void setTimeRemain(int timeRemain) {
		this.timeRemain = timeRemain;
	}
	
	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}

	public void setWeaponFront(byte weaponFront) {
		this.weaponFront = weaponFront;
	}

	/**
	 * 更新图片
	 */
	public void updateIcon() {
		// Destroys the old image only when it has finished downloading; an image still in progress
		// is just dropped from this reference.
		if(di != null && di.isDownloaded()){
			di.destroy();
			di = null;
		}
		String str = "";
		if(isWeapon())
			str = EquipData.getSuffix(strengthLevel);
		di = new DownloadImage(true, (byte) 1, this.imgIndex+str+".png");
		// Queues the new image with DoingManager. setImgIndex and the constructor's non-weapon
		// branch do not do this.
		DoingManager.getInstance().put(di);
	}
	
}
