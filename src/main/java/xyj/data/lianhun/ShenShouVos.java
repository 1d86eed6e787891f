/*
 * Singleton holding the tower level and its entries. parse fills both and then hands the rest of
 * the packet to FiveVos, and save writes edited attributes back into one entry.
 */
package xyj.data.lianhun;

import com.qq.engine.net.Packet;

/**
 * 双魂
 * 
 */
public class ShenShouVos {
	private static ShenShouVos instance;

	public static ShenShouVos getInstance() {
		if (instance == null) {
			instance = new ShenShouVos();
		}
		return instance;
	}

	public short towerLevel;

	public ShenShouVo[] vos;

	public ShenShouVo getShenShou(int index) {
		for (ShenShouVo v : vos) {
			if (v.index == index) {
				return v;
			}
		}
		return null;
	}

	public void parse(Packet data) {
		towerLevel = data.decodeShort();
		
		int size = data.decodeByte();
		this.vos = new ShenShouVo[size];
		for (int i = 0; i < size; i++) {
			vos[i] = new ShenShouVo(data);
			this.vos[i].index = i;
			this.vos[i].init(towerLevel);
		}
		FiveVos.getInstance().parse(data);
	}

	/**
	 * Fills the active slots that are not flagged in b1 from addPros, in order. For example,
	 * actives T,T,F,T with b1 F,T,F,F put addPros[0] in slot 0 and addPros[1] in slot 3.
	 */
	public void save(AddPro[] addPros, int index, boolean[] b1) { 			
		AddPro[] addPros_ = this.vos[index].addPros;
		byte index_ = 0;
		for (int i = 0; i < addPros_.length; i++) {		
			AddPro addPro2 = addPros_[i];
			if (!addPro2.active) {
				continue;
			}
			if (b1[i]) {
				continue;
			}
			addPro2.type = addPros[index_].type;
			addPro2.value= addPros[index_].value;
			addPro2.quality= addPros[index_].quality;
			index_++;
		}	
	}
}
