/*
 * Shared singleton holding the level, experience, granted attributes and per-entry unlock data.
 * parseFiveData must size vos before parse writes into its entries, and PropertyType must already
 * be loaded so that each attribute type resolves to its label.
 */
package xyj.data.lianhun;

import com.qq.engine.net.Packet;

/**
 * 五行相关属性
 * 
 */
public class FiveVos {

	private static FiveVos instances;

	private FiveVos() {
	}
	public byte level;
	public int curExp;
	public int maxExp;
	public AddPro[] addPros;
	/**五行*/
	public FiveVo[] vos = new FiveVo[0];
	public String proString="";

	/**
	 * Level 25 gives (24 % 10) + 1 = 5 here and (24 / 10) + 1 = 3 in changeToJIE.
	 */
	public static int changeToJI(int level) {
		return (level - 1) % 10 + 1;
	}

	public static int changeToJIE(int level) {
		return (level - 1) / 10 + 1;
	}

	public static FiveVos getInstance() {
		if (instances == null) {
			instances = new FiveVos();
		}
		return instances;
	}

	public void parse(Packet data) {
		this.level = data.decodeByte();
		curExp = data.decodeInt();
		maxExp = data.decodeInt();
		this.addPros = new AddPro[data.decodeByte()];
		for (int i = 0; i < addPros.length; i++) {
			addPros[i] = new AddPro();
			addPros[i].type = data.decodeByte();
			addPros[i].value = data.decodeInt();
		}
		byte size = data.decodeByte(); 
		for (byte i = 0; i < size; i++) {
			this.vos[i].unlockLevel =data.decodeByte();
			this.vos[i].unlock = (level >= this.vos[i].unlockLevel);
			// The proCount byte is present only for unlocked entries, so this comparison decides
			// whether the next byte is consumed.
			if (this.vos[i].unlock) {
				this.vos[i].proCount = data.decodeByte();
			}
			this.vos[i].init();
		}
		proString = "";
		StringBuffer sb = new StringBuffer();
		for (AddPro c : addPros) {
			PropertyTypeVo vo = PropertyType.getVo(c.type);
			sb.append(vo.string).append("+").append(c.value).append("/m");
		}
		proString = sb.toString();
	}

	public void parseFiveData(Packet data) {
		byte size = data.decodeByte();
		// The array is created only on the first call; later calls reuse the existing entries.
		if (vos.length == 0) {
			vos = new FiveVo[size];
			for (int i = 0; i < vos.length; i++) {
				vos[i] = new FiveVo();
			}
		} 
		for (int i = 0; i < size; i++) {
			this.vos[i].parseFiveActiveData(data);
		}
	}
}
