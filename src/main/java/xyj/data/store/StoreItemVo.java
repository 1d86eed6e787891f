/*
 * Describes a store item by extending ItemValue with an id, price table, sale state, stock count,
 * discount and payment label. The Packet constructor decodes a store listing in a fixed field
 * order; the other constructors build an entry locally from nothing, an ItemValue or an
 * ExchangeItemValue, each with a one-row price table. getStringByTime turns a duration code into
 * display text.
 */
package xyj.data.store;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;

import xyj.data.item.ItemBase;
import xyj.data.item.ItemValue;
import xyj.data.rank.exchange.ExchangeItemValue;
import xyj.game.commonui.res.CommonStrings;
import xyj.resource.Strings;

/**
 * 商城里的商品
 * 
 */
public class StoreItemVo extends ItemValue {

	public static final byte GENDER_ALL = 0; // 性别不限制
	public static final byte GENDER_MALE = 1; // 只能男性角色
	public static final byte GENDER_FEMALE = 2; // 只能女性角色

	/** 道具的ID，2个字节 */
	public short ID;
	/** 道具描述 */
	public String desc;
	/** 道具价格（0：货币类型, 1：所需金额） */
	public int[][] prices;
	/**
	 * 当前道具状态: (0:为售罄; 1:热卖中; 2:热卖中,且被标记为特惠商品;
	 * 3:热卖中,且被标记为特惠商品需要显示折扣;4:热卖中,但随时可能售空)
	 */
	public byte state;
	/** 当前道具的数量,无限数量则为-1(即65535) */
	public short maxCount;
	/** 是否特惠 */
	public boolean isSpecial;
	public byte num;
	/** 打几折 */
	public byte discount;

	/** 是用银币买的 */
	public boolean isBuyYinbi;
	public String payStr;

	public StoreItemVo() {
		desc = "";
		itemBase = new ItemBase();
	}

	/**
	 * 商城道具列表
	 */
	public StoreItemVo(Packet req) {
		ID = req.decodeShort();
		isBuyYinbi = req.decodeBoolean();
		if (isBuyYinbi) {
			payStr = CommonStrings.yinbiText;
		} else {
			payStr = CommonStrings.jinbiText;

		}
		byte priceLen = req.decodeByte();
		// Each row holds a currency type at index 0 and an amount at index 1, filled in the loop
		// below.
		prices = new int[priceLen][2];
		for (int i = 0; i < priceLen; i++) {
			prices[i][0] = req.decodeByte();// 两个位置: 1表示现金, 0表示元宝, 2表示金币
			prices[i][1] = req.decodeInt();// 具体价钱
		}

		state = req.decodeByte();// 0：售货光了，1：正常销售。2：热销，3：特惠销售，4：随时可能售空
		// The discount byte is present only when state is 3; for any other state discount stays 0.
		if (state == 3) {
			discount = req.decodeByte();// 折扣
		}
		maxCount = req.decodeShort();// 出售数量,-1=不限数量
		itemBase = new ItemBase(req);
		// Items paid with yinbi have their ItemBase marked bound.
		if (isBuyYinbi) {
			itemBase.setBind(true);
		}
		isBuy = true;
	}

	public StoreItemVo(ItemValue iv) {
		this.itemBase = iv.getItemBase();
		desc = "";
		// One row of zeros: both currency type and amount stay 0 unless set later.
		prices = new int[1][2];
		this.ID = iv.getBuyId();
		isBuyYinbi = false;
		payStr = Strings.getStringArray(R.array.user_money)[1];
	}

	public StoreItemVo(ExchangeItemValue eiv) {
		this.itemBase = eiv.iv.getItemBase();
		desc = "";
		prices = new int[1][2];
		// Row 0 carries the exchange integral as the amount, with currency type left at 0.
		this.prices[0][1] = eiv.integral;
		isBuyYinbi = false;
		payStr = Strings.getStringArray(R.array.user_money)[5];
	}

	/**
	 * @param timeType
	 * @return 返回描述
	 */
	public static String getStringByTime(int timeType) {
		String sTemp = Strings.getString(R.string.day);
		int days = 0;
		String res=null;
		// Codes 1, 2 and 4 give a day count plus the day label, e.g. 2 gives "30" followed by that
		// label; code 3 and any unknown code give the same "ever" text.
		switch (timeType) {
		case 0:
			res=Strings.getString(R.string.piece);
			break;
		case 1:
			days = 7;
			res = (days + sTemp);
			break;
		case 2:
			days = 30;
			res = (days + sTemp);
			break;
		case 3:
			res=Strings.getString(R.string.ever);
			break;
		case 4:
			days = 365;
			res = (days + sTemp);
			break;
		default:
			res=Strings.getString(R.string.ever);
		}
		return res;
	}
	
	
}
