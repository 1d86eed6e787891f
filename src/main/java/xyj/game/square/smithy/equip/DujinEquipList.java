/*
 * Item grid for the enchant screen. It shows non-expired strengthenable equipment at strength
 * level 12 or above, together with ptype 4 subtype 6 enchant items, and sorts items into the
 * shared selection types.
 */
package xyj.game.square.smithy.equip;

import xyj.data.item.ItemValue;
import xyj.window.Activity;

/**
 * 装备 -- 附魔属性 -- 道具 大类列表
 *
 */
public class DujinEquipList extends EquipList{
	public static final byte TYPE_STR_EQUIP = 0;
	public static final byte TYPE_STR_STONE = 1;
	public static final byte TYPE_LIANBAO_STONE = 2;

	public static DujinEquipList create(Activity act){
		DujinEquipList instance = new DujinEquipList();
		instance.init(act);
		return instance;
	}
	
	@Override
	public boolean checkItemValue(ItemValue iv) {
		byte ptype = iv.getItemBase().getPtype();
		byte subtype = iv.getItemBase().getSubtype();
		if(!iv.isExired()){
			boolean bCanStr = iv.isCanStrength() && (iv.getItemBase().getStrengthLevel() >= 12);				// 装备 大于等于12级，显示在附魔可用列表中
			if((bCanStr) ||
			   ( (ptype==4) && (subtype==6) )	// 附魔道具
			 )
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected boolean checkMaySelected(ItemValue iv) {
		if(iv!=null){
			byte ptype;
			byte subtype;
			// TYPE_STR_STONE accepts both subtype 1 and subtype 6, so enchant items can fill the
			// same slot as strengthen stones. A maySelectType of -1 matches no case.
			switch(maySelectType){
			case TYPE_STR_EQUIP:
				if(iv.isCanStrength()){
					return true;
				}
				break;
			case TYPE_STR_STONE:
				ptype = iv.getItemBase().getPtype();
				subtype = iv.getItemBase().getSubtype();
				if( (ptype==4) &&
						( (subtype==1) || (subtype==6) ) ) {				// 附魔道具
					return true;
				}
				break;
			case TYPE_LIANBAO_STONE:
				ptype = iv.getItemBase().getPtype();
				subtype = iv.getItemBase().getSubtype();
				if(ptype==4 && subtype==5){
					return true;
				}
				break;
			}
		}
		return false;
	}
	
	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public byte getTypeByItemValue(ItemValue iv) {
		// Order matters here. Strengthenable items are classed as equipment before any ptype
		// check. Subtypes 1 and 6 share TYPE_STR_STONE. Anything unmatched returns -1, the same
		// value as TYPE_NULL.
		if(iv.isCanStrength()){
			return TYPE_STR_EQUIP;
		}else if((iv.getItemBase().getPtype()==4) && (iv.getItemBase().getSubtype()==1) ) {
			return TYPE_STR_STONE;
		}else if((iv.getItemBase().getPtype()==4) && (iv.getItemBase().getSubtype()==6) ) { // 附魔道具
			return TYPE_STR_STONE;
		}else if(iv.getItemBase().getPtype()==4 && iv.getItemBase().getSubtype()==5){
			return TYPE_LIANBAO_STONE;
		}else {
			return -1;
		}
	}

	@Override
	public void init(Activity act) {
		super.init(act);
	}
}
