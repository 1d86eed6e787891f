/*
 * Keeps the player's VIP level and experience from server packets and mirrors the level and VIP
 * status into HeroData. It decides whether the VIP pack can be claimed by comparing the level with
 * the pack's required level. The introduction texts are static, fetched once and shared.
 */
package xyj.data.role.vip;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;

/** vip相关数据
 */
public class VipData {
	public final static byte MAX_VIP_LEVEL=12;
	private static VipData instance;
	public static VipData getInstance(){
		if(instance==null) instance=new VipData();
		return instance;
	}
	public static void reqVipIntros(){
		if(vipintros==null){
			HandlerManage.getItemHandler().reqVipIntros();
		}
	}
	public static void parseVipIntros(Packet packet){
		
		byte count=packet.decodeByte();
		if(vipintros==null){
			vipintros=new ArrayList<String>();
		}else{
			vipintros.clear();
		}
		for(int i=0;i<count;i++){
			vipintros.add(packet.decodeString());
		}
	}
	public static boolean hasVipIntros(){
		return vipintros!=null;
	}
	/**
	 * Level 1 maps to the first text; levels 0 or below are clamped to it and levels past the list
	 * return "", so level 3 reads index 2.
	 */
	public static String getVipIntro(int vipLevel){
		if(vipintros==null){
			return "";
		}
		int index=vipLevel-1;
		if(index<0)index=0;
		if(index<0||index>=vipintros.size()){
			return "";
		}
		return vipintros.get(index);
	}
	/**是否vip*/
	public boolean isVip;
	/**vip等级*/
	public byte vipLevel;
	/**vip当前经验*/
	public int vipCurExp;
	/**下一级vip需要的经验*/
	public int vipNextExp;
	
	/**vip说明*/
	public static ArrayList<String> vipintros;
	public int coinUpdate;
	public VipPacksData vipPacks=new VipPacksData();
	public VipLibao libao=new VipLibao();
	/**能否领取vip礼包*/
	public boolean canReceivePacks;
	/**是否领取过首次vip礼包*/
	public boolean hasFristRePacks;
	public void clean(){
		
		// Only the singleton reference is dropped; the static introduction list is kept.
		instance=null;
	}
	public void initData(Packet packet){
		vipLevel=packet.decodeByte();
		vipCurExp=packet.decodeInt();
		vipNextExp=packet.decodeInt();
		coinUpdate=packet.decodeInt();
		isVip=vipLevel>0;
		vipPacks.init(packet);
		initRoleVip();
	}
	private void initRoleVip(){
		 HeroData.getInstance().isVip=isVip;
		 HeroData.getInstance().vipLevel=vipLevel;
		 // For example, level 3 against a pack that requires level 5 leaves this false.
		 canReceivePacks=vipLevel>=vipPacks.level;
		
	}
	/**
	 * Reads the same four fields as initData but leaves the pack data untouched.
	 */
	public void updata(Packet packet){
		vipLevel=packet.decodeByte();
		vipCurExp=packet.decodeInt();
		vipNextExp=packet.decodeInt();
		coinUpdate=packet.decodeInt();
		isVip=vipLevel>0;
		initRoleVip();
	}
	public void updateVipPacks(Packet packet){
		vipPacks.update(packet);
		canReceivePacks=vipLevel>=vipPacks.level;
	}
}
