/*
 * Paged three-column scrolling list of store items for MallView. createGrid builds a MallItemBtn
 * for each stored item. downloadMore, reached through the grid's IDownloadMore hook, asks MallView
 * for the next page by item offset, and parse appends items read from a server packet. update
 * watches the item handler's storeEnable flag to mark a load finished and refresh the grid, and
 * recomputes the static canTipBuyYinbi flag that MallItemBtn reads. The constructor stores the
 * newest list in a static field, which clean clears.
 */
package xyj.game.square.mall;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.net.Packet;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.store.StoreItemVo;
import xyj.data.task.TaskList;
import xyj.data.task.TaskVo;
import xyj.net.handler.HandlerManage;
import xyj.utils.Page;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.ScrollGrids;
import xyj.window.control.scroll.downloadmore.IDownloadMore;

public class MallList extends Layer implements IGridCreate, IEventCallback,
		IDownloadMore {

	private MallView mallView;
	private static MallList instance;

	private ArrayList<StoreItemVo> storeItemList;
	private IEventCallback eventCallback;
	private ScrollGrids itemGrids;
	private Page page;
	private boolean loadOver;
	private boolean isFrist;
	private byte offsetY;
	private long beginTime;
	/**
	 * Static so every MallItemBtn can read it; rewritten on each update.
	 */
	public static boolean canTipBuyYinbi;

	public static MallList create(MallView mallView, IEventCallback call) {
		MallList list = new MallList();
		list.init(mallView, call);
		return list;
	}

	public static MallList getInstance() {
		return instance;
	}

	public MallList() {
		instance = this;
	}

	public void add(StoreItemVo item) {
		storeItemList.add(item);
	}

	public void addList(ArrayList<StoreItemVo> items) {
		storeItemList.clear();
		for (int i = 0; i < items.size(); i++) {
			add(items.get(i));
		}
		// The grid is resized after the list is replaced, so cell count matches the new list.
		itemGrids.resumeItems(storeItemList.size());
		Debug.i("StoreList addList size=" + items.size());
	}

	@Override
	public void clean() {
		super.clean();
		instance = null;
	}

	@Override
	public Node createGrid(int id, int columns, int rows) {
		StoreItemVo sv = null;
		MallItemBtn btn = null;
		// Cells at or past the stored item count get null.
		if (id < storeItemList.size()) {
			sv = storeItemList.get(id);
			btn = MallItemBtn.create_2(mallView.getMallRes().imgMallItemBtn1,
					mallView.getMallRes().imgMallItemBtn2, id);
			btn.initImgIcos(mallView.getMallRes().tipAnimi);
			btn.initStoreItemVo(sv);
			// Each button is 5 pixels taller than its image, spacing the rows.
			btn.setHeight(btn.getHeight() + 5f);
		}
		return btn;
	}

	@Override
	public void downloadMore() {
		if (mallView.currentTypeCoinRecharge()) { // 如果是显示充值列表，不加载更多
			return;
		}
		if (!page.isLastPage()) {
			isFrist = false;
			mallView.reqStoreItems(
					(short) (page.getCurrentPage() * page.getPageSize()));
			loadOver = false;
		}
		page.nextPage();
	}

	@Override
	public boolean downloadOver() {
		return loadOver;
	}

	@Override
	public void eventCallback(EventResult e, Object data) {
		if (e.event == 0) {
			// Negative values are not passed on to the outer callback.
			if (data == itemGrids && e.value > -1) {
				eventCallback.eventCallback(e, this);
			}
		}
	}

	public StoreItemVo get(int index) {
		StoreItemVo sv = null;
		if (index > -1 && index < storeItemList.size()) {
			sv = storeItemList.get(index);
		}

		return sv;
	}

	public void init(MallView mallView, IEventCallback eventCallback) {
		super.init();
		Debug.e("MallList init");

		this.mallView = mallView;
		this.eventCallback = eventCallback;

		// Removes a 10-pixel margin and rounds down to a multiple of 3 so three rows fit exactly:
		// a height of 400 gives 390 and rows of 130.
		int h = ((mallView.getMallListRect().h - 10) / 3) * 3; // 处理一下高度不规则的问题

		itemGrids = ScrollGrids.create(0, 3,
				SizeF.create(mallView.getMallListRect().w - 45, h), h / 3,
				this);
		itemGrids.setPosition(3, 5);
		Node scrollBar = itemGrids.getScrollBar();
		if (scrollBar != null) {
			scrollBar.setPositionX(itemGrids.getWidth() + 6);
		}
		itemGrids.setIEventCallback(this);
		itemGrids.setDownloadMore(this);
		addChild(itemGrids);

		// Page size 9 matches the count < 9 test in parse.
		page = new Page(20000, 9);
		storeItemList = new ArrayList<StoreItemVo>();
		initList();
		canTipBuyYinbi = false;
	}

	public void initList() {
		isFrist = true;
		storeItemList.clear();
		itemGrids.resumeItems(0);
		page.init(20000);
		page.setCurrentPage(1);
	}

	public void parse(Packet pk, int count) {
		// While isFrist is set, each parse clears the list first; only after downloadMore clears
		// isFrist do later pages append.
		if (isFrist) {
			initList();
		}
		// A short page means no more data; for example, 4 items on page 2 cap the total at 2 * 9 =
		// 18.
		if (count < 9) {
			setLastPage();
		}
		for (int j = 0; j < count; j++) {
			add(new StoreItemVo(pk));
		}
	}

	public void setLastPage() {
		page.init(page.getCurrentPage() * page.getPageSize());
	}

	@Override
	public void update(float delta) {
		if (System.currentTimeMillis() - beginTime > 1000) {
			offsetY--;
			if (offsetY < -20) {
				offsetY = 20;
				beginTime = System.currentTimeMillis();
			}
		}
		// storeEnable is used as a one-shot flag: resetting it here makes the grid refresh and
		// loadOver happen once per load.
		if (HandlerManage.getItemHandler().storeEnable) {
			HandlerManage.getItemHandler().storeEnable = false;
			loadOver = true;
			itemGrids.resumeItems(storeItemList.size());
		}

		checkTaskYinbi();
	}

	private void checkTaskYinbi() { // 检查购买银币任务(1005)是否未完成

		// Reset each frame and set again only if task 1005 is unfinished in any of task lists 1 to
		// 6.
		canTipBuyYinbi = false;
		for (int i = 0; i < 6; i++) {
			for (TaskVo tv : TaskList.getInstance().getTaskList(i + 1)) {
				if (tv != null && tv.id == 1005 && !tv.isOk) {
					canTipBuyYinbi = true;
					// break leaves only the inner loop; the outer loop still scans the remaining
					// lists.
					break;
				}
			}
		}

	}
}
