/*
 * Scroll data for gallery lists. Each touch gets a new GalleryTouchCommand. init installs a
 * GalleryCommand with zero projected distance as the common command and an AutoScrollCommand, then
 * switches to the common command.
 */
package xyj.window.control.scroll.gallery;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;

import xyj.window.control.scroll.IScrolling;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.ScrollData;
import xyj.window.control.scroll.command.AutoScrollCommand;
import xyj.window.control.scroll.command.TouchCommand;

public class GalleryScrollData extends ScrollData {

	private Point alignPoint;
	private ListView listView;
	private GalleryCommand mGalleryCommand;

	public GalleryScrollData(Point p, SizeF mScrollSize,
			SizeF mScrollContentSize, IScrolling mScrolling,
			int mScrollDirection, ListView listView) {
		super(mScrollSize, mScrollContentSize, mScrolling, mScrollDirection);
		this.alignPoint = p;
		this.listView = listView;
	}

	@Override
	public TouchCommand getTouchCommand() {
		// A new command per touch means no drag state carries over between gestures.
		return new GalleryTouchCommand(alignPoint, listView);
	}

	@Override
	public void init() {
		mGalleryCommand = new GalleryCommand(alignPoint, listView,
				PointF.zeroPoint());
		mCommonCommand = mGalleryCommand;
		mAutoScrollCommand = new AutoScrollCommand();
		gotoCommonCommand();
	}

}
