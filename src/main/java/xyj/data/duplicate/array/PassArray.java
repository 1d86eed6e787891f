/*
 * Fixed-size array holding one dungeon's passes in server order; each pass's index equals its
 * slot, which nextPass relies on.
 */
package xyj.data.duplicate.array;

import xyj.data.duplicate.data.PassData;

public class PassArray extends ArrayData {

	private PassData[] passDatas;

	public PassArray(int size) {
		super(size);
		passDatas = new PassData[size];
	}
	
	public PassData getPassData(int index) {
		return passDatas[index];
	}
	
	public void setPassData(int index, PassData data) {
		passDatas[index] = data;
	}
	
	public PassData[] getPassDatas() {
		return passDatas;
	}
	
	public void setPassDatas(PassData[] passDatas) {
		this.passDatas = passDatas;
	}

}
