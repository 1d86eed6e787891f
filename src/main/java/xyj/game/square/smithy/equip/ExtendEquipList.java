/*
 * Item grid that lists every non-expired strengthenable item. It uses the same selection-type
 * rules and quality-to-level table as AppendStoneList.
 */
package xyj.game.square.smithy.equip;

import xyj.data.item.ItemValue;
import xyj.window.Activity;

public class ExtendEquipList extends EquipList{
	public static final byte TYPE_STR_EQUIP = 0;
	public static final byte TYPE_STR_STONE = 1;
	public static final byte TYPE_LIANBAO_STONE = 2;
	public static final byte[] LIANBAO_MAX_LEVEL=new byte[]{5,8,11};

	public static ExtendEquipList create(Activity act){
		ExtendEquipList instance = new ExtendEquipList();
		instance.init(act);
		return instance;
	}
	
	/**
	 * Quality 4312, for example, returns LIANBAO_MAX_LEVEL[1], which is 8. Unknown codes return
	 * -1.
	 */
	public static int getLianBaoLevelByQuality(int quality){
		int lianbaoLv;
		switch(quality){
		case 4311:
			lianbaoLv=LIANBAO_MAX_LEVEL[0];
			break;
		case 4312:
			lianbaoLv=LIANBAO_MAX_LEVEL[1];
			break;
		case 4313:
			lianbaoLv=LIANBAO_MAX_LEVEL[2];
			break;
		default:
			lianbaoLv=-1;
		}
		return lianbaoLv;
	}
	
	@Override
	public boolean checkItemValue(ItemValue iv) {
		if(!iv.isExired()){
			//只要可以强化
			if(iv.isCanStrength())
				return true;
		}
		return false;
	}
	
	@Override
	protected boolean checkMaySelected(ItemValue iv) {
		if(iv!=null){
			byte ptype;
			byte subtype;
			// Type 0 takes strengthenable items, type 1 takes ptype 4 subtype 1, and type 2 takes
			// ptype 4 subtype 5. The -1 set by init matches none.
			switch(maySelectType){
			case TYPE_STR_EQUIP:
				if(iv.isCanStrength()){
					return true;
				}
				break;
			case TYPE_STR_STONE:
				ptype = iv.getItemBase().getPtype();
				subtype = iv.getItemBase().getSubtype();
				if(ptype==4 && subtype==1){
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
	public void init(Activity act) {
		super.init(act);
		// A slot-0 item left over from the previous screen is cleared here if it can no longer be
		// strengthened.
		if(recordIv!=null){
			if(!recordIv.isCanStrength()){
				selItems[0]=null;
			}
		}
	}
}
