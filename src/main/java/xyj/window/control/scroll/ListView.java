/*
 * Scrolling list that builds its rows or columns through an IListItem, stacks them along the
 * scroll direction and turns touches into button selections. init or resumeItems calls initItems,
 * which calls addItem for each index from 0 to count - 1 and then hands the accumulated
 * contentSize to the scroll layer. Each update hides items outside the visible window and, when a
 * download-more source is set, requests more once the list reports it is at the bottom. Touch
 * handling is a two-state machine: began picks and highlights a button, moved drops it once the
 * scroll takes over, and ended acts only if the same button is still under the finger.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.window.control.button.Button;
import xyj.window.control.scroll.downloadmore.IDownloadMore;

/**
 * 创建一个列表，控件可在行或列添加
 */
public class ListView extends ScrollLayer {
	public final static byte TOUCH_WAIT = 0;
	public final static byte TOUCH_BEGAN = 1;

	protected boolean keepSelectState; // 是否维持按背景按钮状态
	protected Button keepSelectedBtn;
	protected PointF resetPoint;
	protected RectangleF resetRect;

	protected Point beganPoint;

	protected SizeF contentSize; // 滚动内容大小

	protected int count; // 行或列数

	protected IEventCallback callback;
	protected IListItem item;
	protected IDownloadMore downloadMore;

	protected boolean moreDownloading;
	protected boolean downloadAll;

	protected byte touchState;
	protected Button selectBtn;
	protected int touchedIndex;// 选中列
	protected int selectedBtnFlag;
	protected IListItemSelected mListItemSelected;

	public static ListView create(SizeF size, int count, IListItem item, IEventCallback callback) {
		return create(size, count, item, callback, 2);
	}

	/**
	 * @param size
	 *            touch区域
	 * @param count
	 *            列表个数
	 * @param item
	 *            创建Node的方法
	 * @param callback
	 *            回调
	 * @param direction
	 *            方向
	 */
	public static ListView create(SizeF size, int count, IListItem item, IEventCallback callback, int direction) {
		ListView view = new ListView();
		view.setIEventCallback(callback);
		view.init(size, count, item, direction);
		return view;
	}

	/**
	 * 重置每行是否可见
	 */
	private void resetItems() {
		// Marks each child visible only if it overlaps the current scroll window widened by one
		// pixel on every side, tested on each axis the list scrolls along. With offset y 100 and
		// view height 200 the window spans 99 to 301, so an item whose top is at 320 is hidden.
		if (scrollLayer.getChildrens() != null) {
			if (resetRect == null) {
				resetRect = new RectangleF();
			}

			if (resetPoint == null) {
				resetPoint = PointF.zeroPoint();
			}

			for (Node btn : scrollLayer.getChildrens()) {
				resetRect.x = mScrollData.curOff.x - 1;
				resetRect.y = mScrollData.curOff.y - 1;
				resetRect.width = mScrollData.scrollSize.width + 2;
				resetRect.height = mScrollData.scrollSize.height + 2;

				PointF pt = btn.getTopLeftPoint();
				resetPoint.x = pt.x;
				resetPoint.y = pt.y;
				float width = btn.getWidth();
				float height = btn.getHeight();

				boolean visible = true;
				if (mScrollData.isHorizontalScroll()) {
					if (resetPoint.x > resetRect.x + resetRect.width || width + resetPoint.x < resetRect.x) {
						visible = false;
					}
				}
				if (visible) {
					if (mScrollData.isVerticalScroll()) {
						if (resetPoint.y > resetRect.y + resetRect.height || resetPoint.y + height < resetRect.y) {
							visible = false;
						}
					}
				}
				btn.setVisible(visible);
			}
		}
	}

	/**
	 * @param count
	 *            - 要添加的行或列的索引
	 */
	public void addItem(int count) {
		Node item = this.item.listItem(count);
		if (item == null) {
			Debug.e(this, "  addItem error index=" + count);
			return;
		}

		// 根据方向动态设置
		PointF pt = item.getPosition();
		// Bit 2 of direction stacks the item below the earlier ones and grows the content height;
		// bit 1 does the same along x. With rows 40 high, index 0 sits at y 0, index 1 at y 40,
		// and the content height becomes 80.
		if ((direction & 2) != 0) {
			pt.y = contentSize.height;
			contentSize.height += item.getHeight();
		}

		if ((direction & 1) != 0) {
			pt.x = contentSize.width;
			contentSize.width += item.getWidth();
		}

		item.setPosition(pt);
		// The tag equals the index, so getListItem and GridView.getGrid can look the item up
		// later.
		item.setTag(count);
		addScrollChild(item);
	}

	public void callback(int selectedBtnFlag) {
		// Fires only when the list has at least one row; the EventResult carries 0 and the button
		// flag.
		if (callback != null && count > 0) {
			callback.eventCallback(new EventResult(0, selectedBtnFlag), this);
		}
	}

	public void closeKeepSelectState() {
		keepSelectState = false;
		if (keepSelectedBtn != null) {
			keepSelectedBtn.unselected();
			keepSelectedBtn = null;
		}
	}

