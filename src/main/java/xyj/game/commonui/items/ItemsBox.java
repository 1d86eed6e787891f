/*
 * Scrollable grid of inventory slots. It filters a source ItemsArray through an ICheckItemValue
 * into mItemsaArray and gives ScrollGrids a cell count; createGrid fills a BagItemButtonFast for
 * each requested index from the filtered array. Grid events of type 0 are passed to the outer
 * callback with the box as source. Changing the source, filter or key mode through the setters
 * only takes effect after initScrollGrids runs again.
 */
package xyj.game.commonui.items;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.game.commonui.res.CommonButtons;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.ScrollGrids;

public class ItemsBox extends Layer implements IEventCallback,
IGridCreate {
	protected ItemsArray itemsSources;
	protected ItemsArray mItemsaArray;

	protected ScrollGrids scrollGrids;

	protected ICheckItemValue checkItem;

	protected IEventCallback eventCallback;

	protected int realItemCount;

	protected int minSize;

	protected boolean itemIndexAsKey;

	protected CommonButtons comBtns;

	public static ItemsBox create(SizeF size, ItemsArray itemsSources,
			IEventCallback event) {
		// The default filter accepts every item.
		return ItemsBox.create(size, itemsSources, new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue iv) {
				return true;
			}
		}, event);

	}

	public static ItemsBox create(SizeF size, ItemsArray itemsSources,
			ICheckItemValue checkItem, IEventCallback eventCallback) {
		ItemsBox itemsBox = new ItemsBox();
		itemsBox.init(size, itemsSources, checkItem, eventCallback);
		return itemsBox;
	}

	@Override
	public Node createGrid(final int index, int width, int height) {
		// The index is a position in the filtered array, not an item key; getIndexByItemKey
		// converts a key to it.
		ItemValue itemValue = mItemsaArray.getByIndex(index);

		BagItemButtonFast itemButton = comBtns.getBtnItemFast();
		// The flag is set to the grid index, linking the button back to its slot in mItemsaArray.
		itemButton.setFlag(index);
		itemButton.setItemValue(itemValue);

		return itemButton;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 from the owned grid is passed on. The source is replaced with this box, so
		// listeners see the box rather than its inner ScrollGrids.
		if (source == scrollGrids
				&& result.event == 0) {
			if (eventCallback != null) {
				eventCallback.eventCallback(result, this);
			}
		}
	}

	public ICheckItemValue getCheckItem() {
		return checkItem;
	}

	public IEventCallback getEventCallback() {
		return eventCallback;
	}

	public Node getGridNode(int index) {
		if (index < 0) {
			Debug.e("ItemsBox  getGridNode  error  index < 0;  index=="
					+ index);
			return null;
		}
		return scrollGrids.getGrid(index);
	}

	public RectangleF getGridPosition(int index) {

		if (index < 0) {
			Debug.e("ItemsBox  getGridPosition  error  index < 0;  index=="
					+ index);
			return null;
		}

		// Goes through getGridNode, which repeats the index check; the returned rectangle is in
		// world coordinates.
		Node n = getGridNode(index);
		return n.getWorldRect();
	}

	/**
	 * 外部会根据key来获取对应的格子,但是itemsArray不一定是根据key来准备数据的;
	 * 需要adapter进行转化,提供没有padding的绝对index
	 * 
	 * @param key
	 * @return 对应的index, 找不到时为-1
	 */
	public int getIndexByItemKey(int key) {
		// When the filtered array uses keys as indices, the key is returned unchecked. Otherwise a
		// linear scan returns the first slot whose item has that key, skipping empty slots.
		if (mItemsaArray.isKeyAsIndex()) {
			return key;
		}
		for (int i = 0, count = mItemsaArray.getSize(); i < count; i++) {
			final ItemValue itemValue = mItemsaArray.getByIndex(i);
			if (itemValue != null) {
				if (itemValue.getKey() == key) {
					return i;
				}
			}
		}
		return -1;
	}

	public ItemValue getItemValue(int index) {
		return mItemsaArray.getByIndex(index);
	}

	public ItemsArray getItemsSources() {
		return itemsSources;
	}

	public int getRealItemCount() {
		return realItemCount;
	}

	public ItemsArray getmItemsaArray() {
		return mItemsaArray;
	}

	protected void init(SizeF size, ItemsArray itemsSources,
			ICheckItemValue checkItem, IEventCallback eventCallback) {
		super.init();
		// Lower bound on the grid cell count used by initWithItemsArray(array).
		minSize = 16;
		comBtns = new CommonButtons();

		// Passing this as the creator lets ScrollGrids call back into createGrid for its cells.
		scrollGrids = ScrollGrids.create(0, 4, size, 94, this);
		scrollGrids.setIEventCallback(this);

		setContentSize(size);

		addChild(scrollGrids);

		this.itemsSources = itemsSources;
		this.eventCallback = eventCallback;
		this.checkItem = checkItem;

		// Runs last because it reads itemsSources and checkItem, which must already be stored.
		initScrollGrids();
	}

	protected void initRealItemCount() {
		// Counts only non-null entries, so empty slots in the filtered array are not counted as
		// items.
		realItemCount = 0;
		for (int i = 0; i < mItemsaArray.getSize(); i++) {
			ItemValue value = mItemsaArray.getByIndex(i);
			if (value != null) {
				realItemCount++;
			}
		}
	}

	public void initScrollGrids() {
		// The filter is sized to the full source size and follows itemIndexAsKey; the result
		// replaces mItemsaArray.
		ItemsArray items = itemsSources.filter(checkItem,
				(short) itemsSources.getSize(), itemIndexAsKey);
		initWithItemsArray(items);
	}

	protected void initWithItemsArray(ItemsArray array) {
		// The cell count is the larger of the array size and minSize: 5 items give 16 cells, 20
		// items give 20.
		initWithItemsArray(array, Math.max(array.getSize(), minSize));
	}

	protected void initWithItemsArray(ItemsArray array, int size) {
		// Set before resumeItems, so any createGrid calls it triggers read the new array.
		mItemsaArray = array;
		initRealItemCount();
		scrollGrids.resumeItems(size);
	}

	public boolean isItemIndexAsKey() {
		return itemIndexAsKey;
	}

	public void setCheckItem(ICheckItemValue checkItem) {
		this.checkItem = checkItem;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setItemIndexAsKey(boolean itemIndexAsKey) {
		this.itemIndexAsKey = itemIndexAsKey;
	}

	public void setItemsSources(ItemsArray itemsSources) {
		this.itemsSources = itemsSources;
	}
}
