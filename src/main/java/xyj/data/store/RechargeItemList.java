/*
 * Builds, once, a static list of five recharge offers from the parallel arrays: entry i is named
 * COIN[i] plus a currency label, priced at DOLLERS[i] with currency type 0, flagged special and
 * given discount DISCOUNTS[i].
 */
package xyj.data.store;

import com.solderen.xdw.R;

import java.util.ArrayList;

import xyj.resource.Strings;

/**
 * 充值金币
 */
public class RechargeItemList {
	public static boolean init;
	public static ArrayList<StoreItemVo> storeItemList = new ArrayList<StoreItemVo>();
	public static int[] DOLLERS = { 5, 10, 20, 50, 99 };
	public static int[] COIN = { 99, 237, 503, 1531, 4047 };
	public static byte[] DISCOUNTS = new byte[] { 0, 9, 8, 7, 5 };
	
	/** 初始化 */
	public static void init() {
		if (init == false) {
			// The fixed bound of 5 relies on all three arrays having five entries; setting init
			// afterwards makes later calls leave the list unchanged.
			for (int i = 0; i < 5; i++) {
				StoreItemVo  sivs= new StoreItemVo();
				sivs.getItemBase()
						.setName(COIN[i] + Strings.getStringArray(R.array.user_money)[1]);
				sivs.getItemBase().setImgIndex((short) 2);
				int[][] prices = new int[1][];
				prices[0] = new int[] { 0, DOLLERS[i] };
				sivs.prices = prices;// 标价
				sivs.isSpecial = true;
				sivs.discount = DISCOUNTS[i];
				storeItemList.add(sivs);
			}
			init = true;
		}
		
	}
}
