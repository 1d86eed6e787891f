/*
 * Grid of items the player can pick, filled with copies of worn items followed by bag items sorted
 * by item id. creat sizes the selection slots and fills itemsSources through initItemValues, which
 * keeps items accepted by checkItemValue and hands them to the base class filter and grid.
 * hintItemValue puts an item in a slot and hides its icon in the grid, showItemValue empties the
 * slot and shows the icon again, and createGrid hides icons of items already in a slot whenever
 * cells are rebuilt. Items are matched by key, item id and equipped state, not by reference.
 */
package xyj.game.square.joy;

import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.game.commonui.items.BagItemButtonFast;

public class EquipGridsView extends JoyItemsBox implements ICheckItemValue {
	protected int EquipType;
	/**
	 * One entry per selection slot; null marks an empty slot.
	 */
	protected ItemValue[] selectedIV;
	/**
	 * For each slot, the grid index of its item in itemsArray, or -1 when none was found.
	 */
	private int[] selectIndex;

	public EquipGridsView() {
	}

	@Override
	public boolean checkItemValue(final ItemValue iv) {

		// Returns false for every item, so initItemValues keeps nothing unless a subclass
		// overrides this test.
		return false;
	}

	/**
	 * maxSize is the number of selection slots; the slot arrays must exist before hintItemValue or
	 * showItemValue is called.
	 */
	public void creat(final int maxSize) {
		selectedIV = new ItemValue[maxSize];
		selectIndex = new int[maxSize];
		itemsSources = new ItemsArray((short) 90, false);
		initItemValues();
	}

	// 布局选择界面
	@Override
	public Node createGrid(final int position, final int columns, final int rows) {
		final ItemValue value = itemsArray.getByIndex(position);
		final BagItemButtonFast bbif = this.comButton.getBtnItemFast();
		bbif.setFlag(position);
		bbif.setTag(position);
		bbif.setItemValue(value);
		// An item already placed in a slot is drawn without its icon, so a rebuilt cell keeps the
		// hidden state.
		bbif.setShowItemIcon(!isSelectedByItemValue(value));
		return bbif;
	}

	@Override
	public void eventCallback(final EventResult e, final Object data) {
		super.eventCallback(e, data);
	}

	// 提示背包里的装备
	protected void hintItemValue(final int position, final ItemValue itemValue) {
		// Positions at or past the slot count are ignored.
		if (position < this.selectedIV.length) {
			this.selectedIV[position] = itemValue;
			this.selectIndex[position] = -1;
			// A null itemValue skips the search, leaving the slot's index at -1.
			for (int i = 0; itemValue != null && i < this.itemsArray.getSize(); i++) {
				final ItemValue temp = this.itemsArray.getByIndex(i);
				if (temp != null && temp.getKey() == itemValue.getKey()
						&& temp.getItemBase().getId() == itemValue.getItemBase().getId()
						&& temp.isEquiped() == itemValue.isEquiped()) {
					this.selectIndex[position] = i;
					break;
				}
			}
			final Node node = this.gridsView.getGrid(this.selectIndex[position]);
			if (node != null) {
				((BagItemButtonFast) node).setShowItemIcon(false);
			}
		}
	}

	protected void initItemValues() {
		itemsSources.cleanAll();
		final ItemsArray baggageTemp = new ItemsArray((short) 80, false);
		for (int i = 0; i < BagItems.getInstance().getSize(); i++) { // 装备
			final ItemValue iv = BagItems.getInstance().getByIndex(i);
			if (iv == null) {
				continue;
			}
			if (checkItemValue(iv)) {
				// Copies are stored, so the grid holds its own ItemValue objects rather than the
				// bag's.
				baggageTemp.append(iv.getCopy());
			}
		}
		// Only bag items are sorted; worn items keep their order and are appended first.
		sort(baggageTemp);
		for (int i = 0; i < EquipedItems.getInstance().getSize(); i++) {
			final ItemValue iv = EquipedItems.getInstance().getByIndex(i);
			if (iv == null) {
				continue;
			}
			if (checkItemValue(iv)) {
				this.itemsSources.append(iv.getCopy());
			}
		}
		for (int i = 0; i < baggageTemp.getSize(); i++) {
			final ItemValue iv = baggageTemp.getByIndex(i);
			if (iv == null) {
				continue;
			}
			if (checkItemValue(iv)) {
				this.itemsSources.append(iv);
			}
		}
		filterItemsSourcse();
	}

	// 背包里的装备是否在装备的位置上
	protected boolean isSelectedByItemValue(final ItemValue itemValue) {
		if (itemValue == null || this.selectedIV == null) {
			return false;
		}
		for (final ItemValue temp : this.selectedIV) {
			if (temp == null) {
				continue;
			}
			if (temp.getKey() == itemValue.getKey()
					&& temp.getItemBase().getId() == itemValue.getItemBase()
							.getId() && temp.isEquiped() == itemValue.isEquiped()) {
				return true;
			}
		}
		return false;
	}

	// 显示背包里的装备
	protected void showItemValue(final int position) {
		if (position < this.selectedIV.length) {
			this.selectedIV[position] = null;
			final BagItemButtonFast bbif = (BagItemButtonFast) this.gridsView
					.getGrid(this.selectIndex[position]);
			if (bbif != null) {
				bbif.setShowItemIcon(true);
				// The slot's index is reset only when the grid node exists.
				selectIndex[position] = -1;
			}
		}
	}

	/**
	 * Bubble sort in place by item id, ascending; equal ids keep their order, so ids 5, 3, 3
	 * become 3, 3, 5.
	 */
	public void sort(final ItemsArray array) {
		ItemValue temp;
		for (int i = array.getSize() - 1; i > 0; i--) {
			for (int k = 0; k < i; k++) {
				if (array.getByIndex(k).getItemBase().getId() > array
						.getByIndex(k + 1).getItemBase().getId()) {
					temp = array.getByIndex(k + 1);
					array.replaceByIndex(k + 1, array.getByIndex(k));
					array.replaceByIndex(k, temp);
				}
			}
		}
	}

}
