/*
 * Extends ListView so scrolling settles with one child aligned to a reference point inside
 * selectedRect. createScrollData builds the shared SlideScrollData and a default selectedRect
 * once. getSlideTo turns a child's tag into the scroll offset that puts that child's centre on the
 * point; getSelectIndex goes the other way and finds the visible child under the point. nextTab,
 * prevTab and slideToIndex only forward to the slide data or its command, and callback slides to
 * touchedIndex after a tap. Tab changes reach the IOnSlideTabChangeListener through
 * selectedCallback.
 */
package xyj.window.control.scroll.slidetab;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;

import java.util.ArrayList;

import xyj.common.IEventCallback;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IScrolling;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.ScrollData;
import xyj.window.control.scroll.ScrollLayer;

public class SlideTab extends ListView {

	/**
	 * Created lazily by createScrollData and kept for the object's life; nextTab, prevTab,
	 * slideToIndex and getSlideTo dereference it, so createScrollData must have run first.
	 */
	private SlideScrollData mSlideScrollData;
	private IOnSlideTabChangeListener onSlideTabChangeListener;

	/**
	 * Same as create_2 but typed as ScrollLayer; the object returned is still a SlideTab.
	 */
	public static ScrollLayer create(SizeF contentSize, int direction) {
		return create_2(contentSize, direction);
	}

	public static ListView create(SizeF showSize, int direction,
			IListItem listItem, IEventCallback ieventCallback) {
		return create_3(showSize, direction, listItem, ieventCallback);
		
	}
	
	public static ListView create(SizeF showSize, int direction,
			IListItem listItem, IEventCallback ieventCallback, int showCount) {
		return create_4(showSize, direction, listItem, ieventCallback, showCount);
	}
	
	public static SlideTab create_2(SizeF contentSize, int direction) {
		SlideTab tab = new SlideTab();
		tab.init(contentSize, direction);
		return tab;
	}
	
	public static SlideTab create_3(SizeF contentSize, int direction,
			IListItem listItem, IEventCallback ieventCallback) {
		// Defaults showCount to 2 when the caller gives none.
		return create_4(contentSize, direction, listItem, ieventCallback, 2);
	}
	
	public static SlideTab create_4(SizeF contentSize, int direction,
			IListItem listItem, IEventCallback ieventCallback, int showCount) {
		SlideTab tab = new SlideTab();
		// The callback is set before init, so it is already in place while the list initialises.
		tab.setIEventCallback(ieventCallback);
		tab.init(contentSize, direction, listItem, showCount);
		return tab;
	}
	
	
	
	/**
	 * Area the reference point is measured in; it is null until createScrollData defaults it to
	 * (0, 0, scroll width, scroll height), unless setSelectedRect was called earlier.
	 */
	private RectangleF selectedRect;
	// 显示两个关键索引
	private int showCount = 1;
	/**
	 * 1-based slot, within showCount equal slots of selectedRect, whose centre is the reference
	 * point.
	 */
	private int showIndex = 1;
	

	/**
	 * Forwards a change from lastIndex to currentIndex to the listener, and does nothing when none
	 * is set.
	 */
	public void selectedCallback(int lastIndex, int currentIndex) {
		if (onSlideTabChangeListener != null) {
			onSlideTabChangeListener.onSlideTabChangeListener(lastIndex,
					currentIndex);
		}
	}

	@Override
	public void callback(int currentIndex) {
		super.callback(currentIndex);
		// -1 means no child was touched; otherwise the touched child is scrolled into the
		// reference position.
		if (touchedIndex != -1) {
			slideToIndex(touchedIndex);
		}
	}

	public IOnSlideTabChangeListener getOnSlideTabChangeListener() {
		return onSlideTabChangeListener;
	}

