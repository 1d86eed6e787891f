/*
 * Keeps the purchase quantity between minCount and maxCount and refreshes the price through the
 * setPrice hook whenever the quantity changes. Subclasses report results by calling callback with
 * one of the BOX_CALLBACK codes. Each result is delivered as event 0 with this box as the tag.
 */
package xyj.game.square.mall.popbox;

import com.qq.engine.scene.Layer;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.PeopleVo;
import xyj.window.Activity;

/**
 * 购买窗基类，管理购买数量和回调
 */
public class BuyBoxBase extends Layer {
	public static final byte BOX_CALLBACK_BUY = 1;
	public static final byte BOX_CALLBACK_TRY = 2;
	public static final byte BOX_CALLBACK_SEND = 3;
	
	/** 父窗 */
	protected Activity activity;
	/** 回调 */
	protected IEventCallback eventCallback;
	/** 当前购买的数量 */
	protected int count;
	/** 最大和最小购买数值 */
	protected int maxCount = 99, minCount = 1;
	
	protected void callback(int value) {
		if (eventCallback != null) eventCallback.eventCallback(new EventResult(0, value), this);
	}
	
	public Activity getActivity() {
		return activity;
	}
	public int getCount() {
		return count;
	}
	public IEventCallback getEventCallback() {
		return eventCallback;
	}
	
	/**
	 * 获取赠送角色
	 * @return
	 */
	public PeopleVo getSelectSendRole() {
		// Returns null here; BuyBox overrides it with the role picked for a gift.
		return null;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setCount(int count) {
		this.count = count;
		setPrice();
	}
	
	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public void setMinCount(int minCount) {
		this.minCount = minCount;
	}
	
	protected void setPrice() {
	}
	
	/**
	 * 修改购买的数量
	 * @param value
	 */
	protected void updateCount(int value) {
		int oldCount = count;
		count += value;
		// Clamps into minCount..maxCount, so count 97 plus 9 becomes 99. An unchanged result skips
		// setCount and the price refresh.
		count = Math.min(maxCount, Math.max(minCount, count));
		if (count != oldCount) setCount(count);
	}
}
