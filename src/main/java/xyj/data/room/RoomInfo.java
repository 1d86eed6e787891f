/*
 * Describes a battle room. Two parsers fill the same instance from different packet layouts:
 * createForJoin handles the detail sent when entering a room, and createForList handles a lobby
 * row. Both reset land to the default mainland. For dungeon mode, both also read the pass id and
 * difficulty, then resolve the mainland and pass data. Static helpers map a mode byte to display
 * text and test for arena modes, and isMasterSelf compares masterId with the local hero's id.
 */
package xyj.data.room;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.data.duplicate.MainlandDatas;
import xyj.data.duplicate.data.Mainland;
import xyj.data.duplicate.data.PassData;
import xyj.data.role.HeroData;
import xyj.resource.Strings;

/**
 * @描述：房间信息 发向服务器端的创建竞技房间的结构__SPKT_CL_MBATTLE_CREATE_ROOM
 * 发向服务器端的创建副本房间的结构__SPKT_CL_MBATTLE_CREATE_DUNGEON_ROOM 创建报名房间的信息
 * 返回给创建者自己的房间信息： 返回给已经在列表中的人
 */

public class RoomInfo {
    public final static byte MODLE_ARENA = 0;// 竞技场
    public final static byte BATTLE_MODL_FIRE = 1;// 二人争锋
    public final static byte MODLE_DUP = 2;// 副本
    public final static byte BATTLE_MODL_GUILD = 5;// 工会战
    public final static byte BATTLE_MODL_INTEGRAL = 6;// 积分战

    public final static byte TYPE_CRATER = 0;
    public final static byte TYPE_NAME = 1; // 血牛

    /**
     * Loaded once when the class initializes; getRoomMode reads indexes 0 to 3 of it.
     */
    public static String[] modeTexts = Strings.getStringArray(R.array.room_mode_texts);

    public int masterId;
    public short id;
    public short mapId;
    public byte model;

    public byte currentPCount;
    public byte allPCounts;
    public boolean isFull;
    public String name;
    public boolean isLoacl;
    public boolean isCrater;
    public boolean isStartGame;
    public short masterLevel; // 房主等级
    // 以下为服务器端为创建者自己返回的推送信息
    public boolean isHasModeGuide;

    public boolean isWatch;

    // 副本房间需要用到的独有字段
    public int passId; // 副本id
    public Mainland land;
    public boolean[] seatStates = new boolean[3];
    public byte dupDif;
    public PassData pd;
    public byte states;

    public RoomInfo() {
        land = MainlandDatas.getInstance().defaultMainland;
    }

    public RoomInfo(short id, byte model, byte currentPCount, byte allPCounts) {
        super();
        this.id = id;
        this.model = model;
        this.currentPCount = currentPCount;
        this.allPCounts = allPCounts;
        land = MainlandDatas.getInstance().defaultMainland;
    }

    /**
     * Text indexes do not follow constant order: arena gives 0, fire gives 1, guild (5) gives 2
     * and integral (6) gives 3. Dungeon (2) and any unknown mode fall back to index 0.
     */
    public static String getRoomMode(byte model) {
        String result = null;
        switch (model) {
            case MODLE_ARENA:
                result = modeTexts[0];
                break;
            case BATTLE_MODL_FIRE:
                result = modeTexts[1];
                break;
            case BATTLE_MODL_INTEGRAL:
                result = modeTexts[3];
                break;
            case BATTLE_MODL_GUILD:
                result = modeTexts[2];
                break;
            default:
                result = modeTexts[0];
                break;
        }
        return result;
    }

    /**
     * True for modes 0, 1, 5 and 6; dungeon mode 2 and any other value give false.
     */
    public static boolean isRoomInArena(byte model) {
        return model == MODLE_ARENA || model == BATTLE_MODL_FIRE
                || model == BATTLE_MODL_GUILD || model == BATTLE_MODL_INTEGRAL;
    }

    /**
     * Fills this instance and returns it, so the call can be chained. It also clears isWatch.
     */
    public RoomInfo createForJoin(Packet packet) {
        id = packet.decodeShort();// 房间ID
        masterId = packet.decodeInt();// RID 会用到
        mapId = packet.decodeShort();// 地图ID
        model = packet.decodeByte();// 房间类型
        name = packet.decodeString();
        isCrater = packet.decodeBoolean();
        isLoacl = packet.decodeBoolean();// 该房间是否来自本服
        isWatch = false;

        // Land is reset before the mode check, so a reused instance does not keep an earlier
        // dungeon's mainland.
        land = MainlandDatas.getInstance().defaultMainland;
        if (model == MODLE_DUP) {
            passId = packet.decodeShort();// 副本id
            dupDif = packet.decodeByte();
            // A pass id of 0 or less keeps the default land and leaves pd unchanged.
            if (passId > 0) {
                land = MainlandDatas.getInstance().getMainlandByPass(passId);
                pd = MainlandDatas.getInstance().getPassDataByID(passId);
            }
            Debug.i(getClass().getSimpleName(),"  passid=" , passId);
        }

        // Read after the optional dungeon block, so its wire position shifts by three bytes when
        // the mode is dungeon.
        isHasModeGuide = packet.decodeBoolean();// 房间中有没有本模式的引导

        currentPCount = packet.decodeByte();// 房间当前人数
        return this;
    }

    public void createForList(Packet packet) {
        id = packet.decodeShort();// 房间ID
        isStartGame = packet.decodeBoolean();// 标记本房间是否已开始竞赛
        currentPCount = packet.decodeByte();// 房间当前人数
        allPCounts = packet.decodeByte();// 上限人数
        name = packet.decodeString();// 房间名称
        masterLevel = packet.decodeShort();// 房主等级
        // Derived locally: 4 of 4 gives true, 3 of 4 gives false.
        isFull = (currentPCount >= allPCounts);// currentPCount >= allPCounts

        model = packet.decodeByte();// 房间类型
        land = MainlandDatas.getInstance().defaultMainland;
        if (model == MODLE_DUP) {
            passId = packet.decodeShort();// 副本id
            dupDif = packet.decodeByte();
            if (passId > 0) {
                land = MainlandDatas.getInstance().getMainlandByPass(passId);
                pd = MainlandDatas.getInstance().getPassDataByID(passId);
            }
        }
    }

    /**
     * 判断是否为当前角色创建
     */
    public boolean isMasterSelf() {
        // masterId is set only by createForJoin. After createForList alone it keeps its earlier
        // value, 0 on a fresh instance.
        return HeroData.getInstance().id == masterId;
    }

}
