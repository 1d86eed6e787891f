/*
 * A popup window that lists the auto-push tiers and lets the player claim accumulated experience.
 * create wraps construction in a loading activity whose progress is the view's own load progress.
 * init loads resources, lays out the editor-defined UI through UIWidgetInit and requests the push
 * data. The handler signals a reply through autoPushEnable, which update polls each frame to
 * refresh the list, the amount label and the claim button and to hide the waiting indicator. Rows
 * are built on demand by listItem from the handler's data list.
 */
package xyj.game.role.autopush;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.data.autopush.AutoPushVo;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class AutoPushView extends PopBox implements IUIWidgetInit, IListItem {
	private AutoPushRes res;
	private UIEditor ue;
	
	private ListView mListView;//列表

	private Button awardBtn;//领取奖励按钮
	private TextLable expLable;//可领取经验文件
	private TextLable expTextLable;//可领取经验文件
	private int expTextSx;
	
	private ItemHandler itemHandler;//数据接口逻辑
	private ArrayList<AutoPushVo> vos;//数据对象
	
	
	public static Layer create() {
		return create_2();
	}

	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {
			// Set only inside load, so loading() gives a value only after load has created the
			// view.
			AutoPushView apv = null;

			@Override
			public Activity load() {
				apv = new AutoPushView();
				apv.init();
				return apv;
			}

			@Override
			public float loading() {
				return apv.getLoadProgress();
			}
		});
	}
	
	private void reqAutoPushDatas() {
		// Clearing the flag before sending lets update act only on the reply that sets it again.
		itemHandler.autoPushEnable = false;
		itemHandler.reqAutoPushDatas((byte) 0);
		WaitingShow.show();
	}
	
	private void reqAwardExp() {
		// Option 1 asks to claim. When the claimable flag is off, only a message is shown and
		// nothing is sent.
		if (itemHandler.isCanAwardAutoPushExp) {
			itemHandler.reqAutoPushDatas((byte) 1);
			WaitingShow.show();
		} else {
			MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.vip_tip11)));
		}
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		Node layer = widget.layer;
		// Keys are widget ids from the editor layout. Keys 0, 1 and 2 get framed backgrounds sized
		// to the widget, and key 2 also hosts the list, inset 5 px with 10 px less height.
		switch (widget.key) {
		case 0:
			BoxesLable boxesLable4 = BoxesLable.create(res.imgBox04, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable4);
			break;	
		case 1:
			BoxesLable boxesLable2 = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable2);
			break;
		case 2:
			BoxesLable boxesLable = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			
			mListView = ListView.create(
				SizeF.create(rect.w, rect.h - 10), 
				0, this, this);
			mListView.setPosition(5, 5);
			mListView.setHasScrollBar(false);
			mListView.setScrollEnable(false);
			widget.layer.addChild(mListView);
			break;
		
		case 11:
			expTextLable = (TextLable) layer;
			break;
			
		case 12:
			expLable = (TextLable) layer;
			expLable.setPositionX(rect.x - 5);
			expLable.setText("0");
			// The unshifted x is kept so that update can place the trailing text just after the
			// amount label.
			expTextSx = rect.x;
			break;
			
		case 14:
			awardBtn = (Button) layer;
			break;
		
		case 3:
		case 8:
			widget.layer.setGray(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void eventCallback(EventResult result, Object sender) {
		super.eventCallback(result, sender);
		if (result.event == 0) {
			if (sender == mListView) {
				// list clicks need no handling here
			} else if (sender == ue) {
				// Values are widget keys: 3 jumps to another view, 4 closes the box and 14 is the
				// claim button.
				if (result.value == 3) {
					ViewJump.getInstance().jumpView(17);
				} else if (result.value == 4) {
					closeBox();
				} else if (result.value == 14) {
					reqAwardExp();
				}
			}
		}
	}
	
	@Override
	protected void init() {
		super.init();
		res = new AutoPushRes(loaderManager);
		
		itemHandler = HandlerManage.getItemHandler();
		// Keeps a reference to the handler's list as it stands at init; update and listItem read
		// from it.
		vos = itemHandler.pushDatas;
		
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		// Sent once per opening; the waiting indicator stays up until update sees the handler's
		// flag set.
		reqAutoPushDatas();
	}

	@Override
	public Node listItem(int i) {
		// Returns null for an index outside the list or when there is no list.
		return vos != null && i >= 0 && i < vos.size() ? AutoListBtnItem
				.create(res, vos.get(i), i) : null;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (itemHandler.autoPushEnable) {
			itemHandler.autoPushEnable = false;
			// Only option 0 refreshes the view. Any other option just clears the flag and hides
			// the waiting indicator below.
			switch (itemHandler.autoPushOption) {
			case 0:
				mListView.resumeItems(vos.size());
				expLable.setText(itemHandler.totalPushExp + "");
				// For example, with expTextSx 100 and an amount label 40 wide, the trailing text
				// goes to x 145.
				float x = expTextSx + expLable.getWidth() + 5;
				expTextLable.setPositionX(x);
				// The claim button is grayed whenever the handler reports nothing to claim.
				awardBtn.setGray(!itemHandler.isCanAwardAutoPushExp);
				break;
			default:
				break;
			}
			WaitingShow.cancel();
		}
	}
}
