/*
 * Decodes the attribute gains for one activation: a type byte, then exactly four groups, each a
 * count byte followed by that many type-byte and value-int pairs.
 */
package xyj.data.lianhun;

import com.qq.engine.net.Packet;

/**
 * 五行 : 激活各种之后显示所提升的属性
 * 
 */
public class FiveActiveData {
	public byte activeType;
	public AddPro [][] pros;
	public void parse(Packet data){
		activeType = data.decodeByte();
		pros = new AddPro[4][];
		for (int i = 0; i < 4; i++) {
			int size = data.decodeByte();
			AddPro [] pros2 = new AddPro[size];
			this.pros[i] = pros2;
			for (int j = 0; j < pros2.length; j++) {
				pros2[j]=new AddPro();
				pros2[j].type  = data.decodeByte();
				pros2[j].value = data.decodeInt();
			}
		}
	}
}
