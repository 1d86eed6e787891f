/*
 * Decodes one map scene element from a packet: id, image id, position, size, shape type, then the
 * animation and visibility flags. An animated element also carries a frame gap, and every element
 * ends with a count-prefixed list of image names. canDraw records whether the element should be
 * drawn, and the no-argument constructor yields a drawable element with all other fields at their
 * defaults.
 */
package xyj.data.room;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

public class ShaperDao {


    public static final short ID_STONE = -1;
    public final static short WEATHER_MIRROR = 1;//镜像
    public final static short WEATHER_THUNDER = 2;//雷电
    public final static short WEATHER_FIRE = 3;//地表喷火
    public final static short WEATHER_MOON = 4;//流星
    public final static short WEATHER_RISHI = 5;//日食
    public final static short WEATHER_YUNSHI = 6;//云大师
    public final static short WEATHER_GANLU = 7;//甘露
    public final static short WEATHER_LONGJUANFENG = 8;//龙卷风
    public final static short WEATHER_HEIDONG = 9;//黑洞
    public final static short WEATHER_JINGZI2 = 10;//镜子2

    public final static byte SHAPE_BG = 0;//背景 有时会挡住box
    public final static byte SHAPE_FRONT = 1;//前景 明雷，人一抬脚能走到它前面去 ，和BG一起画
    public final static byte SHAPE_DROP_BUMP = 2;//上撞类需要显示图片的 雷
    public final static byte SHAPE_FADE_OUT_BUMP = 3;//攻击类需要显示图片的 暗雷
    public final static byte SHAPE_BLOCK = 4;//块状，不需要显示图片的，破坏后有用
    public final static byte SHAPE_ADD_ATTACK30 = 5;
    public final static byte SHAPE_DAMAGE10 = 6;
    public final static byte SHAPE_DROP_BOMB_BUMP = 7;//上撞类需要显示图片的 雷  炸弹可以击中的 土地
    public final static byte SHAPE_WEATHER = 8;//天气
    public final static byte SHAPE_MIDDLE = 9;//场景中间层,人一抬脚走不到它前面去，所以不需要和bg一起画

    public short id;
    public short imgid;
    public short x;
    public short y;
    public short w;
    public short h;
    public byte shaperType;
    public boolean isAnimi;
    public boolean visible;
    public byte gapTime;
    public boolean canDraw;
    public String[] imgName;

    public ShaperDao() {
        this.canDraw = true;
    }

    public ShaperDao(Packet packet) {
        this.id = packet.decodeShort();
        this.imgid = packet.decodeShort();
        this.x = packet.decodeShort();
        this.y = packet.decodeShort();
        this.w = packet.decodeShort();
        this.h = packet.decodeShort();
        this.shaperType = packet.decodeByte();
        this.isAnimi = packet.decodeBoolean();
        this.visible = packet.decodeBoolean();

        // Only the weather element with image id 10 (mirror 2) is marked undrawable; every other
        // combination, including type 8 with other ids, stays drawable.
        if (shaperType == SHAPE_WEATHER && imgid == WEATHER_JINGZI2) {
            canDraw = false;
        } else {
            canDraw = true;
        }

        // The gap byte exists on the wire only for animated elements, so every later read depends
        // on isAnimi.
        if (isAnimi) {
            this.gapTime = packet.decodeByte();
        }

        // The name count is a single byte; a count of 0 yields an empty array.
        byte length = packet.decodeByte();
        imgName = new String[length];
        for (int i = 0; i < length; i++) {
            imgName[i] = packet.decodeString();
            Debug.v("ShaperDao...imgName[ " , i , "] = " , imgName[i]);
        }

        Debug.v("ShaperDao...id = " , id , ", shapType = " , shaperType , ",imgid = " , imgid ," animi=" , isAnimi);
    }
}
