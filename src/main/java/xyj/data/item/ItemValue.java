/*
 * Wraps one item instance around an ItemBase read from a server packet, adding per-instance state
 * such as stack count, equipped flag, buyback id and price, and auction fields. Most property
 * queries delegate to the ItemBase. The static helpers map type, money and quality codes to text
 * from resource string arrays. Remaining time is counted from the moment the packet was decoded,
 * so getTimeRemain depends on the beginTime set in the packet constructor.
 */
package xyj.data.item;

import android.graphics.Paint;

import com.solderen.xdw.R;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.net.Packet;

import xyj.data.role.HeroData;
import xyj.game.commonui.res.CommonStrings;
import xyj.resource.Strings;
import xyj.resource.download.DownloadImage;
import xyj.utils.styles.Styles;

public class ItemValue {

	protected ItemBase itemBase;

	protected int count;

	/* 物品开始计算是否过期的时间点 */
	protected long beginTime;

	/* 是否装备着 */
	protected boolean isEquiped;

	/* 临时回购id */

	protected short buyId;

	/* 临时回购价格 */

	protected int buyPrice;

	protected boolean isBuy;

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public boolean isBuy() {
		return isBuy;
	}

	private int auctionId;
	private String auctionTime;

	public int getAuctionId() {
		return auctionId;
	}

	public void setAuctionId(int auctionId) {
		this.auctionId = auctionId;
	}

	public String getAuctionTime() {
		return auctionTime;
	}

	public void setAuctionTime(String auctionTime) {
		this.auctionTime = auctionTime;
	}

	public boolean isEquiped() {
		return isEquiped;
	}

