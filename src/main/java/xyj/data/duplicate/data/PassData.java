/*
 * Holds one pass: its server id, player count, boss flag, reward list and background music. Its
 * index and unlock state are set by the owning dungeon.
 */
package xyj.data.duplicate.data;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.item.ItemValue;
import xyj.resource.Strings;
import xyj.service.SoundManager;

/**
 * 关卡，
 * 副本-关卡数据<br>
 */
public class PassData {
	
	/** 当前对应索引 */
	public int index;
	/** 是否开启 */
	public boolean unlock;
	/** 关卡id */
	public int id;
	/** 是否完成 */
	public boolean finsih;
	/** 是否为boss关卡 */
	public boolean boss;
	/** 用于客户端选择关卡 是否为第一次开启 */
	public boolean isFristOpen;
	/** 是否为单人副本，否为多人副本 */
	public boolean isSingle;
	/** 关卡出场人数 */
	public byte passPeopleCount;
	/** 奖励 */
	public ArrayList<ItemValue> goods;
	/** 背景音乐 */
	public int background_music;
	/** 副本所在陆地的索引 */
	public int landIndex;
	
	public PassData(int index) {
		this.index = index;
		goods = new ArrayList<>();
	}
	
	public String getPassName(){
		// Names passes by position, so index 0 shows the resource text followed by 1.
		return Strings.getString(R.string.square_tip2) + (index+1); 
	}
	
	public void parse(Packet p) {
		id = p.decodeShort();
		passPeopleCount = p.decodeByte();
		boolean isBoss = p.decodeBoolean();
		boss = isBoss;
		int index = boss ? 1 : 0;
		Debug.i(getClass().getSimpleName() ,"  landIndex=",landIndex,"  id=",id);
		// The row is the land's list position, and the column is 1 for boss passes and 0
		// otherwise; landIndex must be set before parse.
		background_music = SoundManager.IDS_BACKGROUND_DUPLICATE_BATTLE[landIndex][index];
 	}
	
}
