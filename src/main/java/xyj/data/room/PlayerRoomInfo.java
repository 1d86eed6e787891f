/*
 * Holds one seat's player card in a room. The no-argument constructor builds it from the local
 * hero singleton and the equipped-items singleton. The packet constructor decodes another player's
 * card in wire order. Both fill the same fields. The local card starts in FLAG_WAIT, with vip,
 * wins, battles and seat at zero.
 */
package xyj.data.room;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.data.item.EquipedItems;
import xyj.data.role.EquipData;
import xyj.data.role.HeroData;
import xyj.resource.download.DownloadImage;

public class PlayerRoomInfo {
    public final static byte FLAG_READY = 0;
    public final static byte FLAG_WAIT = 1;

    // 主要数据
    public int id;
    public String name;
    public byte vip;
    public short level;
    public String guildName;
    public int ranking;
    public int winCount;
    public int battleCount;
    public byte seat;
    public byte state;
    public int fighting;
    public byte gender;
    public EquipData equipData;

    // 图片数据
    public byte attackEquipStrengthLevel;
    public byte defenseEquipStrengthLevel;
    public int medalImgIndex;
    public DownloadImage di;

    public HeroData hero;

    public PlayerRoomInfo() {
        hero = HeroData.getInstance();
        this.id = hero.id;
        this.vip = 0;
        this.level = hero.level;
        this.name = hero.name;
        this.guildName = hero.guildName;
        this.ranking = hero.ranking;
        this.winCount = 0;
        this.battleCount = 0;
        this.seat = 0;
        this.state = FLAG_WAIT;
        this.fighting = hero.fighting;
        this.gender = hero.gender;
        this.equipData = hero.equip;
        // Attack strength level is taken from equipment slot 1 only.
        this.attackEquipStrengthLevel = EquipedItems.getInstance().getEquipStrLv((byte) 1);
        // 防御强化等级取 8、3、2 号装备位中的最大值
        byte equipStrLv = EquipedItems.getInstance().getEquipStrLv((byte) 8);
        // Worked example: slots 8, 3 and 2 at levels 4, 7 and 2 give 7. When values are equal, the
        // earlier slot's value is kept, which is the same number.
        equipStrLv = (byte) (equipStrLv > EquipedItems.getInstance().getEquipStrLv((byte) 3) ? equipStrLv : EquipedItems.getInstance().getEquipStrLv((byte) 3));
        equipStrLv = (byte) (equipStrLv > EquipedItems.getInstance().getEquipStrLv((byte) 2) ? equipStrLv : EquipedItems.getInstance().getEquipStrLv((byte) 2));
        this.defenseEquipStrengthLevel = equipStrLv;
        // The medal comes from slot 9. If nothing is equipped there, the index is 0 and no image
        // is fetched.
        if (EquipedItems.getInstance().getByKey((short) 9) != null) {
            medalImgIndex = EquipedItems.getInstance().getByKey((short) 9).getItemBase().getImgIndex();
        } else {
            medalImgIndex = 0;
        }
        // A medal image is requested only for a positive index, named after it: index 12 loads
        // "12.png".
        if (medalImgIndex > 0) {
            di = new DownloadImage(true, (byte) 1, medalImgIndex + ".png");
        } else {
            di = null;
        }
    }

    public PlayerRoomInfo(Packet packet) {
        this.id = packet.decodeInt();
        this.vip = packet.decodeByte();
        this.level = packet.decodeShort();
        this.name = packet.decodeString();
        this.guildName = packet.decodeString();
        this.ranking = packet.decodeInt();
        this.winCount = packet.decodeInt();
        this.battleCount = packet.decodeInt();
        this.fighting = packet.decodeInt();
        this.seat = packet.decodeByte();
        // Any gender byte other than 1 is normalized to 0.
        this.gender = (byte) (packet.decodeByte() == 1 ? 1 : 0);
        this.attackEquipStrengthLevel = packet.decodeByte();
        this.defenseEquipStrengthLevel = packet.decodeByte();
        this.medalImgIndex = packet.decodeInt();
        this.state = packet.decodeByte();
        this.equipData = new EquipData(packet);
        Debug.i(getClass().getSimpleName(), "  name=" , name,"  seat=" , seat);
    }

    /**
     * Empty lifecycle hooks; callers may invoke them, but they do nothing.
     */
    public void resume() {
    }

    public void destroy() {
    }

}
