/*
 * Holds the unlock state and activation gains of one entry owned by FiveVos, which sets
 * unlockLevel, unlock and proCount before it calls init.
 */
package xyj.data.lianhun;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;

import xyj.resource.Strings;

/**
 * 五行体 金 木 土 火 水
 * 
 */
public class FiveVo {
	public FiveActiveData activeData;
	/**
	 *解锁要求的双魂等级
	 */
	public byte unlockLevel;
	/**
	 *是否已解锁属性
	 */
	public boolean unlock;
	/**
	 *解锁条件说明信息
	 */
	public String unlockMsg = "";
	/**
	 * 当前五行可激活的属性数量
	 */
	public byte proCount;

	public void init() {
		unlockMsg = "";
		if (!unlock) {
			// Only locked entries get a message; an unlockLevel of 21 yields 3 and 1.
			unlockMsg = Strings.format(R.string.tower_tip3, (unlockLevel - 1) / 10 + 1,
					((unlockLevel - 1) % 10 + 1));
		}
	}

	/**解析五行激活相关参数*/
	public void parseFiveActiveData(Packet data){
		if (this.activeData==null) {
			this.activeData = new FiveActiveData();
		}
		activeData.parse(data); 
	}
}
