package xyj.data.auction;

import com.qq.engine.net.Packet;

import xyj.data.item.ItemValue;

/**
 * 拍卖信息（竞拍记录）
 */
public class AuctionItem {
	
	public static final byte TIME_8 = 8;
	public static final byte TIME_24 = 24;
	public static final byte TIME_48 = 48;
	
	/**
	 * These are the highestPrice values sent in bid records. The packet constructor sets it to -1,
	 * which matches neither.
	 */
	public static final byte HIGHEST_PRICE = 0;
	public static final byte NOT_HIGHEST_PRICE = 1;
	
	/**
	 * 拍卖ID
	 */
	public int auctionId;
	
	public short itemIndex;
	
	/**
	 * 剩余时间
	 */
	public String surplusTime;
	
	/**
	 * 卖家
	 */
	public String seller;
	
	/**
	 * 一口价
	 */
	public int aPrice;
	
	/**
	 * 当前价格
	 */
	public int aucPrice;
	
	/**
	 * 拍卖品数量
	 */
	public short count;
	
	/**
	 * {@link #HIGHEST_PRICE} {@link #NOT_HIGHEST_PRICE}
	 */
	public byte highestPrice; 
	
	public byte aucrionTime; // 竞拍时间
	
	/**
	 * 道具信息（拍卖物品）面板用
	 */
	public ItemValue item;	
	
	public boolean isAuction; // 是否开始竞拍

	/**
	 * This is an empty record for bid lists, filled by initBidRecord. The auction time starts at
	 * TIME_8.
	 */
	public AuctionItem(){
		aucrionTime = TIME_8;
	}
	
	/**
	 * 初始化数据
	 */
	public AuctionItem(Packet packet){
		/** 拍卖ID	int */
		auctionId = packet.decodeInt();
		/** 剩余时间	String */
		surplusTime = packet.decodeString();
		/** 卖家玩家名字	String */
		seller = packet.decodeString();
		/** 当前价格	int */
		aucPrice = packet.decodeInt();
		/** 一口价	int */
		aPrice = packet.decodeInt();
		/** isHightestPrice == 0 最高价   isHightestPrice == 1 非最高价*/
		highestPrice = -1;
		/** 是否拍卖 */
		isAuction = packet.decodeBoolean();
		/** 道具信息		ItemValue */
		item = new ItemValue(packet);
	}
	
	/**
	 * Bid records use the same fields as the packet constructor, plus a highest-price byte between
	 * isAuction and the item. The reads must keep this order.
	 */
	public void initBidRecord(Packet packet){
		/** 拍卖ID	int */
		auctionId = packet.decodeInt();
		/** 剩余时间	String */
		surplusTime = packet.decodeString();
		/** 卖家玩家名字	String */
		seller = packet.decodeString();
		/** 当前价格	int */
		aucPrice = packet.decodeInt();
		/** 一口价	int */
		aPrice = packet.decodeInt();
		/** 是否拍卖 */
		isAuction = packet.decodeBoolean();
		/** isHightestPrice == 0 最高价   isHightestPrice == 1 非最高价*/
		highestPrice = packet.decodeByte();
		/** 道具信息		ItemValue */
		item = new ItemValue(packet);
	}
}
