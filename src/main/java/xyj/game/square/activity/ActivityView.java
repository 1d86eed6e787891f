/*
 * Shows the activity list screen. It lays out a UI-editor page from the event pack, requests the
 * activity list from the podium handler, and polls the handler in update() until the list arrives.
 * It then builds an ActivitySlideLayer inside the rectangle of widget 2. Clicks on editor widgets
 * and slider flags are turned into opening a competition view, going back, or nothing.
 */
package xyj.game.square.activity;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.activity.ActivityVo;
import xyj.game.role.competition.CompetitionControl;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.window.Activity;
import xyj.window.control.lable.BoxesLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class ActivityView extends Activity implements IEventCallback, IUIWidgetInit {

	public static Layer create() {
		return create_2();
	}

	public static ActivityView create_2() {
		ActivityView activityView = new ActivityView();
		activityView.init();
		return activityView;
	}

	private UIEditor ue;
	private PodiumHandler podiumHandler;
	private Rectangle rect;
	public ArrayList<ActivityVo> activityList;
	private ActivityRes res;
	private ActivitySlideLayer activitySlideLayer;

	@Override
	protected void init() {
		super.init();
		podiumHandler = HandlerManage.getPodiumHandler();
		activityList = new ArrayList<ActivityVo>();
		res = new ActivityRes(loaderManager);
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		// Widget keys 4 through 11 are removed from the editor layout as soon as it is built.
		for (int i = 4; i <= 11; i++)
			ue.removeWidget(i);
		// The response is not returned here; update() picks it up from the handler's flags.
		podiumHandler.reqActivityList();
	}

	private void doOperate(int value) {
		// Splits a slider flag into page and action, so value 7 gives index 3 and option 1. Only
		// option 0 on an open activity does anything.
		int index = value / 2;
		int option = value % 2;
		ActivityVo vo = activityList.get(index);
		if (option == 0) {
			if (vo.open) {
				Activity a = CompetitionControl.createCompetitionView(vo.id);
				if (a != null) {
					show(a);
					// This screen is destroyed only when a competition view was actually created.
					destroy();
				}
			}
		}
	}

	private void initActivity() {
		// The old slider is removed so that a repeated list response does not stack two sliders.
		if (activitySlideLayer != null)
			activitySlideLayer.removeSelf();
		// rect is the area recorded for widget key 2 in UIWidgetInit, and it must be set before
		// this runs. The slider is 10 narrower and shifted 5 right, so it sits inside that box.
		activitySlideLayer = ActivitySlideLayer.create(SizeF.create(rect.w - 10, rect.h), activityList, res, this);
		activitySlideLayer.setPosition(rect.x + 5, rect.y - 13);
		ue.addChild(activitySlideLayer);
	}

	@Override
	public void UIWidgetInit(UEWidget uew) {
		Rectangle rect = uew.getRect();
		// Keys 0, 1 and 2 each get a background box sized to their widget, and only key 2 also
		// stores its rect.
		switch (uew.key) {
		case 0:
			BoxesLable blFirstInfo = BoxesLable.create(res.imgBox01, new RectangleF(0, 0, rect.w, rect.h));
			uew.layer.addChild(blFirstInfo);
			break;
		case 1:
			BoxesLable blSecondInfo = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			uew.layer.addChild(blSecondInfo);
			break;
		case 2:
			BoxesLable bl = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			uew.layer.addChild(bl);
			this.rect = rect;
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sourceView) {
		if (result.event == 0 && result.value > -1) {
			if (sourceView == ue) {
				// Value 8 does nothing, 9 opens competition view 10002 and closes this screen, and
				// 12 goes back.
				if (result.value == 8) {
				} else if (result.value == 9) {
					show(CompetitionControl.createCompetitionView(10002));
					destroy();
				} else if (result.value == 12) { // 返回
					back();
				}
			} else if (sourceView == activitySlideLayer) {
				doOperate(result.value);
			}

		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (podiumHandler.activityListEnable) {
			// The flag is cleared before use, so each response is handled once. The slider is
			// rebuilt only when the option is 0.
			podiumHandler.activityListEnable = false;
			if (podiumHandler.activityListOption == 0) {
				activityList = podiumHandler.activityList;
				initActivity();
			}
		}
	}
}
