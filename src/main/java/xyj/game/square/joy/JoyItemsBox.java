/*
 * Scrollable four-column item grid backed by an ItemsArray source. init stores the source, filter
 * and outer callback and builds the ScrollGrids. It then calls filterItemsSourcse, which copies
 * the accepted items into itemsArray and tells the grid how many cells to show. The grid calls
 * createGrid once per cell to get a button for the item at that position. Event 0 from the grid is
 * passed on to the outer callback with this box as the data.
 */
package xyj.game.square.joy;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.commonui.res.CommonButtons;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.ScrollGrids;

public class JoyItemsBox extends Layer implements IEventCallback, IGridCreate {

	public static JoyItemsBox creat(final SizeF size, final ItemsArray i,
			final ICheckItemValue c, final IEventCallback callback) {
		final JoyItemsBox box = new JoyItemsBox();
		box.init(size, i, c, callback);
		return box;
	}

	protected ICheckItemValue checkItemValue;
	protected CommonButtons comButton;

	protected IEventCallback eventCallback;
	protected ScrollGrids gridsView;
	protected ItemsArray itemsArray;
	protected ItemsArray itemsSources;
	/**
	 * Smallest number of cells shown; init sets it to 16.
	 */
	protected int minCount;

	public JoyItemsBox() {
		super();
	}

	@Override
	public Node createGrid(final int position, final int columns, final int rows) {
		final ItemValue value = itemsArray.getByIndex(position);
		final BagItemButtonFast bbif = this.comButton.getBtnItemFast();
		bbif.setFlag(position);
		bbif.setItemValue(value);
		return bbif;
	}

	@Override
	public void eventCallback(final EventResult e, final Object data) {
		// Events from other sources, or events other than 0, are dropped.
		if (data == gridsView && e.event == 0) {
			if (eventCallback != null) {
				eventCallback.eventCallback(e, this);
			}
		}
	}

	protected void filterItemsSourcse() {
		final ItemsArray temp = itemsSources.filter(checkItemValue,
				(short) itemsSources.getSize(), true);
		// The cell count is padded up to minCount: 5 accepted items still give 16 cells, while 20
		// items give 20.
		initGridsView(temp, Math.max(minCount, temp.getSize()));
	}

	protected void init(final SizeF size, final ItemsArray i,
			final ICheckItemValue c, final IEventCallback callback) {
		super.init();
		itemsSources = i;
		checkItemValue = c;
		eventCallback = callback;
		minCount = 16;
		comButton = new CommonButtons();
		// Passing this makes the box the grid's cell builder through createGrid.
		gridsView = ScrollGrids.create(0, 4, size, 94,
				this);
		gridsView.setCallback(this);
		setContentSize(size);
		addChild(gridsView);
		// Filtering runs last, after the grid exists, because initGridsView resizes that grid.
		filterItemsSourcse();
	}

	protected void initGridsView(final ItemsArray temp, final int newCount) {
		itemsArray = temp;
		gridsView.resumeItems(newCount);
	}
}
