/*
 * Holds the client's dungeon tree of lands, each with one dungeon per difficulty, each with its
 * passes, and keeps it in step with server packets. pasre builds the whole tree from a packet.
 * parsePass and openPass then only change unlock flags and difficulty limits on those objects, so
 * they must run after it. Lookups walk lands in array order and return the first match. One shared
 * instance is created lazily and dropped by clean.
 */
package xyj.data.duplicate;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.data.duplicate.array.MainlandArray;
import xyj.data.duplicate.data.DuplicateData;
import xyj.data.duplicate.data.Mainland;
import xyj.data.duplicate.data.PassData;
import xyj.resource.Strings;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

/**
 * 副本数据
 * 几个陆地，
 * 每个陆地几个副本
 * 每个副本几个关卡
 */
public class MainlandDatas {
	private static MainlandDatas instance;
	
	/**
	 * Difficulty labels from resources; getDifStr reads the first four entries.
	 */
	public static String[] difs = Strings.getStringArray(R.array.dup_dif_texts);
	
	public static MainlandDatas getInstance() {
		if(instance == null) {
			instance = new MainlandDatas();
		}
		return instance;
	}
	
	/**
	 * Maps DIF_1 to DIF_4 onto difs[0] to difs[3], e.g. dif 3 gives difs[2]; DIF_NULL and any
	 * other value fall back to difs[0].
	 */
	public static String getDifStr(int dif){
		String str; 
		switch (dif){
		case Mainland.DIF_1:
			str = difs[0];
			break;
		case Mainland.DIF_2:
			str = difs[1];
			break;
		case Mainland.DIF_3:
			str = difs[2];
			break;
		case Mainland.DIF_4:
			str = difs[3];
			break;
		default:
			str = difs[0];
			break;
		}
		return str;
		
	}
	
	/** 陆地集合 */
	private MainlandArray mainlands = new MainlandArray(0);
	
	public Mainland defaultMainland = Mainland.createDefault();
	
	/** 是否通关 */
	public boolean isWin;
	
	/** 是否退出副本 */
	public boolean isExit;
	
	/**
	 * Only clears the shared reference: the next getInstance builds a fresh empty object, while
	 * callers holding this one keep its data.
	 */
	public void clean() {
		instance = null;
	}
	
	/** 解析副本陆地数据 */
	public void pasre(Packet p){
		byte count = p.decodeByte();
		// Replaces the whole land set and drops any unlock state set earlier. Each land gets its
		// position as index, which later picks its pass music.
		mainlands = new MainlandArray(count);
		for(int i=0;i<count;i++){
			Mainland land = new Mainland(i);
			land.parse(p);
			mainlands.setLandData(i, land);
		}
		Debug.i("MainlandDatas  pasre  初始化数据");
	}
	
	public void setMainlands(MainlandArray mainlands) {
		this.mainlands = mainlands;
	}
	
	public MainlandArray getMainlands(){
		return mainlands;
	}
	
	public void destroyDupIcon(){
		for(int i=0;i<mainlands.getSize();i++){
			Mainland land = mainlands.getLandData(i);
			land.destroyIcon();
		}
		// The default land is not in mainlands, so its icons are released separately; loadDupIcon
		// does not reload them.
		defaultMainland.destroyIcon(); 
	}
	
	public void loadDupIcon(){
		for(int i=0;i<mainlands.getSize();i++){
			Mainland land = mainlands.getLandData(i);
			land.loadIcon();
		}
	}
	
	/** 根据关卡ID查找副本 */
	public DuplicateData getDupDataByPass(int passId) {
		for(Mainland land : mainlands.getLands()) {
			DuplicateData dup = land.getDupByPass(passId);
			if(dup != null) {
				return dup;
			}
		}
		return null;
	}
	
	/******************** 解除关卡相关   *******************************/
	
	/** 根据关卡id，副本去查询关卡数据 */
	public PassData getPass(int id) {
		for(Mainland land : mainlands.getLands()) {
			PassData pass = land.getPass(id);
			if(pass != null) {
				return pass;
			}
		}
		return null;
	}	

	/** 解析关卡开启数据 */
	public void parsePass(Packet p){
		// Layout per land: land id, highest unlocked difficulty, entry count, then for each entry
		// a difficulty byte and the last open pass id as a short.
		byte count = p.getOption();
		for(int i=0;i<count;i++){
			byte dupLandId = p.decodeByte();
			byte landDif = p.decodeByte();
			Mainland mainland = getMainlandByID(dupLandId);
			mainland.unlockMaxDif = landDif;
			byte length = p.decodeByte();
			for(int j=0;j<length;j++){
				byte dupDif = p.decodeByte();
				short openPassId = p.decodeShort();
				DuplicateData data = mainland.getDup(dupDif);
				data.unlock = true;
				data.setOpen(openPassId);
			}
			// A land counts as unlocked only when it listed at least one open dungeon.
			mainland.unlock = length>0;
		}
		Debug.i("DuplicateDatas. parsePass .count="+count);
	}
	
	/** 开启副本 */
	public void openPass(Packet p){
		byte dupId = p.getOption();
		short openPassId = p.decodeShort();
		byte dif = p.decodeByte();
		Debug.i("DuplicateDatas. openPass .dupId="+dupId);
		Debug.i("DuplicateDatas. openPass .openPassId="+openPassId);
		Debug.i("DuplicateDatas. openPass .dif="+dif);
		Mainland mainland = getMainlandByID(dupId);
		if(mainland != null) {
			// Difficulty only rises: with unlockMaxDif 2, a packet with dif 1 leaves it as it is
			// and shows no message.
			if(mainland.unlockMaxDif < dif) {
				mainland.unlockMaxDif = dif;//dif 难度解放
				MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(Strings.getString(R.string.room_open_dup_dif),mainland.name,getDifStr(dif))));
			}
			if(!mainland.unlock) {
				mainland.unlock = true;//陆地解放
				MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(Strings.getString(R.string.room_open_dup),mainland.name)));
			}
			// setOpen also locks every pass after openPassId in that difficulty.
			mainland.getDup(dif).setOpen(openPassId);//关卡解放
		} 
	}
	
	/** 根据副本ID查找陆地副本地图 */
	public Mainland getMainlandByID(int id) {
		// Matches the server land id, not the array position.
		for(Mainland land : mainlands.getLands()) {
			if(land.id == id) {
				return land;
			}
		}
		return null; 
	}
	
	/**
	 * Same search as getPass: the first pass with this id in land order, or null.
	 */
	public PassData getPassDataByID(int id){
		Mainland[] ml = mainlands.getLands();
		if(ml.length > 0) ml[0].getPass(id);
		for(Mainland mainland : ml) {
			PassData pass = mainland.getPass(id);
			if(pass != null) {
				return pass;
			}
		}
		return null;
	}
	
	/** 根据关卡ID查找副本所在的陆地 */
	public Mainland getMainlandByPass(int id){
		for(Mainland land : mainlands.getLands()) {
			PassData pass = land.getPass(id);
			if(pass != null) {
				return land;
			}
		}
		return null;
	}
	
}