	@Override
	public IEventCallback getCallback() {
		return callback;
	}

	public int getCount() {
		return count;
	}

	public IDownloadMore getDownloadMore() {
		return downloadMore;
	}

	/**
	 * 获取第Index的行或列
	 * 
	 * @param index
	 */
	public Node getListItem(int index) {
		return scrollLayer.getChildByTag(index);
	}

	public int getSelectedBtnFlag() {
		return selectedBtnFlag;
	}

	/**
	 * 
	 * 获取点击按钮
	 * 
	 * @param pt
	 */
	protected Button getTouchedButton(PointF pt) {
		Button select = null;
		if (scrollLayer.getChildrens() != null) {
			// Checks visible children in list order. A child that is itself an enabled Button
			// under the point wins. Otherwise its direct children are scanned last to first, and
			// the first enabled Button under the point is returned at once. touchedIndex is left
			// at the index of the last visible child examined.
			for (int i = 0; i < scrollLayer.getChildrens().size(); i++) {
				Node item = scrollLayer.getChildrens().get(i);
				if (item.isVisible()) {
					touchedIndex = i;
					if (RectangleF.isIn(pt, item.getWorldRect())) {
						if (item instanceof Button) {
							Button btn = (Button) item;
							if (btn.isEnabled()) {
								select = btn;
								break;
							}
						} else {
							ArrayList<Node> childrens = item.getChildrens();
							if (childrens != null) {
								for (int j = childrens.size() - 1; j > -1; j--) {
									item = childrens.get(j);
									if (item instanceof Button) {
										Button btn = (Button) item;
										if (btn.isEnabled()) {
											if (RectangleF.isIn(pt, btn.getWorldRect())) {
												return (Button) item;
											}
										}
									}
								}
							}

						}
					}
				}
			}
		}

		return select;
	}

	public IListItemSelected getmListItemSelected() {
		return mListItemSelected;
	}

	protected void init(SizeF size, int count, IListItem item, int scrollDirection) {
		super.init(size, scrollDirection);
		this.count = count;
		this.item = item;
		contentSize = SizeF.create(0, 0);
		// A scroll bar is shown only for vertical scrolling. A selectedBtnFlag of -1 is what
		// initItems passes to selectedItem when nothing has been selected.
		setHasScrollBar(isVerticalScroll());
		selectedBtnFlag = -1;
		initItems();
	}

	protected void initItems() {
		contentSize.width = 0;
		contentSize.height = 0;
		for (int i = 0; i < count; i++) {
			addItem(i);
		}
		// The scroll layer gets the content size only after every item is added, so its limits
		// cover all rows.
		setTouchContentSize(contentSize);
		selectedItem(selectedBtnFlag);
	}

	protected boolean isCanDownloadMore() {
		return !downloadAll && !moreDownloading && downloadMore != null;
	}

	public boolean isDownloadAll() {
		return downloadAll;
	}

	public boolean isKeepSelectState() {
		return keepSelectState;
	}

	public boolean isMoreDownloading() {
		return moreDownloading;
	}

	protected void moreDownloadOver() {
		moreDownloading = false;
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		boolean re = super.onTouchBegan(x, y);
		// A press starts only when idle and visible, and only if the scroll layer accepted the
		// touch. beganPoint is created once and then reused.
		if (touchState == TOUCH_WAIT && visible) {
			if (re) {
				selectBtn = getTouchedButton(new PointF(x, y));
				if (selectBtn != null) {
					selectBtn.selected();
					if (beganPoint == null) {
						beganPoint = Point.zeroPoint();
					}
					beganPoint.x = x;
					beganPoint.y = y;
					touchState = TOUCH_BEGAN;
				}
			}
		}
		return re;
	}

	@Override
	public void onTouchEnded(int x, int y) {
		super.onTouchEnded(x, y);
		if (touchState == TOUCH_BEGAN) {
			boolean trigger = false;
			Button curBtn = getTouchedButton(new PointF(x, y));
			// Triggers only when the release lands on the same button the press began on. In
			// keep-select mode the press goes through selectedItem, which calls back itself.
			// Otherwise the callback fires directly with the button's flag.
			if (curBtn != null && curBtn == selectBtn) {
				trigger = true;
			}

			if (selectBtn != null) {
				selectBtn.unselected();
				if (trigger)
					if (keepSelectState) {
						selectedItem(curBtn.getFlag());
					} else {
						callback(selectBtn.getFlag());
					}
			}

			selectBtn = null;
			touchState = TOUCH_WAIT;
		}

	}

	@Override
	public void onTouchInterrupted() {
		super.onTouchInterrupted();
		if (selectBtn != null) {
			selectBtn.unselected();
			selectBtn = null;
		}
		touchedIndex = -1;
		touchState = TOUCH_WAIT;
	}

