/*
 * Builds an item list for melting in which isCanMel alone decides which items are admitted. Each
 * meltable item is typed as equipment or stone from its ptype and subtype, and clicks are limited
 * by maySelectType. The create and init steps match the other equipment lists: init also clears
 * the first selected slot when the recorded item exists but cannot be strengthened.
 */
package xyj.game.square.smithy.equip;

import xyj.data.item.ItemValue;
import xyj.window.Activity;

/**
 * 装备列表
 */
public class MeltingEquipList extends EquipList {

	public static final byte TYPE_STR_EQUIP = 0;
	public static final byte TYPE_STR_STONE = 1;
	public static final byte TYPE_LIANBAO_STONE = 2;
	
	public static final byte[] LIANBAO_MAX_LEVEL = new byte[]{5, 8, 11};
	
	public static MeltingEquipList create(Activity parent) {
		MeltingEquipList list = new MeltingEquipList();
		list.init(parent);
		return list;
	}
	
	/**
	 * For example, quality 4312 gives LIANBAO_MAX_LEVEL[1], which is 8; an unknown quality gives
	 * -1.
	 */
	public static int getLianBaoLevelByQuality(int quality) {
		int level = -1;
		
		switch (quality) {
		case 4311:
			level = LIANBAO_MAX_LEVEL[0];
			break;
		case 4312:
			level = LIANBAO_MAX_LEVEL[1];
			break;
		case 4313:
			level = LIANBAO_MAX_LEVEL[2];
			break;
		default:
			break;
		}
		
		return level;
	}
	
	@Override
	public boolean checkItemValue(ItemValue item) {
		// Expiry is not checked here, unlike in the inlay and strength lists.
		return item.isCanMel();
	}
	
	@Override
	protected boolean checkMaySelected(ItemValue item) {
		if (item != null) {
			switch (maySelectType) {
			case TYPE_STR_EQUIP:
				if (item.isCanStrength()) {
					return true;
				}
				break;
			case TYPE_STR_STONE:
				// In stone mode only ptype 4 subtype 1 can be selected.
				if (item.getItemBase().getPtype() == 4 && item.getItemBase().getSubtype() == 1) {
					return true;
				}
				break;
			case TYPE_LIANBAO_STONE:
				if (item.getItemBase().getPtype() == 4 && item.getItemBase().getSubtype() == 5) {
					return true;
				}
				break;
			}
		}
		return false;
	}

	@Override
	public byte getTypeByItemValue(ItemValue item) {
		byte type = -1;
		
		byte ptype = item.getItemBase().getPtype();
		byte subType = item.getItemBase().getSubtype();
		// Items that cannot be melted stay -1. Because && binds tighter than ||, this reads as
		// ptype 1, or ptype 2 with subtype 4, 5 or 7. For example, ptype 2 subtype 6 gives -1.
		if (item.isCanMel()) {
			if (ptype == 1 
					|| ptype == 2 && (subType == 5 || subType == 7 || subType == 4)) {
				type = TYPE_STR_EQUIP;
				
			} else if (ptype == 4 && (subType == 1 || subType == 2 || subType == 3)) {
				type = TYPE_STR_STONE;
			}
		}
		
		return type;
	}

	@Override
	public void init(Activity act) {
		super.init(act);
		
		if (recordIv != null && !recordIv.isCanStrength()) {
			selItems[0] = null;
		}
	}
}
