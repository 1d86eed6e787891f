/*
 * Animates one item flying from the bag to an equipment slot, then swaps it into that slot when
 * the flight ends. The manager creates it with the item and the slot index and attaches itself
 * through setEquipManage. The manager then runs an action sequence that calls equipAnimiOver and
 * after that equipFinish. equipFinish updates the bag and equipped data, then removes the instance
 * from the manager's list and from the scene.
 */
package xyj.game.role.self.equip;

import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.item.ItemValue;
import xyj.game.commonui.items.ItemIcon;

/**
 * 打开面板之后，装备穿上的过程，无论何时，都保证，只有最终生效的装备出现在装备位置上
 * 
 * 
 */
public class ItemEquip extends Layer {

	private ItemsEquipManage equipManage;
	private short equipIndex;
	private ItemValue iv;// 装备所对应的物品信息

	public static ItemEquip create(ItemValue tempIv, short tempIndex) {
		ItemEquip equip = new ItemEquip();
		equip.init(tempIv, tempIndex);
		return equip;
	}

	/**
	 * 设置该位置上装备icon的显隐
	 */
	private void setEquipedIcon(boolean isVisible) {
		// Looks up the icon drawn on slot equipIndex in the manager's view, so setEquipManage must
		// have been called before this runs.
		ItemIcon tempIcon = equipManage.selfView.getEquipedItemIcon(equipIndex);
		if (tempIcon != null && tempIcon.getSpriteIcon() != null)
			tempIcon.getSpriteIcon().setVisible(isVisible);
	}

	@Override
	public void clean() {
		super.clean();
	}

	public void equipAnimiOver() {
		setEquipedIcon(false);
	}

	/**
	 * 完成装备的数据更新，并将自己从装备管理中移除
	 */
	public void equipFinish() {
		Debug.i("ItemsEquip 装备物品 = " + iv.getItemBase().getName() + "  useItemKey="
				+ (int) iv.getKey());
		// --------面板上物品icon的显隐性----
		setEquipedIcon(true);
		// ----------数据上-----------------
		iv.getItemBase().setBind(true);// 所有装备，穿上之后就会自动绑定
		iv.setEquiped(true);// 置为已装备
		// 从玩家身上脱下来
		ItemValue bagItem = EquipedItems.getInstance().getByKey(equipIndex);
		if (bagItem != null) {
			bagItem.setEquiped(false);
			bagItem.setKey(iv.getKey());// 脱下来的物品占用即将穿上的物品在背包中的位置
		}
		// 放回背包中
		BagItems.getInstance().replaceByKey(iv.getKey(), bagItem);

		EquipedItems.getInstance().changeEquip(equipIndex, iv);// 更新已装备的信息
		BagItems.getInstance().bagUpdate();// 背包更新

		if (equipManage != null)
			equipManage.remove(this);// 将自己从装备管理中移除
		removeSelf();
	}

	public short getEquipIndex() {
		return equipIndex;
	}

	public ItemsEquipManage getEquipManage() {
		return equipManage;
	}

	protected void init(ItemValue tempIv, short tempIndex) {
		super.init();
		if (tempIv == null) {
			Debug.e("ItemEquip  equip  error   itemvalue==null");
			return;
		}
		iv = tempIv;
		equipIndex = tempIndex;
		ItemIcon icon = ItemIcon.create(tempIv);
		icon.setHasBackground(false);
		addChild(icon);
	}

	public void setEquipManage(ItemsEquipManage equipManage) {
		this.equipManage = equipManage;
	}

}
