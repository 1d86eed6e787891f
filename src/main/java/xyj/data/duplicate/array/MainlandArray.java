/*
 * Fixed-size array of lands, indexed by their position in the server's land list; slots stay null
 * until setLandData fills them.
 */
package xyj.data.duplicate.array;

import xyj.data.duplicate.data.Mainland;

public class MainlandArray extends ArrayData 
{
	protected Mainland[] lands;

	public MainlandArray(int count) {
		super(count);
		lands = new Mainland[count];
	}

	public Mainland getLandData(int index) {
		return lands[index];
	}

	public void setLandData(int index, Mainland data) {
		lands[index] = data;
	}

	public Mainland[] getLands() {
		return lands;
	}

}
