/*
 * Shows a popup that pages through VIP privilege descriptions for levels 1 to 12 in a SlideTab.
 * init loads resources, builds the layout and requests the descriptions from VipData. update polls
 * VipData.hasVipIntros each frame. The first time the data is present, it fills the tab with 12
 * items built by listItem, offsets the selection so the current page is centred, and slides to the
 * player's level. Touch dragging on the tab is turned off, so paging happens only through the
 * previous and next buttons handled in eventCallback.
 */
package xyj.game.role.vip;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.vip.VipData;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.slidetab.IOnSlideTabChangeListener;
import xyj.window.control.scroll.slidetab.SlideTab;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * VIP特权界面
 * 
 * 
 */
public class VipPrivilegeIntroView extends PopBox implements IUIWidgetInit, IEventCallback,
		IOnSlideTabChangeListener, IListItem {

	private VipPrivilegeRes res;
	private UIEditor ue;
	private SlideTab mSlideTab;
	private int level;
	/**
	 * False until the tab has been filled, so the setup in update runs once.
	 */
	private boolean init;

	public VipPrivilegeIntroView() {
	}

	/**
	 * 创建对象
	 * 
	 * @return VipPrivilegeIntroView
	 */

	public static VipPrivilegeIntroView create(int level) {
		VipPrivilegeIntroView dialog = new VipPrivilegeIntroView();
		dialog.init(level);
		return dialog;
	}

	private void nextIntro() {
		mSlideTab.nextTab();
	}

	private void prevIntro() {
		mSlideTab.prevTab();
	}

	@Override
	public void UIWidgetInit(UEWidget w) {
		Rectangle rect = w.getRect();
		Node node = w.layer;
		switch (w.key) {
		case 0:
			BoxesLable boxesLable = BoxesLable.create(res.imgBox04, new RectangleF(0, 0, rect.w,
					rect.h));
			node.addChild(boxesLable);

			// The popup is made 100 pixels wider than its background widget.
			setContentSize(rect.w + 100, rect.h);
			break;
		case 1: {
			BoxesLable boxesLable02 = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w,
					rect.h));
			node.addChild(boxesLable02);
			break;
		}
		case 2: {
			// update and the prev/next buttons dereference this tab, so the layout must contain
			// widget key 2.
			mSlideTab = SlideTab.create_4(SizeF.create(rect.w, rect.h), 0,
					this, null, 1);
			node.addChild(mSlideTab);
			mSlideTab.setTouchEnabled(false);
			break;
		}
		case 15: {
			node.setTransRot(2);
			break;
		}
		default:
			break;
		}
	}

	protected void init(int level) {
		super.init();

		res = new VipPrivilegeRes(loaderManager);

		setPosition(size.width / 2, size.height / 2);
		setAnchor(96);

		this.level = level;
		ue = UIEditor.create(res.ueImagePacker,this);
		ue.setEventCallback(this);
		addChild(ue);
		ue.setPosition(size.width / 2, size.height / 2);
		ue.setAnchor(96);

		init = false;

		// The reply is not awaited here. update notices it through VipData.hasVipIntros.
		VipData.reqVipIntros();
	}

	@Override
	public void onSlideTabChangeListener(int prev, int next) {
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		if (result.event == 0 && source == ue) {
			if (result.value == 14) {// pre
				prevIntro();
			} else if (result.value == 15) {// next
				nextIntro();
			} else if (result.value == 5) {
				closeBox();
			}
		}
	}

	@Override
	public Node listItem(int index) {
		// Tab index 0 shows level 1, so index 11 is level 12. Any higher index returns null, which
		// matches the 12 items passed to resumeItems.
		int vipLevel = index + 1;
		if (vipLevel <= 12) {
			return VipIntroItem.create(loaderManager, vipLevel, VipData.getVipIntro(vipLevel));
		}
		return null;
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		if (!init && VipData.hasVipIntros()) {// 如果VIP特权介绍数据获取成功则加到面板中
			mSlideTab.resumeItems(12);
			// 向左偏移半个项宽使当前VIP等级项居中
			mSlideTab.getSelectedRect().x = -VipIntroItem.WIDTH / 2;
			// A level of 0 or less leaves the tab on its first page. Level 5, for example, slides
			// to index 4.
			if (level > 0) {
				mSlideTab.slideToIndex(level - 1);
			}

			init = true;
		}
	}
}
