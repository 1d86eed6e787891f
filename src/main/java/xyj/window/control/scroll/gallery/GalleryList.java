/*
 * Builds a ListView whose scroll data is a GalleryScrollData, so scrolling snaps to items. The
 * factories create the view, set the callback and call init. init stores alignPoint before
 * delegating to ListView.init, so the point is set by the time createScrollData reads it.
 */
package xyj.window.control.scroll.gallery;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.SizeF;

import xyj.common.IEventCallback;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IScrolling;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.ScrollData;

public class GalleryList extends ListView {
	public static ListView create(SizeF scrollSize, int direction,
			IListItem itemView, IEventCallback callBack) {

		// Delegates to create_2, which uses the zero point and an sPX of 2.
		return create_2(scrollSize, direction, itemView, callBack);
	}

	public static GalleryList create(Point p, SizeF scrollSize, int direction,
			IListItem itemView, IEventCallback callBack, int sPX) {
		GalleryList mView = new GalleryList();
		mView.setIEventCallback(callBack);
		mView.init(p, scrollSize, direction, itemView, sPX);
		return mView;
	}

	public static GalleryList create_2(SizeF scrollSize, int direction,
			IListItem itemView, IEventCallback callBack) {
		return create(Point.zeroPoint(), scrollSize, direction, itemView,
				callBack, 2);
	}

	private Point alignPoint;
	private GalleryScrollData mGalleryScrollData;

	@Override
	protected ScrollData createScrollData(SizeF viewSize, SizeF contentSize,
			IScrolling theodyne, int direction) {
		// The scroll data is built once. Later calls return the same instance and ignore the sizes
		// passed in.
		if (mGalleryScrollData == null) {
			mGalleryScrollData = new GalleryScrollData(alignPoint, viewSize,
					contentSize, theodyne, direction, this);
		}
		return mGalleryScrollData;
	}

	protected void init(Point p, SizeF scrollSize, int direction,
			IListItem itemView, int sPX) {
		alignPoint = p;
		super.init(scrollSize, direction, itemView, sPX);
	}

}
