/*
 * Shows the player's own equipment panel, kept in step with the shared EquipedItems and HeroData
 * instances. init registers the panel with both and fills it from the hero's fighting power, items
 * and equipment. clean removes those registrations. Item updates redraw the slots, slot-position
 * changes go to the model, and property changes update fighting power, level or VIP level.
 */
package xyj.game.role.show;

import com.qq.engine.scene.Layer;

import xyj.data.item.EquipedItems;
import xyj.data.item.ItemsArray;
import xyj.data.item.update.IEquipUpdate;
import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.data.role.TProperty;
import xyj.game.resource.show.IEquipChange;

/*
 * 主角 装备 显示
 */
public class EquipShowSelf extends EquipShow implements IEquipUpdate, IEquipChange, IHeroDelegate {

	// ============ methods
	public static Layer create() {
		return create_2();
	}

	public static EquipShowSelf create_2() {
		EquipShowSelf node = new EquipShowSelf();
		node.init();
		return node;
	}

	@Override
	public void clean() {
		super.clean();
		EquipedItems.getInstance().removeEquipUpdate(this);
		EquipedItems.getInstance().removeChangeUpdate(this);
		HeroData.getInstance().removeDelegate(this);
	}

	/**
	 * Built from hero data, because roleData stays null in this panel.
	 */
	@Override
	protected void createRoleShow() {
		if (roleShow != null) {
			roleShow.removeSelf();
		}
		roleShow = RoleShowSelf.create_2();
		roleShow.updateRoleVipLevel(HeroData.getInstance().vipLevel);
	}

	@Override
	public void equipUpdate(ItemsArray items) {
		this.equipItems = items;
		initEquipBtns();
	}

	/**
	 * value is a bit set and each flag is tested on its own, so FIGHT and LEVEL bits together
	 * update both.
	 */
	@Override
	public void heroPropertyUpdata(int value) {
		if ((TProperty.FIGHT.POS & value) == TProperty.FIGHT.POS) { // 战力更新
			updateFightLable(HeroData.getInstance().fighting);
		}
		if ((TProperty.LEVEL.POS & value) == TProperty.LEVEL.POS) {
			updateLevel(HeroData.getInstance().level);
		}
		if ((TProperty.VIP.POS & value) == TProperty.VIP.POS) {
			updateVipLevel(HeroData.getInstance().vipLevel);
		}
	}

	@Override
	protected void init() {
		super.init();
		EquipedItems.getInstance().addEquipUpdate(this);
		EquipedItems.getInstance().addChangeUpdate(this);
		HeroData.getInstance().addDelegate(this);

		fighting = HeroData.getInstance().fighting;
		initWith(EquipedItems.getInstance(), HeroData.getInstance().equip);
	}

	@Override
	public void reqEquipUpdatePos(byte pos) {
		if (roleShow != null) {
			roleShow.updatePos(pos);
		}
	}
}
