/*
 * Holds an appearance key for each of five equipment slots plus a weapon layering byte and a
 * fashion drawing flag. The data is decoded from a packet or starts empty. getEquipKey substitutes
 * gender-based defaults for empty cloth and head slots. getSuffix maps a strength level to a
 * weapon key suffix. copy and equals cover all five keys and both flags.
 */
package xyj.data.role;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

/**
 * 玩家身上各装备位上装备数据。
 * 
 */
public class EquipData {

	/** 武器 */
	public static final byte POS_WEAPON = 1;
	/** 衣服 */
	public static final byte POS_CLOTH = 0;
	/** 头盔 */
	public static final byte POS_HEAD = 2;

	public static final byte POS_FASHION = 3;
	
	public static final byte POS_PET = 4;

	// 装备个数
	public static final byte POS_COUNT = 5;
	
	public static final String WEAPON_STRENGTH_SUFFIX_LV1 = "_lv1";
	public static final String WEAPON_STRENGTH_SUFFIX_LV2 = "_lv2";
	public static final String WEAPON_STRENGTH_SUFFIX_LV3 = "_lv3";
	
	/**
	 * Indexed by the POS_ constants. Both constructors fill every slot, and the no-arg one uses
	 * empty strings.
	 */
	public String[] keys = new String[POS_COUNT];
	public byte weaponFront;//武器在前在后

	public boolean drawFashionDress;//如果有时装，是否绘制服饰。（true:绘制服饰，false:绘制角色）

	public EquipData() {
		keys[POS_CLOTH] = "";
		keys[POS_WEAPON] = "";
		keys[POS_HEAD] = "";
		keys[POS_FASHION] = "";
		keys[POS_PET] = "";
	}

	public EquipData(Packet packet) {
		// The read order is cloth, weapon, head, fashion, pet, which differs from the slot index
		// order.
		keys[POS_CLOTH] = packet.decodeString();
		keys[POS_WEAPON] = packet.decodeString();
		keys[POS_HEAD] = packet.decodeString();
		keys[POS_FASHION] = packet.decodeString();
		keys[POS_PET] = packet.decodeString();
		weaponFront = packet.decodeByte();
		drawFashionDress = packet.decodeBoolean();
		update();
	}
	
	public void update(){
	}
	
	public static String getSuffix(int lv) {
		String suffix = "";
		// Levels up to 5 give no suffix, 6–8 give _lv1, 9–11 give _lv2, and 12 or more give _lv3.
		// For example, level 10 returns _lv2.
		if (lv > 5 && lv < 9) {
			suffix = WEAPON_STRENGTH_SUFFIX_LV1;
		} else if (lv > 8 && lv < 12) {
			suffix = WEAPON_STRENGTH_SUFFIX_LV2;
		} else if (lv >= 12) {
			suffix = WEAPON_STRENGTH_SUFFIX_LV3;
		}
		return suffix;
	}
	
	public EquipData copy(){
		EquipData equipData = new EquipData();
		// Uses a fresh array, so changing the copy's slots leaves this object's keys untouched.
		equipData.keys = new String[5];
		equipData.keys[0] = keys[0];
		equipData.keys[1] = keys[1];
		equipData.keys[2] = keys[2];
		equipData.keys[3] = keys[3];
		equipData.keys[4] = keys[4];
		equipData.weaponFront = weaponFront;
		equipData.drawFashionDress = drawFashionDress;
		return equipData;
	}
	
	public static final String DEFAULT_YIFU_MAN = "male_b";
	public static final String DEFAULT_MAOZI_MAN = "male_h";
	public static final String DEFAULT_YIFU_WOMAN = "female_b";
	public static final String DEFAULT_MAOZI_WOMAN = "female_h";
	
	public String getEquipKey(int pos, byte gender) {
		String key = "";
		// An out-of-range position logs an error and returns the empty string. An empty cloth slot
		// with gender 0 returns male_b, and any other gender gets female_b.
		if (pos < keys.length && pos >= 0) {
			key = keys[pos];
			if (key.length() == 0) {
				// 空装备位使用按性别区分的默认外观（0 为男）
				switch (pos) {
				case POS_CLOTH:
					if (gender == 0) {
						key = DEFAULT_YIFU_MAN;
					} else {
						key = DEFAULT_YIFU_WOMAN;
					}
					break;
				case POS_HEAD:
					if (gender == 0) {
						key = DEFAULT_MAOZI_MAN;
					} else {
						key = DEFAULT_MAOZI_WOMAN;
					}
					break;
				default:
					break;
				}
			}
		} else {
			Debug.e("EquipData setEquipKey error pos=" + pos + "  gender="
					+ gender);
		}

		return key;
	}

	public void setEquipKey(byte pos, String key) {
		if (pos < keys.length && pos > -1) {
			keys[pos] = key;
		} else {
			Debug.e("EquipData setEquipKey error pos=" + pos + "  key=" + key);
		}
	}
	
	public boolean hasFashion(){
		String str = keys[POS_FASHION];
		// A null key and an empty key both count as no fashion.
		if(str != null && str.length() != 0) return true;
		return false;
	}
	
	public boolean isCanShowFashion() {
		return (drawFashionDress && hasFashion());
	}

	@Override
	public boolean equals(Object obj) {
		boolean b = false;
		if(obj instanceof EquipData){
			EquipData e = (EquipData)obj;
			// Starts from the flag comparison. Any slot pair that differs, or that has a null on
			// either side, forces false.
			b = (e.drawFashionDress == drawFashionDress && e.weaponFront == weaponFront);
			for (int i = 0; i < keys.length; i++) {
				if(keys[i] != null && e.keys[i] != null){
					if(!keys[i].equals(e.keys[i])){
						b = false;
					}
				}else{
					b = false;
				}
			}
		}else{
			// Any other argument, including null, gives false, because Object identity cannot
			// match.
			b = super.equals(obj);
		}
		return b;
	}
	
	
}
