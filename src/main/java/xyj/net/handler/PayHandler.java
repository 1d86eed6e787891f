/*
 * Sends payment and VIP gift requests and applies their replies. The replies update shared
 * singletons (VipData's libao and FristPayDatas), queue text messages through MessageManager, and
 * pass charge results to TalkingDataServerBase. reqVipLibao shows the WaitingShow indicator and
 * the type 2 reply cancels it. reqOrderSerial also shows it, but sends no packet; the indicator is
 * cancelled only when a type 0 reply arrives. As in the mail handler, replies set Enable flags
 * that this class itself never clears.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import xyj.data.pay.FristPayDatas;
import xyj.data.role.vip.VipData;
import xyj.service.TalkingDataServerBase;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class PayHandler extends Handler {

    public PayHandler(int id) {
        super(id);
    }

    public void reqRecharge() {
        Packet packet = new Packet(24);
        this.send(packet);
    }

    /**
     * Sends nothing itself. It clears orderSerial and shows the waiting indicator, which only
     * resOrderSerial cancels when a type 0 reply arrives.
     */
    public void reqOrderSerial() {
        this.orderSerial = "";
        WaitingShow.show();
    }

    /**
     * vipLibaoEnable is cleared before sending, so the flag going true again marks this request's
     * reply.
     */
    public void reqVipLibao() {
        this.vipLibaoEnable = false;
        Packet packet = new Packet(1);
        this.send(packet);
        WaitingShow.show();
    }

    public void reqAwardLibao(byte option) {
        Packet packet = new Packet(3);
        packet.setOption(option);
        this.send(packet);
    }

    public void reqFristPay(byte option) {
        Packet packet = new Packet(5);
        packet.enter(option);
        this.send(packet);
    }

    /**
     * FristPayDatas parses first. For option 2 a message string is then decoded after that data,
     * so the order of these two reads must match the packet body.
     */
    public void resFristPay(Packet packet) {
        FristPayDatas.getInstance().parse(packet);
        if (packet.getOption() == 2) {
            MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
        }
    }

    public boolean rechargeEnable;
    public byte rechargeOption;
    
    private void resRecharge(Packet packet) {
        this.rechargeOption = packet.getOption();
        MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
        this.rechargeEnable = true;
    }


    public boolean awardLibaoEnable;
    public byte awardLibaoOption;

    /**
     * The body is read in a fixed order: the daily gift boolean, then the gift count byte, then a
     * message string for MessageManager.
     */
    private void resAwardLibao(Packet packet) {
        this.awardLibaoEnable = true;
        this.awardLibaoOption = packet.getOption();
        VipData.getInstance().libao.dayLibao = packet.decodeBoolean();
        VipData.getInstance().libao.tuhaoLibaoCount = packet.decodeByte();
        Debug.i(this.getClass().getSimpleName(), "resAwardLibao = tuhaocount=", VipData.getInstance().libao.tuhaoLibaoCount);
        MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
    }

    public boolean chargeSuccessEnable;
    
    /**
     * The int amount and the currency string are passed to TalkingDataServerBase, in that order.
     */
    private void resChargeSuccess(Packet packet) {
        int value = packet.decodeInt();
        String currency = packet.decodeString();

        TalkingDataServerBase.getInstance().resChargeSuccess(value, currency);

        this.chargeSuccessEnable = true;
    }

    public boolean chargeFailEnable;
    public byte chargeFailOption;
    public int chargeFailCode;

    /**
     * The option byte comes from the header. The body holds an int failure code and then a message
     * that is queued for display.
     */
    private void resChargeFailed(Packet packet) {
        this.chargeFailOption = packet.getOption();
        this.chargeFailCode = packet.decodeInt();
        MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
        this.chargeFailEnable = true;
    }

    public boolean vipLibaoEnable;
    
    /**
     * VipData's libao parses the rest of the body before the waiting indicator is cancelled.
     */
    private void resVipLibao(Packet packet) {
        this.vipLibaoEnable = true;
        VipData.getInstance().libao.parse(packet);
        WaitingShow.cancel();
    }

    public String orderSerial;
    public boolean orderSerialEnable;

    private void resOrderSerial(Packet packet) {
        orderSerial = packet.decodeString();
        this.orderSerialEnable = true;
        WaitingShow.cancel();
    }

    @Override
    public void parse(Packet packet) {
        // The 0xFF mask lets the case 255 label match a type that comes back as a signed byte.
        // Without it, that type would read as -1 and fall to default.
        switch (packet.getType() & 0xFF) {
            case 0:
                resOrderSerial(packet);
                break;
            case 2:
            	resVipLibao(packet);
                break;
            case 4:
            	resAwardLibao(packet);
                break;
            case 255:
            	resChargeSuccess(packet);
                break;
            case 33:
            	resChargeFailed(packet);
                break;
            case 25:
            	resRecharge(packet);
            	break;
            case 6:
            	resFristPay(packet);
            	break;
            default:
                break;
        }

    }

}
