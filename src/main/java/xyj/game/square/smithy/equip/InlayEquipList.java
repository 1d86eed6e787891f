/*
 * Builds an item list for inlaying. It admits unexpired items that can be inlaid, plus items with
 * ptype 4 and subtype 2. It sorts them into equipment or stone types and limits selection
 * according to the current maySelectType. The static create makes an instance and initialises it.
 * init clears the first selected slot when the recorded item cannot be strengthened.
 */
package xyj.game.square.smithy.equip;

import xyj.data.item.ItemValue;
import xyj.window.Activity;

public class InlayEquipList extends EquipList {

	public static final byte TYPE_STR_EQUIP = 0;
	public static final byte TYPE_STR_STONE = 1;
	public static final byte TYPE_LIANBAO_STONE = 2;
	
	public static final byte[] LIANBAO_MAX_LEVEL = new byte[]{5, 8, 11};
	
	public static InlayEquipList create(Activity parent) {
		InlayEquipList list = new InlayEquipList();
		list.init(parent);
		return list;
	}
	
	/**
	 * Quality 4311, 4312 and 4313 give LIANBAO_MAX_LEVEL entries 5, 8 and 11; any other quality
	 * gives -1.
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
		byte ptype = item.getItemBase().getPtype();
		byte subType = item.getItemBase().getSubtype();
		// An expired item is always rejected, whatever its type.
		return !item.isExired() && (item.isCanInlay() || (ptype == 4 && subType == 2));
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
				if (item.getItemBase().getPtype() == 4 && item.getItemBase().getSubtype() == 2) {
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
		// The inlay check runs first, so an item that is both inlayable and a ptype 4 subtype 2
		// item is typed as equipment; other items get -1, and TYPE_LIANBAO_STONE is never
		// returned.
		if (item.isCanInlay()) {
			type = TYPE_STR_EQUIP;
		} else if (item.getItemBase().getPtype() == 4 && item.getItemBase().getSubtype() == 2) {
			type = TYPE_STR_STONE;
		}
		return type;
	}

	@Override
	public void init(Activity act) {
		super.init(act);
		
		// This runs after super.init, so it reads whatever state the base setup leaves.
		if (recordIv != null && !recordIv.isCanStrength()) {
			selItems[0] = null;
		}
	}	
	
}
