/*
 * Fixed-size array of a land's dungeons, one per difficulty, plus a cached total of their passes.
 */
package xyj.data.duplicate.array;

import xyj.data.duplicate.data.DuplicateData;

/** 副本数组  */
public class DupArray extends ArrayData {
	
	/** 副本集合，通过id去找  */
	private DuplicateData[] dupDatas;
	
	/**
	 * Zero until calcPassCount or setPassTotalCount runs; it is not updated when entries change.
	 */
	private int passTotalCount;
	
	public DupArray(int count){
		super(count);
		dupDatas = new DuplicateData[count];
	} 
	
	public DuplicateData getDupData(int index) {
		return dupDatas[index];
	}
	
	/**
	 * Linear search over the first size slots; returns null when no id matches.
	 */
	public DuplicateData getDupDataById(int id) {
		for(int i=0;i<size;i++){
			DuplicateData data = dupDatas[i];
			if(data.id == id){
				return data;
			}
		}
		return null;
	}
	
	public void setDupData(int index, DuplicateData data) {
		dupDatas[index] = data;
	}
	
	public DuplicateData[] getDupDatas() {
		return dupDatas;
	}

	public int getPassTotalCount() {
		return passTotalCount;
	}

	public void setDupDatas(DuplicateData[] dupDatas) {
		this.dupDatas = dupDatas;
	}

	public void setPassTotalCount(int passTotalCount) {
		this.passTotalCount = passTotalCount;
	}
	
	/** 计算地图中的所有的关卡总和 */
	public void calcPassCount(){
		// Sums passSize of non-null entries, e.g. dungeons with 5 and 3 passes give 8; call after
		// all entries are set.
		int count = 0;
		for(int i=0;i<size;i++){
			DuplicateData data = dupDatas[i];
			if(data != null){
				count += data.passSize;
			}
		}
		this.passTotalCount = count;
	}
	
	
}
