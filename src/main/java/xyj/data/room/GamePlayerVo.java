/*
 * Decodes one battle participant from a packet in a fixed field order that must match the
 * sender's. Common fields come first: id, level, position, name, hp, anger, angle, type and size.
 * The layout then branches on playerType. Players and android units read equipment, PlayerData,
 * bomb, fire mode and fighting power. Every other type reads image names, scale, animation type,
 * optional server-defined action tables (nested AnimiActionInfo), the blood-bar flag, head id,
 * wait switch and the new-animation flag.
 */
package xyj.data.room;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import game.data.PlayerData;

import xyj.data.role.EquipData;

public class GamePlayerVo {

    public static final byte TYPE_PLAYER = 0;
    public static final byte TYPE_ANDROID = -1;
    public static final byte TYPE_BOSS = 1;
    public static final byte TYPE_GUAIWU = 2;
    public static final byte TYPE_ELEMENT = 3;
    public static final byte TYPE_GUAIWU_FLY = 4;
    public static final byte TYPE_PET = 5;

    public static final byte ANIMI_NORMAL = 0;
    public static final byte ANIMI_SHEEP = 1;//牧羊人
    public static final byte ANIMI_COW = 2;//牛魔王
    public static final byte ANIMI_GUN = 3;//滚地龙
    public static final byte ANIMI_WUPO = 4;//乌婆婆
    public static final byte ANIMI_APPLE = 5;
    public static final byte ANIMI_MIRROR = 6;
    public static final byte ANIMI_EYE = 7;
    public static final byte ANIMI_WHITE_SNOW = 8;//美杜莎
    public static final byte ANIMI_SPIDER = 9;
    public static final byte ANIMI_GBL = 10;
    public static final byte ANIMI_MIRROR2 = 11;
    public static final byte ANIMI_MAGIC_BALL = 12;
    public static final byte ANIMI_SERVER = 13;

    public int rid;
    public short level;
    public String name;
    public String factionName;
    public byte gender;
    public byte mapID;
    public byte teamID;
    public short x;
    public short y;
    public byte direct;//0.左 其他.右
    public int hp;
    public int hpMax;
    public short anger;
    public short angerMax;
    public boolean hide;
    public short angle;
    public byte loadPercent;
    public boolean offline;//true = 离线 false = 在线
    public byte bomb;
    public byte star;//副本中的星星数
    public boolean throwOrFire = false;//false 马上开火，true= 表示点选目标后再开火
    public int fighting;//战斗力
    public boolean canAddFriend;
    public boolean showBlood;//默认是true  true=显示血条   false=不显示血条

    public short age;
    public EquipData equip;
    public float scale;
    public short headID;
    public PlayerData playerData;
    public byte animiType;
    public byte imgCount;
    public String[] imgNames;
    public byte animiActionsCount;
    public AnimiActionInfo[] animiActions;
    public byte waitSwitch;
    public boolean newAnimi;

    public byte playerType;

    public short width;
    public short height;

    public GamePlayerVo(Packet packet){
        // Defaults to true before decoding; only the non-player branch overwrites it from the
        // packet.
        showBlood = true;
        rid = packet.decodeInt();
        Debug.d("GamePlayerVo...rid = " + rid);
        level = packet.decodeShort();
        Debug.d("GamePlayerVo...level = " + level);
        //mapId
        mapID = packet.decodeByte();
        Debug.d("GamePlayerVo...mapID = " + mapID);

        // Team is derived from mapID rather than sent: mapID 5 gives team 0, mapID 23 gives team
        // 20. Because mapID is a signed byte, negative values also give 0.
        teamID = (byte) (mapID <= 20 ? 0 : 20);

        //x.y = 坐标
        x = packet.decodeShort();
        y = packet.decodeShort();
        Debug.d("GamePlayerVo...x = " + x + "  y=" + y);

        //direct
        direct = packet.decodeByte();

        name = packet.decodeString();
        Debug.d("GamePlayerVo...name = " + name , "  direct=" ,direct == 0 ? "left" : "right");

        //gender
        gender = packet.decodeByte();

        hp = packet.decodeInt();
        hpMax = packet.decodeInt();

        anger = packet.decodeShort();
        angerMax = packet.decodeShort();
        Debug.d("GamePlayerVo...angerMax = " + angerMax);

        hide = packet.decodeBoolean();

        // 最后打击角度
        angle = packet.decodeShort();

        //角色类型
        playerType = packet.decodeByte();
        width = packet.decodeShort();
        height = packet.decodeShort();

        Debug.d("GamePlayerVo...playerType = " + playerType , "  width=" + width , "  height=" + height);

        // TYPE_ANDROID is -1, so both human-controlled kinds take the equipment branch, and every
        // other type takes the animation branch.
        if (playerType != TYPE_PLAYER && playerType != TYPE_ANDROID) {
            imgCount = packet.decodeByte();
            imgNames = packet.decodeStrings(imgCount);
            // Scale arrives as tenths: a byte of 15 becomes 1.5f.
            scale = packet.decodeByte() / 10f;

            animiType = packet.decodeByte();
            Debug.d("GamePlayerVo....animiType = " ,animiType , " scale=" , scale);
            // Only ANIMI_SERVER carries action tables; for other animation types, animiActions and
            // animiActionsCount stay null and 0.
            if (animiType == ANIMI_SERVER) {
                animiActionsCount = packet.decodeByte();
                Debug.d("GamePlayerVo....animiActionsCount = " ,animiActionsCount);
                animiActions = new AnimiActionInfo[animiActionsCount];
                for (int i = 0; i < animiActionsCount; i++) {
                    animiActions[i] = new AnimiActionInfo(packet);
                }
            }

            showBlood = packet.decodeBoolean();
            headID = packet.decodeShort();
            if (showBlood) {
                Debug.d("GamePlayerVo...headID = " ,headID);
            }

            waitSwitch = packet.decodeByte();
            newAnimi = packet.decodeBoolean();
        } else {
            equip = new EquipData(packet);
            playerData = new PlayerData(packet);
            bomb = packet.decodeByte();
            // The wire flag is inverted: a received true stores false, which the field's note
            // defines as firing immediately.
            this.throwOrFire = !packet.decodeBoolean();
            fighting = packet.decodeInt();
        }
    }

    /**
     * A non-static inner class, so it can only be created with an enclosing GamePlayerVo, as the
     * loop above does. It holds one action's key/value byte table.
     */
    public class AnimiActionInfo {
        public byte count;
        public byte[] keys;
        public byte[] values;
        public boolean doubleWait;

        public AnimiActionInfo(Packet p) {
            count = p.decodeByte();
            Debug.d("AnimiActionInfo....count = " , count);
            keys = new byte[count];
            values = new byte[count];
            // Keys and values are interleaved on the wire, one key byte then its value byte per
            // entry.
            for (int i = 0; i < count; i++) {
                keys[i] = p.decodeByte();
                values[i] = p.decodeByte();
                Debug.d("AnimiActionInfo....key = " , keys[i] , ", value = " , values[i]);
            }
            // doubleWait is set only when the keys include both 0 and 1; the values are not
            // examined. Keys {0, 1, 3} give true, while {0, 3} leaves it false.
            if (contain((byte) 0) && contain((byte)1)) {
                doubleWait = true;
            }
        }

        /**
         * A linear scan over keys that stops at the first match; an empty table returns false.
         */
        private boolean contain(byte num) {
            boolean result = false;
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == num) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

}
