/*
 * Describes four gift types read from a packet: info texts for all four, a daily-claim flag and a
 * count of remaining tuhao gifts. Only the daily and tuhao types report awards, and only they can
 * be claimable.
 */
package xyj.data.role.vip;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

public class VipLibao {
    public static final byte LIBAO_MEIRI=1;
    public static final byte LIBAO_TUHAO=2;
    public static final byte LIBAO_SHOUCHONG=3;
    public static final byte LIBAO_CHONGZHI=4;
    public String[] infoTexts=new String[4];
    public boolean dayLibao;
    public byte tuhaoLibaoCount;
    public boolean isHasAward(byte type){
        switch (type) {
            case LIBAO_MEIRI:
                return true;
            case LIBAO_TUHAO:
                return true;
            default:
                return false;
        }
    }
    public boolean isCanAward(byte type){
        switch (type) {
        case LIBAO_MEIRI:
            return dayLibao;
        case LIBAO_TUHAO:
            return tuhaoLibaoCount>0;
        default:
            return false;
        }
    }
    public String getLibaoInfoText(byte type){
        switch (type) {
        case LIBAO_MEIRI:
            // Type numbers map to text slots out of order: daily uses slot 2, tuhao 3, shouchong 0
            // and chongzhi 1.
            return infoTexts[2];
        case LIBAO_TUHAO:
            return infoTexts[3];
        case LIBAO_SHOUCHONG:
            return infoTexts[0];
        case LIBAO_CHONGZHI:
            return infoTexts[1];
        }
            return "";
        
    }
    public boolean isTuhao(byte type){
        return type==LIBAO_TUHAO;
    }
    public void parse(Packet packet){
        // Four strings fill infoTexts in slot order, then a boolean and a byte follow.
        for(int i=0;i<infoTexts.length;i++){
            infoTexts[i]=packet.decodeString();
        }
        dayLibao=packet.decodeBoolean();
        tuhaoLibaoCount=packet.decodeByte();
        Debug.i(getClass().getSimpleName(), "parse = tuhaocount=",tuhaoLibaoCount);
    }
}
