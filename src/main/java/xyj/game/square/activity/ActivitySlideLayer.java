/*
 * Wraps the activity pages in a SlideTab. One ActivityLayer is built per ActivityVo, and SlideTab
 * pulls them through listItem(). update() triggers one page's picture download per frame. Events
 * from the slide tab are passed to the owner's callback with this layer as the source, so the
 * owner can tell slider clicks apart from other widgets.
 */
package xyj.game.square.activity;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.activity.ActivityVo;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.slidetab.IOnSlideTabChangeListener;
import xyj.window.control.scroll.slidetab.SlideTab;

public class ActivitySlideLayer extends Layer implements IEventCallback, IListItem,
		IOnSlideTabChangeListener {
	private SlideTab mSlideTab;
	private ArrayList<ActivityLayer> activityLayerList;
	/**
	 * Index of the next page to download. It only grows, so each page downloads once.
	 */
	private int downloadIndex;
	private IEventCallback callback;

	public static ActivitySlideLayer create(SizeF size, ArrayList<ActivityVo> activityList, ActivityRes res, IEventCallback callback) {
		ActivitySlideLayer activitySlide = new ActivitySlideLayer();
		activitySlide.init(size, activityList, res, callback);
		return activitySlide;
	}

	private void init(SizeF size, ArrayList<ActivityVo> activityList, ActivityRes res, IEventCallback callback) {
		super.init();
		this.callback = callback;
		activityLayerList = new ArrayList<ActivityLayer>();
		for (int i = 0; i < activityList.size(); i++) {
			ActivityVo acVo = activityList.get(i);
			// Each page gets a quarter of the slider width and the full height, and the list
			// position is its index.
			ActivityLayer acLayer = ActivityLayer.create(SizeF.create(size.width / 4, size.height), acVo, res, i);
			activityLayerList.add(acLayer);
		}
		// This object acts as both the item source and the event callback for the tab.
		mSlideTab = SlideTab.create_4(size, activityList.size(), this, this, 1);
		mSlideTab.setShowIndex(4, 1);
		mSlideTab.setOnSlideTabChangeListener(this);
		this.addChild(mSlideTab);
	}

	@Override
	public Node listItem(int index) {
		// Reads the list directly, so index must be below the number of activities.
		return activityLayerList.get(index);
	}

	@Override
	public void onSlideTabChangeListener(int index, int separatorID) {
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// With 5 pages, the first 5 frames each download one page, and later frames skip this
		// step.
		if (downloadIndex < activityLayerList.size()) {
			activityLayerList.get(downloadIndex++).download();
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sourceView) {
		// Only event 0 with a non-negative value coming from mSlideTab is forwarded. The value
		// still holds the index*2 or index*2+1 flag.
		if (result.event == 0 && result.value > -1) {
			if (sourceView == mSlideTab) {
				if (callback != null) {
					callback.eventCallback(result, this);
				}
			}
		}
	}

}