	/**
	 * Returns the list position of the first visible child whose span contains the reference point
	 * shifted by (offsetx, offsety), or -1 when there is none. Only the axes that scroll are
	 * tested, so in a horizontal list the y coordinate is ignored; points on an edge count as
	 * inside.
	 */
	public int getSelectIndex(float offsetx, float offsety) {
		ArrayList<Node> children = scrollLayer.getChildrens();
		if (children != null) {

			// Reference point is the centre of slot showIndex of showCount in selectedRect. With the
			// defaults showCount 1 and showIndex 1 it is x + width * 0.5, the rect's centre. With
			// showCount 2 and showIndex 2 it is x + width * 0.75.
			float targetx = selectedRect.x + selectedRect.width
					* (showIndex - 0.5f) / showCount + offsetx;
			float targety = selectedRect.y + selectedRect.height
					* (showIndex - 0.5f) / showCount + offsety;

			boolean useScrollx = this.isHorizontalScroll();
			boolean useScrolly = this.isVerticalScroll();
			for (int i = 0, childCount = children.size(); i < childCount; i++) {

				Node temp = children.get(i);
				if (temp.isVisible()) {
					if (useScrollx && useScrolly) {
						if (targetx >= temp.getPositionX()
								&& targetx <= temp.getPositionX()
										+ temp.getWidth()) {
							if (targety >= temp.getPositionY()
									&& targety <= temp.getPositionY()
											+ temp.getHeight()) {
								return i;
							}
						}
					} else if (useScrollx) {
						if (targetx >= temp.getPositionX()
								&& targetx <= temp.getPositionX()
										+ temp.getWidth()) {
							return i;
						}
					} else if (useScrolly) {
						if (targety >= temp.getPositionY()
								&& targety <= temp.getPositionY()
										+ temp.getHeight()) {
							return i;
						}
					}
				}

			}
			return -1;
		}
		return -1;
	}

	public RectangleF getSelectedRect() {
		return selectedRect;
	}

	// 或取滚动到targetIndex索引所需要的点
	public PointF getSlideTo(int targetIndex) {
		
		// Returns null for an index outside 0..count-1. Example with the defaults, content width
		// 500, scroll width 200 and selectedRect x 0 width 200: xf is 100. A child at x 300 width
		// 100 gives 350 - 100 = 250, which lies inside [0, 300]. A child at x 0 width 100 gives
		// -50, which is raised to 0.
		if (targetIndex >= count || targetIndex <= -1) {
			return null;
		}
		
		float xf = selectedRect.x + selectedRect.width
				* (showIndex - 0.5f) / showCount;
		float yf = selectedRect.y + selectedRect.height
				* (showIndex - 0.5f) / showCount;

		// The child is looked up by tag here, while getSelectIndex reports a list position.
		Node node = scrollLayer.getChildByTag(targetIndex);
		PointF point = PointF.zeroPoint();

		// 选中的中心点
		if (mSlideScrollData.isHorizontalScroll()) {
			point.x = node.getPositionX() + node.getWidth() / 2.0f - xf;
		}
		if (mSlideScrollData.isVerticalScroll()) {
			point.y = node.getPositionY() + node.getHeight() / 2.0f - yf;
		}

		// Keeps the offset between 0 and content size minus scroll size on each axis.
		if (point.x < 0) {
			point.x = 0;
		}
		if (point.x > contentSize.width - mScrollData.getScrollSize().width) {
			point.x = contentSize.width - mScrollData.getScrollSize().width;
		}

		if (point.y < 0) {
			point.y = 0;
		}
		if (point.y > contentSize.height - mScrollData.getScrollSize().height) {
			point.y = contentSize.height - mScrollData.getScrollSize().height;
		}
		return point;
	}

	public void nextTab() {
		mSlideScrollData.getmSlideCommand().next();
	}

	@Override
	public void openKeepSelectState(int currentIndex) {

	}

	public void prevTab() {
		mSlideScrollData.getmSlideCommand().prev();
	}

	@Override
	protected ScrollData createScrollData(SizeF contentSize,
			SizeF scrollSize,
			IScrolling listView, int direction) {

		// Built only on the first call; later calls return the same instance and ignore the new
		// sizes.
		if (mSlideScrollData == null) {
			mSlideScrollData = new SlideScrollData(contentSize, scrollSize,
					listView, direction, this);
			
		}
		
		if (selectedRect == null) {
			selectedRect = new RectangleF(0, 0, scrollSize.width,
					scrollSize.height);
		}

		return mSlideScrollData;
	}

	
	@Override
	public void resumeItems(int currentIndex) {
		// Resets the slide data's selected index to -1 before the base class restores the items.
		if (mSlideScrollData != null) {
			mSlideScrollData.setSelectedIndex(-1);
		}
		super.resumeItems(currentIndex);
	}

	public void setOnSlideTabChangeListener(
			IOnSlideTabChangeListener onSlideTabChangeListener) {
		this.onSlideTabChangeListener = onSlideTabChangeListener;
	}

	public void setSelectedRect(RectangleF selectedRect) {
		this.selectedRect = selectedRect;
	}

	public void setShowIndex(int showCount, int showIndex) {
		// A showIndex greater than showCount is rejected silently and both old values are kept;
		// for example, (2, 3) is ignored.
		if (showCount >= showIndex) {
			this.showCount = showCount;
			this.showIndex = showIndex;
		}
	}

	public void slideToIndex(int index) {
		// Sets the target on the shared slide data instead of moving the layer directly.
		mSlideScrollData.setTargetIndex(index);
	}
	
}
