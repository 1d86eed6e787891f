/*
 * Holds one shared list of store items decoded from a network packet. The list is created on the
 * first getInstance call and then reused.
 */
package xyj.game.square.smithy.data;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

import xyj.data.store.StoreItemVo;

public class SmithyBuyList {
	private ArrayList<StoreItemVo> buyList;
	
	private static SmithyBuyList instance;
	private SmithyBuyList(){
		this.buyList = new ArrayList<StoreItemVo>();
	}
	
	public static SmithyBuyList getInstance(){
		if(SmithyBuyList.instance == null)
			SmithyBuyList.instance = new SmithyBuyList();
		
		return SmithyBuyList.instance;
	}
	
	public void add(StoreItemVo i){
		buyList.add(i);
	}
	
	public StoreItemVo get(int index){
		// Out-of-range indexes, including negatives, return null instead of throwing.
		return (index > -1 && index < buyList.size()) ? buyList.get(index) : null;
	}
	
	public int getSize(){
		return buyList.size();
	}
	
	public void parse(Packet pkt,int count){
		// The old contents are dropped first. Each entry is read as a StoreItemVo followed by its
		// description string, and this order must match the packet layout.
		this.buyList.clear();
		for(int i=0;i<count;i++){
			StoreItemVo sv=new StoreItemVo(pkt);
			sv.desc=pkt.decodeString();
			this.add(sv);
		}
	}
}
