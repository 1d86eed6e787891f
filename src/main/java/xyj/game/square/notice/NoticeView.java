/*
 * Shows server notices in a scrolling popup and decides, through the static noticeState, whether
 * to fetch and show them. notice() first compares the saved notice day with today and requests
 * page 0 unless they match, then opens the popup once the attach handler flags that notices
 * arrived. The open view builds list items from the handler's noticeMessages, asks for the next
 * page when scrolled to the end, and applies each arrived batch in update. On close it saves
 * either today or an empty day, which controls the next check.
 */
package xyj.game.square.notice;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.text.SimpleDateFormat;
import java.util.Date;

import xyj.common.EventResult;
import xyj.net.handler.AttachHandler;
import xyj.net.handler.HandlerManage;
import xyj.resource.ResSetting;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.Controller;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class NoticeView extends PopBox implements
		IUIWidgetInit, IListItem, IDownloadMore {

	/**
	 * Editor widget key whose visibility always mirrors !todayTip, both at widget setup and after
	 * each toggle.
	 */
	private static final short TIP_KEY = 6;
	/**
	 * 0 means the saved day is not yet checked, 1 means checked and waiting or closed, 2 means the
	 * popup is shown; cleanTip returns to 0 so the next notice() checks again.
	 */
	private static byte noticeState;
	
	public static void cleanTip() {
		noticeState = 0;
	}
	
	public static Layer create() {
		return create_2();
	}
	
	private NoticeRes res;
	private UIEditor ue;
	protected ListView noticeListView;
	
	private boolean todayTip;
	
	private AttachHandler attachHandler;

	public static NoticeView create_2() {
		NoticeView view = new NoticeView();
		view.init();
		return view;
	}
	
	/**
	 * Day-resolution yyyy-MM-dd text, so two calls on the same calendar day compare equal whatever
	 * the time.
	 */
	private static String getCurDayStr() {
		Date nowtime = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(nowtime);
	}
	
	public static void notice(Controller controller) {
		
		if (noticeState == 0) {
			ResSetting.getInstance().readNoticeTip();
			boolean shouldReqNotice = false;
			String noticeDay = ResSetting.getInstance().getNoticeDay();
			// An empty saved day means nothing was stored, so notices are requested.
			if (noticeDay.length() > 0) {
				String curDay = getCurDayStr();
				if (curDay != null && curDay.equals(noticeDay)) {
				} else {
					shouldReqNotice = true;
				}
			} else {
				shouldReqNotice = true;
			}
			if (shouldReqNotice) {
				HandlerManage.getAttachHandler().reqNotice((byte)0);
			}
			// Moves to 1 whether or not a request went out, so the day check runs once until
			// cleanTip.
			noticeState = 1;
		}
		
		// A null controller only triggers the request; a later call with a controller shows the
		// popup, and state 2 blocks a second one.
		if (controller != null && noticeState == 1) {
			if (HandlerManage.getAttachHandler().noticeEnable) {
				noticeState = 2;
				controller.show(create_2());
			}
		}
		
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 5:
			ButtonSprite button = (ButtonSprite) widget.layer;
			// Widens the button by 150 while keeping its height.
			button.setContentSize(button.getWidth()+150, button.getHeight());
			break;
		case TIP_KEY:
			widget.layer.setVisible(!todayTip);
			break;
		case 8:
			// The list is inset 5 on each side of the widget rect, hence the 10 subtracted from
			// each dimension.
			noticeListView = ListView.create(new SizeF(rect.w - 10, rect.h - 10), 0, this, this);
			noticeListView.setPosition(5, 5);
			noticeListView.setDownloadMore(this);
			widget.layer.addChild(noticeListView);
			break;
		}
	}
	
	@Override
	public void clean() {
		// todayTip true stores an empty day, so the next check requests again; false stores today,
		// so same-day checks skip the request.
		String day = (todayTip) ? "" : getCurDayStr();
		ResSetting.getInstance().setNoticeDay(day);
		ResSetting.getInstance().writeNoticeTip();
		// Back to 1 so notice() can reopen the popup when the handler next flags new notices.
		noticeState = 1;
		super.clean();
	}
	
	@Override
	public void downloadMore() {
		// Requests the page after noticePage; once noticeEnd is set no more pages are asked for.
		if (!attachHandler.noticeEnd)
			attachHandler.reqNotice((byte)(attachHandler.noticePage+1));
	}

	@Override
	public boolean downloadOver() {
		// Reports done once update has applied a batch and set noticeAdded.
		return attachHandler.noticeAdded;
	}
	
	@Override
	public void eventCallback(EventResult result, Object source) {
		// Editor button values 3 and 4 close the box, 5 flips the day toggle.
		if (result.event == 0 && source == ue) {
			if (result.value == 3 || result.value == 4) {
				closeBox();
			} else if (result.value == 5) {
				todayTip = !todayTip;
				UEWidget widget = ue.getWidget(TIP_KEY);
				if (widget != null) {
					widget.layer.setVisible(!todayTip);
				}
			}
		}
	}

	@Override
	protected void init() {
		super.init();
		
		attachHandler = HandlerManage.getAttachHandler();
		
		res = new NoticeRes(loaderManager);
		
		// Starts true, so the tip widget is hidden and, unless toggled, closing stores an empty
		// day.
		todayTip = true;
		
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		
		setZOrder(10100);
	}

	@Override
	public Node listItem(int index) {
		// Past the loaded messages there is no item, so null is returned.
		if (index >= attachHandler.noticeMessages.size()) {
			return null;
		}
		
		Layer layer = Layer.create();
		
		int offY = 0;
		
		// Element 0 is the title, element 1 the body text.
		String[] message = attachHandler.noticeMessages.get(index);
		
		TextLable titleLable = TextLable.create(message[0], GFont.create(25, 0xffba00));
		titleLable.setAnchor(10);
		layer.addChild(titleLable);
		titleLable.setBold(true);
		
		// Items stack downward: for a 30-high title, 4-high bar and 60-high body, offY goes 32,
		// 40, then 105 as the item height.
		offY += titleLable.getHeight()+2;
		
		Sprite imgTitleBarSp = Sprite.create(res.imgTitleBar);
		imgTitleBarSp.setAnchor(10);
		imgTitleBarSp.setPositionY((int) offY);
		layer.addChild(imgTitleBarSp);
		
		offY += imgTitleBarSp.getHeight()+4;
		
		// The body wraps at the list's width.
		StylesLable contentLable = StylesLable.create(message[1], GFont.create(23, 0xdbdbdb), (int) noticeListView.getWidth(), 26);
		contentLable.setPositionY((int) offY);
		layer.addChild(contentLable);
		
		offY += contentLable.getHeight()+5;
		
		layer.setContentSize(noticeListView.getWidth(), offY);
		
		return layer;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		// The flag is consumed so each batch is applied once; resumeItems gets the full message
		// count, and noticeAdded lets downloadOver report the load finished.
		if (attachHandler.noticeEnable) {
			attachHandler.noticeEnable = false;
			noticeListView.resumeItems(attachHandler.noticeMessages.size());
			attachHandler.noticeAdded = true;
		}
	}

}
