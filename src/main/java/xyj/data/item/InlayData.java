/*
 * Models eight inlay holes for the hero: holes 0 to 3 unlock at fixed hero levels, 4 and 5 are
 * seal holes with level and experience, and 6 and 7 are extra holes. The constructor creates every
 * HoleData, parse() fills them from a server packet in group order, and HoleData.isOpen() combines
 * the server's open flag or HeroData level and VIP checks.
 */
package xyj.data.item;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.data.role.HeroData;

public class InlayData {
	
	private HoleData[] holeDatas = new HoleData[8];
	// 1-4
	public static final byte STRENGTH_HOLD_LEVEL_1 = 3;
	public static final byte STRENGTH_HOLD_LEVEL_2 = 6;
	public static final byte STRENGTH_HOLD_LEVEL_3 = 9;
	public static final byte STRENGTH_HOLD_LEVEL_4 = 12;
	
	// 5-6
	public static final byte SEAL_HOLD_MAX_LEVEL = 5;
	
	
	public InlayData() {
		for (int i = 0; i < holeDatas.length; i++) {
			holeDatas[i] = new HoleData(i);
		}
	}

	public class HoleData {
		public boolean enable; // 是否开放
		public byte index; // 孔位置
		public byte level; // 封印等级
		public int curExp; // 当前激活点
		public int nextExp;// 升级需要的激活点
		
		public byte unlockLevel;//人物等级小于此等级时锁定
		
		public boolean isMaxLevel;// 是否达到最高等级
		public boolean isSealHole;// 是否为封印孔 (5~6)
		
		private boolean open;// 服务器返回的是否开放
		public boolean hasSarah;// 是否镶嵌了莎拉魂石
		public ItemValue iv;//封印效果
		public String proStr;//属性加成
		
		public boolean isMaxLevel(){
			return isMaxLevel;
		}
		public HoleData(int index) {
			this.index = (byte) index;
			enable = false;
			isMaxLevel = false;
			// Seal holes start at level 1, so a zero level from the server leaves a valid level;
			// holes 0 to 3 get unlock levels 3, 6, 9 and 12.
			if(index == 4 || index == 5){
				isSealHole = true;
				level = 1;
			}else{
				isSealHole = false;
				switch (index) {
				case 0:
					unlockLevel = STRENGTH_HOLD_LEVEL_1;
					break;
				case 1:
					unlockLevel = STRENGTH_HOLD_LEVEL_2;
					break;
				case 2:
					unlockLevel = STRENGTH_HOLD_LEVEL_3;
					break;
				case 3:
					unlockLevel = STRENGTH_HOLD_LEVEL_4;
					break;
				}
			}
		}
		
		public boolean isOpen(int index){
			short level = HeroData.getInstance().level;
			byte vipLevel = HeroData.getInstance().vipLevel;
			boolean isOpen = true;
			// Holes 0 to 3 use the server flag; seal holes need hero level (index-3)*10, so hole 4
			// opens at 10 and hole 5 at 20; hole 6 needs level 15 and hole 7 needs VIP level 1.
			switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
				isOpen = open;
				break;
			case 4:
			case 5:
				if(level < (index-3)*10){
					isOpen = false;
				}
				break;
			case 6:
				if(level < 15){
					isOpen = false;
				}
				break;
			case 7:
				if(vipLevel < 1){
					isOpen = false;
				}
				break;
			default:
				isOpen = false;
				break;
			}
			return isOpen; 
		}
	}

	public HoleData[] getHoleDatas() {
		return holeDatas;
	}

	public void parse(Packet pack) {
		// Reads groups strictly in wire order: holes 0-3, one property string, holes 4-5, then
		// optional holes 6 and 7; each count byte also decides how many holes become enabled.
		byte size04 = pack.decodeByte();
		for (int i = 0; i < size04; i++) {
			HoleData hd = holeDatas[i];
			hd.enable = true;
			pack.decodeByte(); // 孔位置
			hd.open = pack.decodeBoolean();
			hd.hasSarah = pack.decodeBoolean();
			
			if (hd.hasSarah) {
				hd.iv = new ItemValue(pack);
				Debug.i("------- " + hd.iv.getItemBase().name + hd.iv.getItemBase().imgIndex);
			}
		}
		
		// The one property string that follows the first group is stored on hole 0.
		holeDatas[0].proStr = pack.decodeString();
		
		Debug.i("InlayDate.1-4_size="+size04);
		byte size56 = pack.decodeByte();
		for (int i = 0; i < size56; i++) {
			HoleData hd = holeDatas[4 + i];
			hd.enable = true;
			pack.decodeByte(); // 孔位置
			hd.open = pack.decodeBoolean();
			hd.hasSarah = pack.decodeBoolean();
			
			if (hd.hasSarah) {
				hd.iv = new ItemValue(pack);
				hd.proStr = pack.decodeString();
				Debug.i("------- " + hd.iv.getItemBase().name + hd.iv.getItemBase().imgIndex);
			}
			
			byte level = pack.decodeByte();
			// A level of 0 or less keeps the previous level.
			if(level > 0){
				hd.level = level;
			}
			hd.curExp = pack.decodeInt();
			hd.nextExp = pack.decodeInt();
			hd.isMaxLevel = pack.decodeBoolean();
		}
		Debug.i("InlayDate.5-6_size="+size56);
		byte size7 = pack.decodeByte();
		// Hole 6 is read only when its count byte is 1.
		if (size7 == 1) {
			HoleData hd = holeDatas[6];
			hd.enable = true;
			pack.decodeByte(); // 孔位置
			hd.open = pack.decodeBoolean();
			hd.hasSarah = pack.decodeBoolean();
			if (hd.hasSarah) {
				hd.iv = new ItemValue(pack);
				hd.proStr = pack.decodeString();
				Debug.i("------- " + hd.iv.getItemBase().name + hd.iv.getItemBase().imgIndex);
			}
		}
		Debug.i("InlayDate.7_size="+size7);
		byte size8 = pack.decodeByte();
		// Hole 7 uses the same layout as hole 6.
		if (size8 == 1) {
			HoleData hd = holeDatas[7];
			hd.enable = true;
			pack.decodeByte(); // 孔位置
			hd.open = pack.decodeBoolean();
			hd.hasSarah = pack.decodeBoolean();
			if (hd.hasSarah) {
				hd.iv = new ItemValue(pack);
				hd.proStr = pack.decodeString();
				Debug.i(hd.open+" ------- " + hd.iv.getItemBase().name + hd.iv.getItemBase().imgIndex);
			}
		}
		Debug.i("InlayDate.8_size="+size8);
	}
}
