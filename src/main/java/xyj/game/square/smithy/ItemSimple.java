/*
 * Holds the shop's purchasable items, grouped by category index, as decoded from a server packet.
 * parse reads SIZE groups in a fixed order and stores each group's list in itemMaps under its
 * index. The lookup methods then read from that map, so a category must be parsed before it is
 * queried. One shared instance is created lazily by getInstance.
 */
package xyj.game.square.smithy;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.HashMap;
import java.util.Map;

import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;

/**
 * 商店物品列表
 *
 */
public class ItemSimple {

    /**
     * Values 0 to 6 match the group indexes that parse uses as map keys. The values 100 and 101
     * fall outside SIZE, so parse never stores lists under them.
     */
    public static final byte FLAG_STRENGTH = 0; // 强化石
    public static final byte FLAG_LUCKY = 1; // 幸运石
    public static final byte FLAG_SHOUHU = 2; // 守护石
    public static final byte FLAG_PUNCH = 3; // 打孔石
    public static final byte FLAG_LIBAO = 4; // 礼包
    public static final byte FLAG_WEAPONBAO = 5; // 武器箱
    public static final byte FLAG_LABA = 6; // 喇叭
    public static final byte FLAG_APPEND = 100; // 附法石
    public static final byte FLAG_INLAY = 101;

    /**
     * Number of groups parse reads; the packet must hold exactly this many count-prefixed groups,
     * in order.
     */
    public static final byte SIZE = 7;

    public Map<Integer, ItemsArray> itemMaps = new HashMap<Integer, ItemsArray>();

    public static ItemSimple instance;

    public static ItemSimple getInstance() {
        if (instance == null) {
            instance = new ItemSimple();
        }
        return instance;
    }

    private ItemSimple() {
    }

    public void init() {

    }

    public int index;

    public void parse(Packet pak) {
        for (int i = 0; i < SIZE; i++) {
            int type = i;
            // The item count comes before its items. A count of 0 still stores an empty list.
            int count = pak.decodeInt();
            ItemsArray goodsArray = new ItemsArray((short) count, false);
            ItemValue sg;
            for (int j = 0; j < count; j++) {
                sg = new ItemValue();
                // Fields must be read in the sender's order. The int id and the image index are
                // narrowed to short.
                sg.getItemBase().setId((short) pak.decodeInt());
                sg.getItemBase().setImgIndex((short) pak.decodeInt());
                sg.getItemBase().setName(pak.decodeString());
                sg.setBuyId(pak.decodeShort());
                sg.setBuyPrice(pak.decodeInt());
                goodsArray.append(sg);
            }
            // put replaces any list that an earlier parse stored for this type.
            itemMaps.put(type, goodsArray);
            Debug.i("ItemSimple.count=" + count);
        }
        init();
    }

    /**
     * Scans the list linearly and returns the first item whose buy id matches, or null if none
     * does. The type must already have a list from parse.
     */
    public ItemValue getItemByBuyId(int type, int id) {
        ItemsArray goodsArray = itemMaps.get(type);
        ItemValue sg;
        for (int i = 0; i < goodsArray.getSize(); i++) {
            sg = goodsArray.getByIndex(i);
            if (sg.getBuyId() == id) {
                return sg;
            }
        }
        return null;
    }

    public ItemsArray getItemsArrayByType(int type) {
        return itemMaps.get(type);
    }
}
