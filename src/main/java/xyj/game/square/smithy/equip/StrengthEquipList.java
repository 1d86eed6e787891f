/*
 * Builds an item list for strengthening that also takes part in the newhand guide. init registers
 * the list with NewhandGuide as a step creator, and clean removes it. For guide 14 it looks for
 * the first ptype 4 subtype 1 stone, and for guide 15 the first ptype 2 subtype 1 item, in
 * mItemsaArray. createGuideStep wraps that item's grid node in a guide step. guideHandle then
 * sends the same index through eventCallback as EventResult(0, index). Typing and selection also
 * recognise subtype 6 stones and subtype 5 lianbao stones.
 */
package xyj.game.square.smithy.equip;

import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.data.item.ItemValue;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.SmithySelectStoneGuideStep;
import xyj.game.square.newhand.guide.step.SmithySelectWeaponGuideStep;
import xyj.window.Activity;
import xyj.window.control.button.Button;

/**
 * 装备列表
 */
public class StrengthEquipList extends EquipList implements IGuideStepCreate, IGuideStepHandle {

	public static final byte TYPE_STR_EQUIP = 0;
	public static final byte TYPE_STR_STONE = 1;
	public static final byte TYPE_LIANBAO_STONE = 2;
	
	public static final byte[] LIANBAO_MAX_LEVEL = new byte[]{5, 8, 11};
	
	public static StrengthEquipList create(Activity parent) {
		StrengthEquipList list = new StrengthEquipList();
		list.init(parent);
		return list;
	}
	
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
	
	/**
	 * Returns the first matching index and skips null slots. It gives -1 when no item matches, and
	 * callers check for that before using the index.
	 */
	private int getStrengthStoneIndex() {
		for (int i = 0; i < mItemsaArray.getSize(); i++) {
			ItemValue item = mItemsaArray.getByIndex(i);
			if (item != null) {
				byte ptype = item.getItemBase().getPtype();
				byte subType = item.getItemBase().getSubtype();

				if (ptype == 4 && subType == 1) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * The same scan, but for ptype 2 subtype 1. The index it finds picks both the grid node and
	 * the event payload.
	 */
	private int getWeaponIndex() {
		for (int i = 0; i < mItemsaArray.getSize(); i++) {
			ItemValue item = mItemsaArray.getByIndex(i);
			if (item != null) {
				byte ptype = item.getItemBase().getPtype();
				byte subType = item.getItemBase().getSubtype();

				if (ptype == 2 && subType == 1) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public boolean checkItemValue(ItemValue item) {
		byte ptype = item.getItemBase().getPtype();
		byte subType = item.getItemBase().getSubtype();
		// Only unexpired items pass. They must be strengthenable or a ptype 4 subtype 1 stone.
		return !item.isExired() && (item.isCanStrength() || (ptype == 4 && subType == 1));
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
				if (item.getItemBase().getPtype() == 4 && (item.getItemBase().getSubtype() == 1
						|| item.getItemBase().getSubtype() == 6)) {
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
		
		// The checks run in order: strengthenable first, then stone subtype 1 or 6, then subtype
		// 5. An item matching none of them gets -1.
		if (item.isCanStrength()) {
			type = TYPE_STR_EQUIP;
			
		} else if (item.getItemBase().getPtype() == 4 && (item.getItemBase().getSubtype() == 1 
				|| item.getItemBase().getSubtype() == 6)) {
			type = TYPE_STR_STONE;
			
		} else if (item.getItemBase().getPtype() == 4 && item.getItemBase().getSubtype() == 5) {
			type = TYPE_LIANBAO_STONE;
		}
		
		return type;
	}

	@Override
	public void clean() {
		super.clean();
		
		// Unregisters the list from the guide singleton once the base cleanup has run.
		NewhandGuide.getInstance().removeCreater(this);
	}

	@Override
	public void init(Activity parent) {
		super.init(parent);
		
		// Registration happens only after the base init has finished.
		NewhandGuide.getInstance().addCreater(this);
	}

	@Override
	public boolean remove(int guideID) {
		// True only for guide IDs 14 and 15, the same two that createGuideStep and guideHandle act
		// on.
		if (guideID == 14 || guideID == 15) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public GuideStep createGuideStep(int guideID) {
		GuideStep guideStep = null;
		// If guide 14 finds no stone or no grid node, the guide 15 branch does not match, and the
		// method returns null.
		if (guideID == 14) {
			int index = getStrengthStoneIndex();
			if (index > -1) {
				Node grid = getGridNode(index);
				if (grid != null) {
					// The grid node is cast to Button, so it must be a Button.
					guideStep = SmithySelectStoneGuideStep.create((Button) grid);
					guideStep.setHandle(this);
					return guideStep;
				}
			}
		}
		
		if (guideID == 15) {
			int index = getWeaponIndex();
			if (index > -1) {
				Node grid = getGridNode(index);
				if (grid != null) {
					guideStep = SmithySelectWeaponGuideStep.create((Button) grid);
					guideStep.setHandle(this);
					return guideStep;
				}
			}
		} 
		
		return guideStep;
	}
	
	@Override
	public boolean guideHandle(int guideID) {
		if (guideID == 14) {
			int index = getStrengthStoneIndex();
			// The callback and a found index are both needed. Without either one, the method falls
			// through to false.
			if (eventCallback != null && index > -1) {
				eventCallback.eventCallback(new EventResult(0, index), this);
				return true;
			}
		}
		
		if (guideID == 15) {
			int index = getWeaponIndex();
			if (eventCallback != null && index > -1) {
				eventCallback.eventCallback(new EventResult(0, index), this);
				return true;
			}
		}
		
		return false;
	}
}
