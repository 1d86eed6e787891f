/*
 * Holds one shopping-cart entry: how many to buy, the buy type and the store item it refers to.
 */
package xyj.data.store;

/**
 * 购物车物品
 *
 */
public class BuyItemVo {
	public byte count;
	public byte buyType;
	public StoreItemVo siv;
	public BuyItemVo() {
		
	}
	
	public BuyItemVo(byte c, byte type, StoreItemVo siv) {
		this.count = c;
		this.buyType = type;
		this.siv = siv;
	}
}