	public void setEquiped(boolean isEquiped) {
		this.isEquiped = isEquiped;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ItemValue() {
		itemBase = new ItemBase();
	}

	/**
	 * Decodes the base data from the packet, copies its count into this instance, and stamps
	 * beginTime with the current clock so the countdown in getTimeRemain starts at decoding.
	 */
	public ItemValue(Packet packet) {
		itemBase = new ItemBase(packet);
		count = itemBase.count;
		beginTime = System.currentTimeMillis();
	}

	/**
	 * Releases the ItemBase's download image when one exists; nothing else is freed.
	 */
	public void destroy() {
		if (itemBase.di != null) {
			itemBase.di.destroy();
		}
	}

	/**
	 * Loaded once when the class initializes; the static text helpers index straight into these
	 * arrays.
	 */
	protected static String[] qualityTexts = Strings.getStringArray(R.array.equip_quality);
	protected static String[] moneyTexts = Strings.getStringArray(R.array.user_money);
	protected static String[] itemEquipTypeTexts = Strings.getStringArray(R.array.equip_type_texts);

	/**
	 * For type 2 the subtype picks a fixed entry of itemEquipTypeTexts, e.g. subtype 3 returns
	 * entry 8 and subtype 5 returns entry 6; type 3 returns entry 9, and any other type or an
	 * unlisted subtype returns entry 10.
	 */
	public static String getEquipTypeText(int type, int subType) {
		String str = "";
		if (type == 2) {
			switch (subType) {
			case 1:
				str = itemEquipTypeTexts[0];
				break;
			case 2:
				str = itemEquipTypeTexts[1];
				break;
			case 3:
				str = itemEquipTypeTexts[8];
				break;
			case 4:
				str = itemEquipTypeTexts[2];
				break;
			case 5:
				str = itemEquipTypeTexts[6];
				break;
			case 6:
				str = itemEquipTypeTexts[4];
				break;
			case 7:
				str = itemEquipTypeTexts[3];
				break;
			case 8:
				str = itemEquipTypeTexts[7];
				break;
			case 9:
				str = itemEquipTypeTexts[5];
				break;
			default:
				str = itemEquipTypeTexts[10];
				break;
			}
		} else if (type == 3) {
			str = itemEquipTypeTexts[9];
		} else {
			str = itemEquipTypeTexts[10];
		}
		return str;
	}

	/**
	 * Any code outside 1 to 4 matches no case and returns an empty string.
	 */
	public static String getMoneyType(byte moneyType) {
		String str = "";
		/** 金币类型，1为金币，2为银币，3为铜币，4为声望 */
		switch (moneyType) {
		case 0x01:
			str = CommonStrings.jinbiText;
			break;
		case 0x02:
			str = CommonStrings.yinbiText;
			break;
		case 0x03:
			str = CommonStrings.tongbiText;
			break;
		case 0x04:
			str = CommonStrings.shengwangText;
			break;
		}

		return str;
	}

	/**
	 * 品质名称，未知品质按第一档处理
	 */
	public static String getQualityString(int quality) {
		String str;
		switch (quality) {
		case 1:
			str = qualityTexts[0];
			break;
		case 2:
			str = qualityTexts[1];
			break;
		case 3:
			str = qualityTexts[2];
			break;
		case 4:
			str = qualityTexts[3];
			break;
		case 5:
			str = qualityTexts[4];
			break;
		default:
			str = qualityTexts[0];
			break;
		}
		return str;
	}

	public void draw(Graphics g, int x, int y, boolean isSpecial) {
		draw(g, x, y, isSpecial, null);
	}

	public void draw(Graphics g, int x, int y, boolean isSpecial, Paint select) {
		DownloadImage di = this.itemBase.di;

	}

	public void nextFrame() {

	}

	/**
	 * 颜色品质
	 */
	public int[] getQualityColor() {
		int[] qualityColor = new int[2];
		switch (itemBase.getQuality()) {
		case 1:
			qualityColor[0] = 0xffffff;
			qualityColor[1] = 0x00004F96;
			break;
		case 2:
			qualityColor[0] = 0x00ff66;
			qualityColor[1] = 0x0000561F;
			break;
		case 3:
			qualityColor[0] = 0x0dbbfd;
			qualityColor[1] = 0x007ECEF4;
			break;
		case 4:
			qualityColor[0] = 0xff4dFe;
			qualityColor[1] = 0x001D2088;
			break;
		case 5:
			qualityColor[0] = 0xFDCB04;
			qualityColor[1] = 0x00EB6100;
			break;
		}
		return qualityColor;
	}

	public String getQualityStyleString() {

		int color = getQualityColor()[0];
		String name = itemBase.getName();
		return Styles.getColorString(color, name);
	}

	/**
	 * 获取强化石等级
	 */
	public byte getStrengthStoneLevel() {
		byte strengthStoneLevel = 0;
		byte level = itemBase.getLevel();

		if (level > -1 && level < 11) {
			strengthStoneLevel = 0;
		} else if (level > 10 && level < 31) {
			strengthStoneLevel = 1;
		} else if (level > 30 && level < 51) {
			strengthStoneLevel = 2;
		}
		return strengthStoneLevel;
	}

	/**
	 * Count, beginTime, equip and buyback fields are copied by value, but the ItemBase reference
	 * is shared, so key, time or use-state changes made through the copy also show on the
	 * original; auction fields and isBuy stay at their defaults.
	 */
	public ItemValue getCopy() {
		ItemValue tempValue = new ItemValue();
		tempValue.itemBase = this.itemBase;
		tempValue.count = this.count;
		tempValue.beginTime = this.beginTime;
		tempValue.isEquiped = this.isEquiped;

		tempValue.buyId = this.buyId;
		tempValue.buyPrice = this.buyPrice;
		return tempValue;
	}

	/**
	 * 获得道具的配置id
	 */
	public short getKey() {
		return itemBase.getKey();
	}

	/**
	 * 设置道具的配置id
	 */
	public void setKey(short key) {
		itemBase.setKey(key);
	}

	/**
	 * 是否倒计时道具
	 */
	public boolean isTimeLimit() {
		return itemBase.isTimeLimit();
	}

	/**
	 * 设置时间
	 * 
	 * @param value
	 */
	public void setTimeRemain(int value) {
		itemBase.setTimeRemain(value);
	}

	/**
	 * 剩余时间（秒）
	 */

	public int getTimeRemain() {
		long currTime = System.currentTimeMillis();
		long targetTime = currTime - beginTime;
		// Whole seconds elapsed since beginTime are subtracted from the stored remainder: a stored
		// 600 with 90.7 s elapsed gives 600 - 90 = 510. The result keeps falling below zero once
		// time runs out.
		int remainSecond = (int) (targetTime / 1000);
		return itemBase.getTimeRemain() - remainSecond;
	}

	/**
	 * 是否在使用
	 */
	public boolean isBeingUse() {
		return itemBase.isBeingUse();
	}

	/**
	 * 设置是否在使用
	 */
	public void setBeingUse(boolean isBeingUse) {
		itemBase.setBeingUse(isBeingUse);
	}

	/**
	 * 装备是否新手赠送装备
	 */
	public boolean isNewhandEquip() {
		return itemBase.isNewhandEquip;
	}

	/**
	 * 是否可以强化
	 */
	public boolean isCanStrength() {
		return itemBase.isCanStrength();
	}

	/**
	 * 是否可洗练
	 */
	public boolean isCanChange() {
		return itemBase.getPtype() == 2 ? true : false;
	}

	/**
	 * 是否可镶嵌
	 */
	public boolean isCanInlay() {
		return itemBase.isCanInlay();
	}

	/**
	 * 是否可熔炼
	 */
	public boolean isCanMel() {
		return itemBase.isMelting();
	}

	/**
	 * 是否可装备
	 */
	public boolean isCanEquip() {
		// Primary types 2 and 3 both count as equippable; isCanMagic reuses this test.
		return itemBase.getPtype() == 2 || itemBase.getPtype() == 3 ? true : false;
	}

	/**
	 * 是否可换装
	 */
	public boolean isCanTry() {
		// Delegates both the slot lookup and the decision to EquipedItems.
		return EquipedItems.isCanChangeEquip(EquipedItems.getEquipKey(this));
	}

	/**
	 * 是否可开启神灵属性
	 */
	public boolean isCanMagic() {
		return isCanEquip();
	}

	/**
	 * 判断道具是否过期
	 */
	public boolean isExired() {
		// Uses the remaining time stored in ItemBase, not the elapsed-adjusted value from
		// getTimeRemain.
		return itemBase.isTimeLimit() && itemBase.getTimeRemain() <= 0 ? true : false;
	}

	/**
	 * 此物品是否是可配置性别的物品
	 */
	public boolean isHasGender() {
		// Only equippable items whose equip gender is 1 or 2 qualify; any other gender code
		// returns false.
		return isCanEquip() && (itemBase.getEquipGender() == 1 || itemBase.getEquipGender() == 2);
	}

	/**
	 * 
	 * @return 时装
	 */
	public boolean isFashionDress() {
		if (itemBase.getPtype() == 2 && itemBase.getSubtype() == 6) {
			return true;
		} else {
			return false;
		}
	}

	public ItemBase getItemBase() {
		return itemBase;
	}

	public short getBuyId() {
		return buyId;
	}

	public void setBuyId(short buyId) {
		this.buyId = buyId;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}

	/**
	 * The gender check applies only to type 2 items with subtype 2, 3 or 6 and needs the hero's
	 * gender plus one to equal the item's equip gender, so hero gender 0 matches equip gender 1;
	 * every other item passes it. The item level must also not exceed the hero level.
	 */
	public boolean isMeetConditionsByUse() {
		boolean pType = itemBase.getPtype() == 2; // 是否为装备
		byte sub = itemBase.getSubtype();
		boolean pSex = pType && (sub == 3 || sub == 6 || sub == 2) ? HeroData.getInstance().gender + 1 == itemBase.getEquipGender() : true;
		boolean pLevel = itemBase.getLevel() <= HeroData.getInstance().level;
		return pSex && pLevel;
	}
}
