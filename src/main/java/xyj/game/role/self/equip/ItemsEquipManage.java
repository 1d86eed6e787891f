/*
 * Turns a finished equip request on the shared item handler into a flying icon, and keeps one
 * ItemEquip per slot while its animation runs. update polls the handler flag each frame. For
 * option 0, addItemsEquip builds the ItemEquip and its move-then-finish sequence, and add
 * registers it. A second request for a slot that is still animating makes the earlier one finish
 * at once, so only the latest item ends up there. finishAll does the same for every pending
 * animation.
 */
package xyj.game.role.self.equip;

import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.item.BagItems;
import xyj.data.item.ItemValue;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.role.self.SelfView;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.window.WaitingShow;

/**
 * 装备动画管理类 装备一个物品算作一个并发操作
 * 
 */
public class ItemsEquipManage extends Layer {
	/**
	 * 动画集合 当装备的动画，播放完毕之后，直接从集合中移除，并且自身也移除
	 */
	private ArrayList<ItemEquip> equips;
	private ItemHandler itemHandler;
	public SelfView selfView;

	/**
	 * 创建物品从背包中放到装备位置上的动画 动画播放完毕之后，必定要将此装备从EquipManage移除 并将自身删除
	 */
	private void addItemsEquip() {
		ItemValue tempItem = BagItems.getInstance().getByKey(
				itemHandler.useItemKey);
		if (tempItem == null)
			return;
		RectangleF bagRF = selfView.getEquipPosition(
				itemHandler.useItemKey, true);// 背包中装备的位置大小
		// Start and end points are rectangle centres, e.g. x 100 with width 80 gives 140.
		PointF bagStart = PointF.create(bagRF.x + bagRF.width / 2, bagRF.y
				+ bagRF.height / 2);

		ItemEquip temp = ItemEquip.create(tempItem, itemHandler.equipItemKey);
		temp.setEquipManage(this);
		temp.setPosition(bagStart.x, bagStart.y);

		RectangleF equipRF = selfView.getEquipPosition(
				itemHandler.equipItemKey, false);// 装备栏中的位置大小
		PointF equipEnd = PointF.create(equipRF.x + equipRF.width / 2,
				equipRF.y + equipRF.height / 2);

		MoveTo move = MoveTo.create(0.5f, equipEnd);
		// The icon moves for 0.5 s, hides the slot icon, waits 0.1 s, then commits the swap in
		// equipFinish.
		temp.runAction(ActionSequence.create(move, CallbackAction.create(temp,
				"equipAnimiOver"), DelayAction.create(0.1f), CallbackAction.create(temp,
				"equipFinish")));

		Node btn = selfView.getNodeByItemKey(
				itemHandler.useItemKey, true);
		// Hides the icon on the bag button so the item appears to leave the bag.
		if (btn != null) {
			BagItemButtonFast real = (BagItemButtonFast) btn;
			real.setShowItemIcon(false);
		}
		add(temp);
	}

	public static ItemsEquipManage create(SelfView selfView) {
		ItemsEquipManage temp = new ItemsEquipManage();
		temp.init(selfView);
		return temp;
	}

	/**
	 * 通过装备既有的位置信息，去查询
	 */
	private int getRepeatIndex(ItemEquip temp) {
		for (int i = 0; i < equips.size(); i++) {
			if (equips.get(i).getEquipIndex() == temp.getEquipIndex())
				return i;
		}
		return -1;
	}

	public void add(ItemEquip itemsEquip) {
		Debug.i("ItemEquipManage  add");
		int indexException = getRepeatIndex(itemsEquip);// 查询是否有相同位置的装备
		if (indexException > -1) {
			ItemEquip repeated = equips.get(indexException);
			// equipFinish calls remove on this manager, which shifts later entries down. The check
			// below then inserts the new entry at the freed index instead of overwriting a
			// neighbour.
			repeated.equipFinish();
			Debug.i("ItemEquipManage  over");
			// equipFinish 可能已将旧装备从集合中移除
			if (equips.contains(repeated))
				equips.set(indexException, itemsEquip);// 替换值
			else
				equips.add(indexException, itemsEquip);
		} else
			equips.add(itemsEquip);
		addChild(itemsEquip);
	}

	/**
	 * 将所有装备的动画集,执行到末尾，并清除集合中的装备
	 */
	public void finishAll() {
		Debug.i("ItemEquipManage  finishAll size=", equips.size());
		// equipFinish 会从集合中移除自身，因此遍历副本
		ArrayList<ItemEquip> pending = new ArrayList<ItemEquip>(equips);
		for (int i = 0; i < pending.size(); i++) {
			pending.get(i).equipFinish();
		}
		equips.clear();
	}

	protected void init(SelfView selfView) {
		super.init();

		this.selfView = selfView;
		equips = new ArrayList<ItemEquip>();
		itemHandler = HandlerManage.getItemHandler();
	}

	public void remove(ItemEquip itemsEquip) {
		Debug.i("ItemEquipManage  remove");
		equips.remove(itemsEquip);
	}

	@Override
	public void update(float dt) {
		if (itemHandler.equipItemEnable) {
			if (itemHandler.equipItemsOption == 0) {
				addItemsEquip();
			}
			WaitingShow.cancel();
			// Cleared in every case so each request is handled once; other options only dismiss
			// the waiting indicator.
			itemHandler.equipItemEnable = false;
		}
	}
}
