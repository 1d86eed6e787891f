/*
 * Shows the player's own role model, built from HeroData's gender, equipment and level and named
 * after the hero. init registers the model for equipment change notices on EquipedItems, and clean
 * removes that registration. Each notice is logged and then refreshes the given slot position.
 */
package xyj.game.role.show;

import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import xyj.data.item.EquipedItems;
import xyj.data.role.EquipData;
import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.game.resource.show.IEquipChange;
import xyj.game.resource.show.RoleShow;

/*
 * 主角 装备 显示
 */
public class RoleShowSelf extends RoleShow implements IEquipChange, IHeroDelegate {

	// ============ methods
	public static Layer create() {
		return create_2();
	}

	public static RoleShowSelf create_2() {
		RoleShowSelf node = new RoleShowSelf();
		node.init(HeroData.getInstance().gender, HeroData.getInstance().equip, HeroData.getInstance().level);
		return node;
	}

	@Override
	public void clean() {
		super.clean();
		EquipedItems.getInstance().removeChangeUpdate(this);
	}

	@Override
	public void heroPropertyUpdata(int value) {

	}

	@Override
	protected void init(final byte gender, final EquipData equip, final int level) {
		super.init(gender, equip, level);
		setName(HeroData.getInstance().name);

		EquipedItems.getInstance().addChangeUpdate(this);
	}

	@Override
	public void reqEquipUpdatePos(byte pos) {
		Debug.i(getClass().getSimpleName(), "  reqEquipUpdatePos");

		updatePos(pos);
	}
}
