/*
 * Models one difficulty of a land's dungeon: its passes, their unlock flags and the pass last
 * picked. parse fills the passes from a packet, setOpen decides which are open, and the selection
 * methods read that.
 */
package xyj.data.duplicate.data;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.data.duplicate.array.PassArray;

/** 
 * 副本 
 */
public class DuplicateData {
	
	/** 副本id */
	public int id;
	/** 是否有解开的关卡 */ 
	public boolean unlock;
	
	/** 副本难度 */
	public byte dupDif;
	
	/** 副本关卡数  */
	public int passSize;
	/** 是否为单人副本，否为多人副本 */
	public boolean isSingle;

	/** 副本所在陆地的索引 */
	public int landIndex;
	
	/** 上次选择的关卡 */
	public PassData lastSelectPassData;
	 
  	/** 关卡List */
	public PassArray passArray;

	public DuplicateData(int landIndex) {
  		this.landIndex = landIndex;
  	}	
	
	/** 根据关卡ID查找关卡 */
	public PassData getPass(int passId) {
		// Needs parse to have run, since passArray is null before it.
		for(PassData pass : passArray.getPassDatas()) {
			if(pass.id == passId) {
				return pass;
			}
		}
		return null;
	}


	public void setLastSelIndex(int lastSelIndex) {
		// An index at or past passSize is logged and the previous selection is kept.
		if(lastSelIndex>=passSize){
			Debug.e("DuplicateData  setLastSelIndex error index="+lastSelIndex+"  passSize="+passSize+" dif="+dupDif+" id="+id);
		}else{
			lastSelectPassData = passArray.getPassData(lastSelIndex);
		}
	}
	
	
	 
	/** 解析副本关卡数据 */
	public void parse(Packet pg) {
		dupDif = pg.decodeByte();
		passSize = pg.decodeByte();
		passArray = new PassArray(passSize);
		for (int i = 0; i < passSize; i++) {
			PassData pass = new PassData(i);
			// Set before parse because PassData.parse uses landIndex to choose its music.
			pass.landIndex = this.landIndex;
			pass.parse(pg);
			passArray.setPassData(i, pass); 
		}
	}

	public PassData getSelectedPass() {
		// With no choice yet, picks the last pass of the leading unlocked run: flags true, true,
		// false give pass 1. If pass 0 is locked it still returns pass 0, and no passes gives
		// null.
		if(lastSelectPassData == null) {
			PassData pass = null;
			for (int i = 0; i < passSize; i++) {
				PassData p = passArray.getPassData(i);
				if(!p.unlock) {//如果关卡未开
					break;
				}
				pass = p;//记录上一个关卡的
			}
			if(passSize>0 && pass == null) {
				pass = passArray.getPassData(0);
			}
			return pass;
		}
		return lastSelectPassData;
	}

	public PassData getPassByIndex(int index) {
		if(index < passSize) {
			return passArray.getPassData(index);
		}
		return null; 
	}
	
	 
 
	/** 开启到指定关卡为止（含）的所有关卡，其后的关卡锁定 */
	public void setOpen(short openPassId) {
		if(!unlock) {
			this.unlock = true;
		}
		boolean b = false;
		// Passes up to and including openPassId open, later ones lock: ids 101, 102, 103 with 102
		// give open, open, locked. An unknown id opens all of them.
		for(int i=0;i<passSize;i++){
			PassData pass = passArray.getPassData(i);
			pass.unlock = !b;
			if(pass.id == openPassId){
				b = true;
			}
		}

	}

	public void nextPass() {
		int index = 0;
		if(lastSelectPassData != null) {
			index = lastSelectPassData.index + 1;
			// Wraps past the last pass back to the first; with nothing selected, starts at pass 0.
			if(index >= passSize) {
				index = 0;
			}
		}
		lastSelectPassData = passArray.getPassData(index);
	}

}
