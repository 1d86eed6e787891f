/*
 * Item grid that lists non-expired items of ptype 4 and subtype 3. It decides which entries may be
 * picked for the current selection type.
 */
package xyj.game.square.smithy.equip;

import xyj.data.item.ItemValue;
import xyj.window.Activity;

public class AppendStoneList extends EquipList{
	public static final byte TYPE_STR_EQUIP = 0;
	public static final byte TYPE_STR_STONE = 1;
	public static final byte TYPE_LIANBAO_STONE = 2;
	public static final byte[] LIANBAO_MAX_LEVEL=new byte[]{5,8,11};

	public static AppendStoneList create(Activity act){
		AppendStoneList instance = new AppendStoneList();
		instance.init(act);
		return instance;
	}
	
	/**
	 * Quality codes 4311, 4312 and 4313 map to LIANBAO_MAX_LEVEL entries 5, 8 and 11. Any other
	 * code gives -1.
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
		byte ptype = iv.getItemBase().getPtype();
		byte subtype = iv.getItemBase().getSubtype();
		if(!iv.isExired()){
			if(ptype==4 && subtype==3){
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
			// With maySelectType at -1, as after init or cleanSelectType, no case matches and
			// nothing may be selected.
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
		// Slot 0 of the shared selection survives init. An item kept there from a previous screen
		// is dropped when it cannot be strengthened.
		if(recordIv!=null){
			if(!recordIv.isCanStrength()){
				selItems[0]=null;
			}
		}
	}
}
