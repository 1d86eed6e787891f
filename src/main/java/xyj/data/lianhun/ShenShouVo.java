/*
 * Decodes one entry's level, unlock tower level and attribute slots; init then derives the unlock
 * state, upgrade eligibility and a coloured attribute text. The packet carries no index, so the
 * owner assigns it.
 */
package xyj.data.lianhun;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.resource.Strings;
import xyj.utils.styles.Styles;

public class ShenShouVo {
	public int index;
	//星级 
	public byte level;
	//解锁要求铁塔等级
	public short unlockTowerLevel;
	//是否已解锁
	public boolean unlock;
	//是否可潜能升级
	public boolean upgrade;
	public String proString;
	
	//解锁条件需要的铁塔层
	public byte unlockTowerFloor;
	
	public AddPro[] addPros;

//[
//0xffffff:未激活-白色]
//[
//0x00FF66:绿
//0x00FFFF:蓝
//0xFF33FF:紫
//0xFFFF00:金
//0xCC0000:品质为LV"5"----红
//]
	public static int getProColors(byte q){
		// Qualities outside 0 to 5 fall back to the same white as quality 0.
		switch (q) {
		case 0:
			return  0xffffff;
		case 1:
			return  0x00FF66;
		case 2:
			return  0x00FFFF;
		case 3:
			return  0xFF33FF;
		case 4:
			return  0xFFFF00;
		case 5:
			return  0xCC0000;
		default:
			break;
		}
		return 0xffffff;
	}

	public ShenShouVo(Packet data) {
		this.level = data.decodeByte();
		unlockTowerLevel = data.decodeShort();
		Debug.i(getClass().getSimpleName()," unlockTowerLevel=",unlockTowerLevel);
		byte size = data.decodeByte(); //潜能属性
		this.addPros = new AddPro[size];
		for (int i = 0; i < size; i++) {
			this.addPros[i] = new AddPro();
			this.addPros[i].active = data.decodeBoolean();
			
			// Inactive slots carry only the flag byte, so type, value and quality are read only
			// when the flag is true.
			if (this.addPros[i].active) {
				this.addPros[i].type = data.decodeByte();
				this.addPros[i].value = data.decodeInt();
				this.addPros[i].quality = data.decodeByte();
			}
			
		}
		this.proString = "";
	} 
	
	//具备 神兽等级 和 铁塔等级 才开始初始化
	public void init(int towerLevel) { 
		unlock = this.level > 0;
		// Rounds up to a group of ten: an unlockTowerLevel of 15 gives (14 / 10) + 1 = 2, and 10
		// gives 1.
		unlockTowerFloor = (byte) ((unlockTowerLevel - 1) / 10 + 1);
		upgrade = towerLevel >= unlockTowerLevel; 
		if (unlock) {
			StringBuffer sb = new StringBuffer();
			for (AddPro ap : addPros) {
				if (!ap.active) {
					continue;
				}
				StringBuffer sb_2 = new StringBuffer();
				PropertyTypeVo vo = PropertyType.getVo(ap.type);
				sb_2.append(vo.string).append("+").append(ap.value);
				
				int c = getProColors(ap.quality);
				// Each active attribute becomes one coloured label followed by /m, with its colour
				// taken from its quality.
				sb.append(Styles.getColorString(c, sb_2.toString())).append("/m");
			}
			proString = sb.toString(); 
			Debug.i(getClass().getSimpleName()," init  proString=",proString);
		} else {
			proString =  Strings.format(R.string.tower_tip2,unlockTowerFloor);
		}
	}
	public void init(int towerLevel,ShenShouVo serverVo) { 
		this.level = serverVo.level;
		unlockTowerLevel = serverVo.unlockTowerLevel;
		// The server entry's slot array itself is assigned, so both objects share it afterwards.
		addPros = serverVo.addPros;
		init(towerLevel);
	}
}
