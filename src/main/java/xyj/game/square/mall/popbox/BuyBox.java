/*
 * Shows the buy panel loaded from the ui/mall_buy editor layout: quantity buttons, total price,
 * payment text, and buy, gift and trial buttons. init builds the layout, shows or hides the trial
 * and gift widgets, and sets the starting quantity. UIWidgetInit captures the three labels while
 * the editor is created. Button events change the count through updateCount or open a
 * confirmation. Confirmed purchases, confirmed gifts and trial presses are reported to the owner
 * with the BuyBoxBase callback codes. A gift first opens a role list, then a send confirmation
 * naming the chosen role.
 */
package xyj.game.square.mall.popbox;

import com.solderen.xdw.R;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.store.StoreItemVo;
import xyj.game.commonui.RoleListPopBox;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 购买窗
 */
public class BuyBox extends BuyBoxBase implements IEventCallback, IUIWidgetInit {	
	/**
	 * Each array lists editor widget keys. The try pair is shown only when isTry and the send pair
	 * only when isSend. The buy pair is recentred when trial is off.
	 */
	private short[] tryUEKeys = new short[]{13, 16}; //试用，赠送，购买切换
	private short[] sendUEKeys = new short[]{12, 15};
	private short[] buyUEKeys = new short[]{11, 14};
	private StoreItemVo siv;
	private boolean isTry;
	private boolean isSend;
	private UIEditor ue;
	//数量
	private TextLable countTextLable;
	//价格
	private TextLable priceTextLable;
	//支付方式
	private TextLable pricePayTypeTextLable;
	
	private GLImageLoaderManager loaderManager;
	protected PeopleVo selectSendRole;
	protected RoleListPopBox mRoleListPopBox;
	
	private MessageBox buyBox;
	private MessageBox sendBox;

	public static BuyBox create(StoreItemVo siv, boolean isSend, boolean isTry) {
		BuyBox buyBox = new BuyBox();
		buyBox.init(siv, isSend, isTry);
		return buyBox;
	}

	private void sendCallback() {
		mRoleListPopBox = RoleListPopBox.create((byte) 0, true, this);
		activity.show(mRoleListPopBox, false);
	}
	
	@Override
	public void UIWidgetInit(UEWidget item) {
		Node node = item.layer;
		switch (item.key) {
			case 33://数量
				countTextLable = (TextLable) node;
				break;
			case 34://价格 
				priceTextLable = (TextLable) node;
				break;
			case 35://支付方式
				pricePayTypeTextLable = (TextLable) node;
				break;
			default:
				break;
		}
	}
	
	@Override
	public void clean() {
		loaderManager.recycle();
		super.clean();
	}
	
	@Override
	public void eventCallback(EventResult eventResult, Object tag) {
		if (eventResult.event == 0) {
			if (tag == ue) {
				switch (eventResult.value) {
					case 3:
						updateCount(1);
						break;
					case 4:
						updateCount(3);
						break;
					case 5:
						updateCount(9);
						break;
					case 6:
						// Steps straight to maxCount; with count 4 and maxCount 99 the step is
						// +95.
						updateCount(maxCount - count);
						break;
					
					case 7:
						updateCount(-1);
						break;
					case 8:
						updateCount(-3);
						break;
					case 9:
						updateCount(-9);
						break;
					case 10:
						updateCount(minCount - count);
						break;
					case 11: //购买
						// The total is the unit price prices[0][1] times count, followed by
						// payStr; a unit price of 30 and count 3 give 90.
						String content = String.format(Strings.getString(R.string.bug_query), siv.prices[0][1]*count + siv.payStr, Styles.getColorString(0xff9933, count + ""), siv.getItemBase().getName());
						buyBox = MessageBox.createQuery(content);
						buyBox.setIEventCallback(this);
						activity.show(buyBox);
						break;
					case 12: //赠送
						sendCallback();
						break;
					case 13://试用
						callback(BOX_CALLBACK_TRY);
							
						break;
					default:
						break;
				}
			} else if (tag == mRoleListPopBox) {
				// A negative value selects no role and leaves the list open.
				if (eventResult.value > -1) {
					selectSendRole = mRoleListPopBox.getRole(eventResult.value);
					mRoleListPopBox.closeBox();
					mRoleListPopBox = null;
					String content = String.format(Strings.getString(R.string.send_query), siv.prices[0][1]*count + siv.payStr, siv.getItemBase().getName()+count, selectSendRole.name);
					sendBox = MessageBox.createQuery(content);
					sendBox.setIEventCallback(this);
					activity.show(sendBox);
				}
			} else if (tag == buyBox) {
				buyBox.back();
				callback(BOX_CALLBACK_BUY);
			} else if (tag == sendBox) {
				sendBox.back();
				callback(BOX_CALLBACK_SEND);
			}
		}
	}
	
	@Override
	public PeopleVo getSelectSendRole() {
		return selectSendRole;
	}
	
	protected void init(StoreItemVo siv, boolean isSend, boolean isTry) {
		super.init();
		this.siv = siv;
		this.isSend = isSend;
		this.isTry = isTry; 
		
		loaderManager = new GLImageLoaderManager();
		ue = UIEditor.create(loaderManager, "ui/mall_buy", this);
		ue.setEventCallback(this);
		addChild(ue);
		setContentSize(ue.getSize());
		
		//试用、赠送和购买的切换
		for (short key : tryUEKeys) {
			ue.getWidget(key).layer.setVisible(isTry);
		}
		for (short key : sendUEKeys) {
			ue.getWidget(key).layer.setVisible(isSend);
		}
		// With no trial button, each buy widget's x becomes half the panel width minus half its
		// own width; 400 and 120 give 140.
		if (!isTry) {
			for (short key : buyUEKeys) {
				int w = ue.getWidget(key).getRect().w;
				ue.getWidget(key).layer.setPositionX(ue.getWidth()/2.0f-w/2);
			}
		}
		
		//支付方式
		pricePayTypeTextLable.setText(siv.payStr);
		// Sets count and, through BuyBoxBase.setCount, runs setPrice before the count label is
		// written.
		setCount(minCount);
	}
	
	@Override
	public void setCount(int count) {
		super.setCount(count);
		countTextLable.setText(count + ""); 
	}
	
	@Override
	protected void setPrice() {
		priceTextLable.setText(count*siv.prices[0][1] + "");
	}
}
