package xyj.data.auction;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.utils.Page;

/**
 * 拍品列表页面信息
 */
public class AuctionItemList {
	
	public static final int TYPE_AUCTION = 1; // 拍卖栏
	public static final int TYPE_BID = 2; // 竞拍栏

	public static final int PAGE_SIZE = 10;
	
	/**
	 * 总页数	int
	 */
	public int totalPages;
	
	/**
	 * 当前页码	int
	 */
	public Page page;

	/**
	 * This is a signed byte, and the loop below reads exactly this many records.
	 */
	public byte currentCount;

	public ArrayList<AuctionItem> list = new ArrayList<AuctionItem>();
	
	public AuctionItemList(){
		page = new Page(0, PAGE_SIZE);
	}
	
	/**
	 * 	更新列表数据
	 * @param packet
	 *     由于拍品查询  与 竞拍查询 返回包格式一样  故用参数 type 区分
	 * @param type
	 *     1. 拍品查询
	 *     2. 竞拍查询
	 */
	public void updateList(Packet packet, int type){
		// Only option 0 is parsed. Any other option keeps the previous list, page and totals.
		if(packet.getOption() == 0){
			list.clear();
			
			/** 总页数	int */
			totalPages = packet.decodeInt();
			/** 每页的数量 */
			page.init(packet.decodeInt());
			/** 当前页码	int */
			page.setCurrentPage(packet.decodeInt());
			/** 当前页码返回数量 */
			currentCount = packet.decodeByte();
			Debug.i("AuctionItemList.currentCount="+currentCount+"  type="+type);
			// The type must be TYPE_BID or TYPE_AUCTION. Any other value reads no record bytes and
			// adds nothing.
			for(int i=0;i<currentCount;i++){
				if(type == TYPE_BID){
					AuctionItem ai = new AuctionItem();
					ai.initBidRecord(packet);
					list.add(ai);
				} else if(type == TYPE_AUCTION) {
					list.add(new AuctionItem(packet));
				}		
			}
		}
	}

}
