/*
 * Keeps a capacity-limited list of BuyItemVo entries behind one static instance. init(capacity)
 * must run before getInstance(), which returns null until then; each init call replaces the
 * instance and drops the previous cart. addCart ignores items once the count reaches the capacity,
 * and removeCartByIndex ignores indices at or past the end.
 */
package xyj.data.store;

import java.util.ArrayList;

/**
 * 购物车信息
 * 
 */
public class ShoppingCart {
	private static ShoppingCart instance;
	/* 购物车列表 */
	private ArrayList<BuyItemVo> cartList;
	/* 购物车容量 */
	private int maxcount;

	public static ShoppingCart getInstance() {
		return instance;
	}

	public static void init(short capcity) {
		instance = new ShoppingCart(capcity);
	}

	private ShoppingCart(int maxcount) {
		instance = this;
		this.cartList = new ArrayList<BuyItemVo>();
		this.maxcount = maxcount;
	}

	/**
	 * 添加物品到购物车
	 * @param buyItemVo ItemValue itemValue byte 类型，（1：元宝购买；2：金币购买） byte 购买数量
	 */
	public void addCart(BuyItemVo buyItemVo) {
		if (getCount() < maxcount)
			cartList.add(buyItemVo);
	}

	/**
	 * 清空购物车
	 */
	public void clearCartList() {
		cartList.clear();
	}

	/**
	 * 获取当前购物车列表
	 */
	public ArrayList<BuyItemVo> getCartList() {
		return cartList;
	}

	/**
	 * 购物车物品数量
	 * 
	 * @return
	 */
	public int getCount() {
		return cartList.size();
	}

	/**
	 * 移除购物车中的物品
	 * 
	 * @param idx
	 */
	public void removeCartByIndex(int idx) {
		if (idx < cartList.size()) {
			cartList.remove(idx);
		}
	}

	public boolean isFull() {
		int count = getCount();
		// Since addCart stops adding at maxcount, the count cannot pass it through addCart, so
		// equality means full.
		if (count == maxcount) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isEmpty() {
		int count = getCount();
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}
}
