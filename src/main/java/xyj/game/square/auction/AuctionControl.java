/*
 * Keeps the state of an auction list query (category, subcategory, order column, sort direction,
 * page) and the last page of items the server sent. Each req method sends that state through the
 * shared AuctionHandler, which gets a reference back to this object in the constructor. updateList
 * then refills the list from the reply packet.
 */
package xyj.game.square.auction;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

import xyj.data.item.ItemValue;
import xyj.net.handler.AuctionHandler;
import xyj.net.handler.HandlerManage;

public class AuctionControl
{
	public static final byte	SORT_ASC		= 0;
	public static final byte	SORT_DESC		= 1;
	public static final byte	SORT_NULL		= -1;

	public static final byte	ORDER_NAME		= 1;
	public static final byte	ORDER_TIME		= 2;
	public static final byte	ORDER_PRICE		= 3;
	public static final byte	ORDER_NULL		= 0;

	/**
	 * Page size for the local paging in getListInPage only.
	 */
	private static final int	ONR_PAGE_COUNT	= 10;

	public AuctionHandler		auctionHandler;

	public byte					searchType;
	public byte					searchSubType;
	public byte					orderType		= ORDER_NULL;
	public byte					sortType		= SORT_NULL;

	private ArrayList<ItemValue>	iList;

	public int					pageIndex;
	public int					pageCount;
	public int					currentNum;
	public int					totalNum;

	public AuctionControl()
	{
		auctionHandler = HandlerManage.getAuctionHandler();
		// Lets the handler route its replies to this instance's updateList.
		auctionHandler.auctionControl = this;
		iList = new ArrayList<ItemValue>();
		pageIndex = 0;
	}

	/**
	 * Matches by auction id and removes only the first match; the break is needed because removing
	 * inside a for-each loop would make the next iteration throw ConcurrentModificationException.
	 */
	public void delAuctionItem( ItemValue itemValue )
	{
		for ( ItemValue item : iList )
		{
			if ( item.getAuctionId() == itemValue.getAuctionId() )
			{
				iList.remove( item );
				break;
			}
		}
	}

	public ArrayList<ItemValue> getListAll()
	{
		return iList;
	}

	/**
	 * Pages are 1-based: page 2 with 15 items gives firstIndex 10 and count min(20, 15) = 15, so
	 * items 10 to 14; a page past the end gives an empty list.
	 */
	public ArrayList<ItemValue> getListInPage( int pageIndex )
	{
		ArrayList<ItemValue> iListInPage = new ArrayList<ItemValue>();
		int firstIndex = ( pageIndex - 1 ) * ONR_PAGE_COUNT;
		int count = 0;
		if ( firstIndex < iList.size() )
		{
			count = Math.min( firstIndex + ONR_PAGE_COUNT, iList.size() );
			for ( int i = firstIndex; i < count; i++ )
			{
				iListInPage.add( iList.get( i ) );
			}
		}
		else
		{
			return iListInPage;
		}
		return iListInPage;
	}

	public void reqAuctionBuyList()
	{
		// A page of 0 (the start value, or after an empty reply) is sent as page 1.
		auctionHandler.reqAuctionBuyList( searchType, searchSubType, pageIndex == 0 ? 1 : pageIndex,
				orderType, sortType );
	}

	public void reqAuctionSellList()
	{
		auctionHandler.reqAuctionSellList( pageIndex == 0 ? 1 : pageIndex, orderType, sortType );
	}

	public void reqBuy( int auctionId )
	{
		auctionHandler.reqBuy( auctionId, searchType, searchSubType, pageIndex == 0 ? 1
				: pageIndex, orderType, sortType );
	}

	public void reqCancelSell( int auctionId )
	{
		auctionHandler.reqCancelSell( auctionId, pageIndex == 0 ? 1 : pageIndex, orderType,
				sortType );
	}

	public void reqStartSell( ItemValue item, byte time )
	{
		auctionHandler.reqStartSell( item, time, pageIndex == 0 ? 1 : pageIndex, orderType,
				sortType );
	}

	/**
	 * Reads in the order the server writes: page count, total, current page, then a byte item
	 * count and, per item, auction id, time string, price and the item body read by ItemValue.
	 */
	public void updateList( Packet pk )
	{
		iList.clear();
		pageCount = pk.decodeInt();
		totalNum = pk.decodeInt();
		pageIndex = pk.decodeInt();

		// An empty result zeroes all three counters, so later requests ask for page 1; any listed
		// items are still read.
		if ( pageCount <= 0 )
		{
			pageCount = 0;
			totalNum = 0;
			pageIndex = 0;
		}

		byte num = pk.decodeByte();
		for ( int i = 0; i < num; i++ )
		{
			int auctionId = pk.decodeInt();
			String time = pk.decodeString();
			int price = pk.decodeInt();
			ItemValue item = new ItemValue( pk );
			item.setAuctionId( auctionId );
			item.setAuctionTime( time );
			item.setBuyPrice( price );
			iList.add( item );
		}
	}

}
