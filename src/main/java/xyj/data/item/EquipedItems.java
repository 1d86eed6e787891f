/*
 * Holds the hero's equipped items in a singleton ItemsArray indexed by the slot constants 0 to 9.
 * Static helpers map an item's type to a slot key and a slot key to a hero wear position.
 * changeEquip() stores the item in its slot, pushes the appearance key to HeroData for visible
 * slots, then calls every IEquipUpdate listener. IEquipChange listeners are notified separately
 * through equipChangeAvatar(). init(size) must run before getInstance() returns a non-null
 * instance.
 */
package xyj.data.item;

import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.item.update.IEquipUpdate;
import xyj.data.role.HeroData;
import xyj.game.resource.show.IEquipChange;

/**
 * 已装备物品列表类
 * 
 */
public class EquipedItems extends ItemsArray {
	public static final byte EQUIP_COUNT = 10;

	/** 盾牌---角色气类--- */
	public static final byte EQUIP_KEY_SHIELD = 0;
	/** 武器 */
	public static final byte EQUIP_KEY_WEAPON = 1;
	/** 头盔*/
	public static final byte EQUIP_KEY_HELMET = 2;
	/** 盔甲*/
	public static final byte EQUIP_KEY_CLOTHES = 3;
	/** 项链 */
	public static final byte EQUIP_KEY_NECKLACE = 4;
	/** 戒指 */
	public static final byte EQUIP_KEY_RING = 5;
	/** 时装 */
	public static final byte EQUIP_KEY_FASHION = 6;
	/**特殊 丹药*/
	public static final byte EQUIP_KEY_TESHU = 7;
	/** 护符 */	
	public static final byte EQUIP_KEY_CLOAK = 8;
	/** 内功仪 */
	public static final byte EQUIP_KEY_HALO = 9;
	
	public static final byte EQUIP_KEY_NULL = -1;
	private static EquipedItems instance;

	private ArrayList<IEquipUpdate> equipUpdateList = new ArrayList<IEquipUpdate>();
	private ArrayList<IEquipChange> equipChangeList = new ArrayList<IEquipChange>();

	private EquipedItems(short size) {
		super(size, true);
	}

	/**
	 * 获得物品的装备key值
	 * 
	 * @param iv 物品
	 * @return 装备key索引
	 */
	public static short getEquipKey(ItemValue iv) {
		short key = -1; // 索引
		byte ptype = iv.getItemBase().getPtype(); // 物品类型
		byte subtype = iv.getItemBase().getSubtype(); // 物品子类型

		// Type 2 items use their subtype directly as the slot key; type 3 always goes to the
		// shield slot; any other type yields -1.
		if (ptype == 2) {
			key = subtype;
		} else if (ptype == 3) {
			key = EQUIP_KEY_SHIELD;
		}

		return key;
	}

	/**
	 * 得到物品可能的装备key
	 * <p>
	 * 获得相应物品的可装备位置key
	 * 
	 * @param iv 物品
	 * @return 物品可能此装备的key
	 */
	public static short getMayEquipKey(ItemValue iv) {
		short key = -1; // 索引
		byte ptype = iv.getItemBase().getPtype(); // 物品类型
		byte subtype = iv.getItemBase().getSubtype(); // 物品子类型

		// Uses the same mapping as getEquipKey, e.g. ptype 2 with subtype 4 gives 4 (necklace).
		if (ptype == 2) {
			key = subtype;
		} else if (ptype == 3) {
			key = EQUIP_KEY_SHIELD;
		}

		return key;
	}
	
	/**
	 * 由装备key值返回所对应的穿戴位置
	 * @param equipKey
	 * @return
	 */
	public static byte getEquipPos(int equipKey){
		byte equipPos = 0;
		// Fashion maps to 3, helmet to 2 and weapon to 1; every other key, including clothes,
		// falls back to 0.
		switch (equipKey){
			case EquipedItems.EQUIP_KEY_FASHION:
				equipPos = 3; break;
			case EquipedItems.EQUIP_KEY_HELMET:
				equipPos = 2; break;
			case EquipedItems.EQUIP_KEY_WEAPON:
				equipPos = 1; break;
		}
		return equipPos;
	}
	
	/**
	 * 装备进行切换
	 * @param key
	 * @param iv
	 */
	public void changeEquip(short key, ItemValue iv) {
		Debug.i("EquipedItems.changeEquip 装备切换  类型key=" + key);
		// A null item skips tagging and is still passed to replaceByKey for the slot; the hero's
		// wear data then gets an empty key.
		if (iv != null) {
			iv.setKey(key);
			iv.setEquiped(true);
		}
		replaceByKey(key, iv);
		
		// 更新主角对应穿戴位置的装备数据
		if (isCanChangeEquip(key)) {
			String eKey = iv == null ? "" : iv.getItemBase().getEquipKey();
			byte equipPos = getEquipPos(key);
			HeroData.getInstance().setEquipDataKey(equipPos, eKey);
		}
		
		byte mStrLv = getEquipStrLv((byte)8);
		byte wStrLv = getEquipStrLv((byte)3);
		byte aStrLv = getEquipStrLv((byte)2);
		
		byte maxVal = mStrLv > wStrLv ? mStrLv : wStrLv;
		maxVal = maxVal > aStrLv ? maxVal : aStrLv;
		
		// Listeners run after the slot and HeroData are updated, so they read the new state.
		equipUpdate();
	}
	public static boolean isCanChangeEquip(int key){
		if(key == 3 
				|| key == 2 
				|| key == 1 
				|| key == 6)
			return true;
		else
			return false;
	}
	
	
	public byte getEquipStrLv(byte type){
		ItemValue iv = getByKey(type);
		byte strLv = -1;
		// Returns -1 for an empty slot, else the item's strengthLevel.
		strLv = iv == null ? (byte)-1 : iv.getItemBase().strengthLevel;
		return strLv;
	}

	public void addChangeUpdate(IEquipChange change) {
		equipChangeList.add(change);
	}

	public void addEquipUpdate(IEquipUpdate update) {
		equipUpdateList.add(update);
	}

	public void clean() {
		// Releases each equipped item's di resource before the singleton is dropped.
		for (int i = 0; i < size; i++) {
			ItemValue iv = getByIndex(i);
			if (iv != null) {
				iv.getItemBase().di.destroy();
			}
		}

		equipUpdateList = null;
		instance = null;
	}

	public void equipChangeAvatar(byte status) {
		for (int i = 0; i < equipChangeList.size(); i++) {
			equipChangeList.get(i).reqEquipUpdatePos(status);
		}
	}

	public void equipUpdate() {
		for (int i = 0; i < equipUpdateList.size(); i++) {
			// Passes the static instance, which is this object while it remains the current
			// singleton.
			equipUpdateList.get(i).equipUpdate(instance);
		}
	}

	/**
	 * 刚装备 上的装备索引
	 */
	private byte lastEquipKey = -1;

	public byte getLastEquipKey() {
		return lastEquipKey;
	}

	public void removeChangeUpdate(IEquipChange change) {
		equipChangeList.remove(change);
	}

	public void removeEquipUpdate(IEquipUpdate update) {
		equipUpdateList.remove(update);
	}

	public void setLastEquipKey(byte lastEquipKey) {
		this.lastEquipKey = lastEquipKey;
	}

	public static EquipedItems getInstance() {
		return instance;
	}

	public static void init(short size) {
		instance = new EquipedItems(size);
	}
}