	@Override
	public void onTouchMoved(int x, int y) {
		super.onTouchMoved(x, y);
		// Once the scroll data reports it is taking the touch over, the pending press is dropped
		// and the state returns to waiting. The button is left selected when it is the kept
		// selected button.
		if (mScrollData.isInterruptOther()) {
			if (touchState == TOUCH_BEGAN) {
				// 判断当前选中的btn
				if (selectBtn != keepSelectedBtn) {
					if (selectBtn != null) {
						selectBtn.unselected();
						selectBtn = null;
					}
				}
				touchState = TOUCH_WAIT;
			}
		}
	}

	public void openKeepSelectState(int selectedBtn) {
		keepSelectState = true;
		selectedItem(selectedBtn);
	}

	protected void reqDownloadMore() {
		// 是否请求下一批列表
		if (isCanDownloadMore()) {// 下载数据
			// moreDownloading is set before the request, so isCanDownloadMore blocks repeat
			// requests until update sees downloadOver.
			this.moreDownloading = true;
			this.downloadMore.downloadMore();
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param count
	 */
	public void resumeItems(int count) {
		this.count = count;
		// Clears all rows and the pending button, then rebuilds them. initItems reapplies the
		// stored selectedBtnFlag through selectedItem.
		scrollLayer.removeAll();
		selectBtn = null;
		initItems();
	}

	public void scroll2Index(int index) {
		scroll2Index(index, true);
	}

	public void scroll2Index(int index, float time) {
		scroll2Index(index, true, time);
	}

	/**
	 * 滚到第INDEx 个Item(从1开始)
	 * 
	 * @param index
	 */
	public void scroll2Index(int index, boolean need) {
		scroll2Index(index, need, 1);
	}

	/**
	 * 滚到第INDEx 个Item(从1开始)
	 * 
	 * @param index
	 */
	public void scroll2Index(int index, boolean need, float time) {

		float x = 0, y = 0;
		ArrayList<Node> itmes = scrollLayer.getChildrens();
		// Sums the sizes of the first index items along the scroll axis, skipping indices past the
		// end of the list. It then subtracts the view size so the item's far edge meets the view
		// edge, clamped at zero. With rows of 50, a view of 200 and index 6, the offset is 300 -
		// 200 = 100.
		for (int i = 0; i < index; i++) {
			if (itmes != null && i < itmes.size()) {
				Node item = itmes.get(i);
				if (isVerticalScroll()) {
					y += item.getSize().height;
				}
				if (isHorizontalScroll()) {
					x += item.getSize().width;
				}
			}
		}

		if (isVerticalScroll()) {// 判断是否小于0;
			y = y - mScrollData.scrollSize.height;
			if (y < 0) {
				y = 0;
			}
		}

		if (isHorizontalScroll()) {
			x = x - mScrollData.scrollSize.width;
			if (x < 0) {
				x = 0;
			}
		}
		if (need) {
			scrollTo(time, x, y);
		} else {

			this.setScrollOff(x, y);
		}
	}

	/**
	 * 设置当前选中的按钮，从0开始
	 */
	public void selectedItem(int selectedBtn) {
		// Always clears the previously kept button first. Only in keep mode, with a
		// mListItemSelected set, does it look up the button and store that button's flag, or the
		// requested value if none is returned. It then calls back with the requested value.
		if (keepSelectedBtn != null) {
			keepSelectedBtn.unselected();
			keepSelectedBtn = null;
		}
		if (keepSelectState && mListItemSelected != null) {
			this.selectedBtnFlag = selectedBtn;
			keepSelectedBtn = mListItemSelected.listItemSelected(selectedBtn);
			if (keepSelectedBtn != null) {
				this.selectedBtnFlag = keepSelectedBtn.getFlag();
				keepSelectedBtn.selected(false);
			}
			callback(selectedBtn);

		}
	}

	public void setCount(int count) {
		this.count = count;
	}


	/**
	 * 是否已经下载全部？
	 * 
	 * @param downloadAll
	 */
	public void setDownloadAll(boolean downloadAll) {
		this.downloadAll = downloadAll;
	}

	/**
	 * 下载更多回调
	 * 
	 * @param downloadMore
	 */
	public void setDownloadMore(IDownloadMore downloadMore) {
		this.downloadMore = downloadMore;
	}

	public void setIEventCallback(IEventCallback callback) {
		this.callback = callback;
	}

	public void setListItemSelected(IListItemSelected mListItemSelected) {
		this.mListItemSelected = mListItemSelected;
	}

	public void setMoreDownloading(boolean moreDownloading) {
		this.moreDownloading = moreDownloading;
	}

	public void setSelectedBtnFlag(int selectedBtnFlag) {
		this.selectedBtnFlag = selectedBtnFlag;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// Runs after super.update so the visibility test uses this frame's scroll offset; download
		// completion is polled before any new request is made.
		resetItems();

		if (moreDownloading) {// 下载中，是否下载完毕
			if (downloadMore.downloadOver())
				moreDownloadOver();
		}
		if (isCanDownloadMore()) {
			if (mScrollData.scrollBottom((byte) 2)) {
				reqDownloadMore();
			}
		}
	}
}
