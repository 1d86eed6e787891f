/*
 * Static table of attribute types loaded from the server. reqVos asks for it only while it is
 * unloaded, parse fills it, and getVo looks entries up by type.
 */
package xyj.data.lianhun;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.net.handler.HandlerManage;

/**
 * 属性取值范围,从服务器来
 * 
 * 
 */
public class PropertyType {
	public static short jihuoPay;
	public static PropertyTypeVo[] vos;

	public static void reqVos() {
		if (vos == null) {
			HandlerManage.getTowerHandler().reqTowerPropertyTpyes();
		}
	}

	public static PropertyTypeVo getVo(byte type) {
		if (vos != null)
			for (PropertyTypeVo v : vos) {
				if (v.type == type) {
					return v;
				}
			}
		Debug.e("PropertyTypeVo getVo error type=", type);
		// This is reached when the table is unloaded or no entry matches, and the error is logged.
		return null;
	}

	public static void parse(Packet data) {
		byte size = data.decodeByte();
		vos = new PropertyTypeVo[size];
		for (int i = 0; i < size; i++) {
			vos[i] = new PropertyTypeVo();
			vos[i].type = data.decodeByte();
			vos[i].string = data.decodeString();
			short[][] temp = vos[i].valueRanges;
			for (int j = 0; j < temp.length; j++) {
				temp[j][0] = data.decodeShort();
				temp[j][1] = data.decodeShort();
			}
		}
		/** 五行相关属性 */
		FiveVos.getInstance().parseFiveData(data);
		jihuoPay = data.decodeShort();
	}
}
