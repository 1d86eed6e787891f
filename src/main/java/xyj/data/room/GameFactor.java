/*
 * Reads the battle physics factors from a packet. The constructor overwrites the static gravity
 * and bomb speed limits, so all code reading them sees the last packet's values.
 */
package xyj.data.room;

import com.qq.engine.net.Packet;

public class GameFactor {
    public static short CONST_G = 5;//重力常量
    public static short CONST_BOMB_VMAX = 80;//炸弹极限速度
    public byte windAmplify = 1;//风增幅
    public byte windFactor = 0;//风因子

    public GameFactor(Packet packet) {
        CONST_G = packet.decodeShort();
        CONST_BOMB_VMAX = packet.decodeShort();
        windAmplify = packet.decodeByte();
        windFactor = packet.decodeByte();
    }

    @Override
    public String toString() {
        return "";
    }
}
