/*
 * Pop-up for picking a role from a list with three tabs. init loads FriendListRes, builds the
 * invite editor layout (its widget 2 creates the RoleListView), adds a tab layer over editor keys
 * 9, 10 and 11, centres the box and selects the first tab. Tab clicks switch the list type. A list
 * event with a value above -1 is passed to the caller's callback with this box as the source, and
 * the caller can then read the role through getRole.
 */
package xyj.game.commonui;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.view.Screen;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.PeopleVo;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 角色列表弹框
 * 
 * 
 */
public class RoleListPopBox extends PopBox implements IUIWidgetInit {
	/**
	 * One row per tab, each holding one editor key, handed to the editor to build the tab layer.
	 */
	private static short tab_btn_ue_keys[][] = { { 9 },
			{ 10 }, { 11 } };
	/** 初始的列表类型 */
	private byte listState;
	private boolean showAll;
	private FriendListRes mRes;
	/** 角色选择列表 */
	private RoleListView mRoleListView;
	private UIEditor ue;
	private TabLayer mTabLayer;

	public static RoleListPopBox create(byte listState, boolean showAll,
			IEventCallback eventCallback) {
		RoleListPopBox layer = new RoleListPopBox();
		layer.init(listState, showAll, eventCallback);
		return layer;
	}

	public static RoleListPopBox create(IEventCallback eventCallback) {
		return create((byte) 0, false, eventCallback);
	}

	/**
	 * Maps the tab index to a list type: tab 0 gives type 3, tab 1 gives 1 and tab 2 gives 2. Any
	 * other index leaves the type unchanged.
	 */
	private void selectType(int btn) {
		switch (btn) {
		case 0:
			mRoleListView.setListType((byte) 3);
			break;
		case 1:
			mRoleListView.setListType((byte) 1);
			break;
		case 2:
			mRoleListView.setListType((byte) 2);
			break;
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle preRect = widget.getRect();
		switch (widget.key) {
		// Widgets 0, 1 and 2 get the large, small and medium box backgrounds, each stretched to
		// the widget's rectangle.
		case 0: {
			BoxesLable box = BoxesLable.create(mRes.imgBox04, new RectangleF(0, 0, preRect.w,
					preRect.h));
			widget.layer.addChild(box);
		}
			break;
		case 1: {
			BoxesLable box = BoxesLable.create(mRes.imgBox02, new RectangleF(0, 0, preRect.w,
					preRect.h));
			widget.layer.addChild(box);
		}
			break;
		case 2: {
			BoxesLable box = BoxesLable.create(mRes.imgBox03, new RectangleF(0, 0, preRect.w,
					preRect.h));
			widget.layer.addChild(box);
			// The list is 10 by 20 smaller than the widget and placed at 4, 10, so it sits inside
			// the frame.
			mRoleListView = RoleListView.create(mRes,
					SizeF.create(preRect.w - 10, preRect.h - 20), listState, showAll);

			mRoleListView.setPosition(4, 10);
			mRoleListView.setEventCallback(this);
			widget.layer.addChild(mRoleListView);
		}
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		if (result.event == 0) {
			if (source == ue) {
				// Editor value 8 closes the box.
				if (result.value == 8) {
					closeBox();
				}
			} else if (source == mTabLayer) {
				selectType(result.value);
			} else if (source == mRoleListView) {
				// Negative values are not forwarded, and nothing is sent when no callback is set.
				if (result.value > -1 && eventCallback != null) {
					eventCallback.eventCallback(result, this);
				}
			}
		}
	}

	public PeopleVo getRole(int selectIndex) {
		return mRoleListView.getRole(selectIndex);
	}

	protected void init(byte listState, boolean showAll, IEventCallback eventCallback) {
		super.init();
		this.listState = listState;
		this.showAll = showAll;
		mRes = new FriendListRes(loaderManager);
		this.eventCallback = eventCallback;
		ue = UIEditor.create(mRes.ueImage, this);
		ue.setEventCallback(this);
		addChild(ue);
		setContentSize(ue.getSize());
		mTabLayer = ue.getTabLayer(tab_btn_ue_keys, this);
		ue.addChild(mTabLayer);
		setPosition(Screen.HALF_SW - size.width / 2, Screen.HALF_SH - size.height / 2);
		// selectType uses mRoleListView, which is created while widget 2 initialises, so this call
		// must follow creation of the editor.
		selectType(0);
	}

}
