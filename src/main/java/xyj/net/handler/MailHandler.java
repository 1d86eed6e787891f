/*
 * Builds the mail requests, sends them, and turns each mail reply into state that other code reads
 * through public fields. Each request method fills a Packet of a fixed type and passes it to send.
 * parse picks a private res method from the reply type. Each res method records the reply's option
 * byte and any message, and where the reply has them, the decoded mail or item objects. It then
 * sets that reply's Enable flag to true. The received and sent mail lists, the first-fetch flag
 * and mailDataId stay in place across replies until clean resets them, and no code in this class
 * sets an Enable flag back to false.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.item.ItemValue;
import xyj.data.mail.MailData;
import xyj.data.mail.MailListData;

public class MailHandler extends Handler {

    public MailHandler(int id) {
        super(id);
    }

    /**
     * Sends request type 1. The receiver goes first, behind a marker byte: 1 followed by the int
     * id, or 2 followed by the name. Title and content come next, then an attachment block shaped
     * by attachType. For example, attachType 2 with itemKEY 5 and count 3 appends byte 2, short 5
     * and byte 3. payType and money are written only for type 3. Any attachType other than 1 to 3
     * writes no attachment bytes at all, not even the type.
     */
    public void reqSendMail(int receiveId, String receiveName, String title, String content, byte attachType,
            byte payType, int money, short itemKEY, byte count) {
        Debug.i(this, "  receiveId=" + receiveId, " recieveName=" + receiveName, " title=" + title, " content="
                + content, " attachType=" + attachType, " paytype=" + payType, "  money=" + money, "  itemKEY=" + itemKEY,
                " count=" + count);
        Packet packet = new Packet(1);
        // a receiveId of -1 means the receiver is addressed by name
        if (receiveId != -1) {
            packet.enter((byte) 1);
            packet.enter(receiveId);
        } else {
            packet.enter((byte) 2);
            packet.enter(receiveName);
        }
        packet.enter(title);
        packet.enter(content);
        // attachType
        switch (attachType) {
            case 1:
                packet.enter(attachType);
                break;
            case 2:
                packet.enter(attachType);
                packet.enter(itemKEY);
                packet.enter(count);
                break;

            case 3:
                packet.enter(attachType);
                packet.enter(payType);
                packet.enter(money);
                packet.enter(itemKEY);
                packet.enter(count);
                break;
        }
        this.send(packet);
    }

    public void reqMailList() {
        Packet packet = new Packet(3);
        this.send(packet);
    }

    /**
     * mailDataId is stored before the request goes out, so resMailInfo can set it back to -1 when
     * the reply reports option 1.
     */
    public void reqMailInfo(int mailDataId, byte option) {
        this.mailDataId = mailDataId;
        Packet packet = new Packet(5);
        packet.setOption(option);
        packet.enter(mailDataId);
        this.send(packet);
        Debug.i(this, "====reqMailInfo  mailID=" + mailDataId, "  option=" + option);
    }

    /**
     * Request type 23 carries emailType as the packet option, with the mail id and attachment
     * index in the body.
     */
    public void reqAccessInfo(int mailId, byte emailType, short index) {
        Packet packet = new Packet(23);
        packet.setOption(emailType);
        packet.enter(mailId);
        packet.enter(index);
        this.send(packet);
        Debug.i(this, " resAccessInfo  mailId=" + mailId, "  emailType=", emailType, "  index=" + index);

    }

    public void reqDeleSingleMail(int mailId) {
        Packet packet = new Packet(7);
        packet.enter(mailId);
        this.send(packet);
    }

    /**
     * Request type 17 sends the id string as given, with the option byte in the packet header.
     */
    public void reqDeleAllMail(String strid, byte option) {
        Packet packet = new Packet(17);
        packet.setOption(option);
        packet.enter(strid);
        this.send(packet);
        Debug.i(this, " reqDeleAllMail  strid=" + strid, "  option=" + option);
    }

    /**
     * The index is written only when emailType is 0, so for every other type the body holds just
     * the mail id.
     */
    public void reqGetSingleAccess(int mailId, Short index, byte emailType) {
        Packet packet = new Packet(9);
        packet.setOption(emailType);
        packet.enter(mailId);
        if (emailType == 0) {
            packet.enter(index);
        }
        this.send(packet);
    }

    public void reqGetAllAccess(String strid) {
        Packet packet = new Packet(34);
        packet.enter(strid);
        this.send(packet);
    }

    public void reqReadMail(String mailString) {
        Packet packet = new Packet(21);
        packet.enter(mailString);
        this.send(packet);
    }

    public void reqPreSendList() {
        Packet packet = new Packet(19);
        this.send(packet);
    }

    public void reqSendAgain(int receiveMailId) {
        Packet packet = new Packet(25);
        packet.enter(receiveMailId);
        this.send(packet);
    }

    public void reqPoundageInfo() {
        Packet packet = new Packet(37);
        this.send(packet);
    }

    /**
     * Option 0 sets needSendEnable back to true, and any other option leaves it as it was. The
     * message string is decoded whatever the option is.
     */
    private void resSendMail(Packet packet) {
        this.sendMailOption = packet.getOption();
        if (this.sendMailOption == 0) {
            this.needSendEnable = true;
        }
        this.sendMailStr = packet.decodeString();
        this.sendMailEnable = true;
    }

    protected String money;
    /**
     * Starts at 15 and is replaced only by the option byte of a type 38 reply.
     */
    public byte poundage = 15;
    public byte sendMailOption;
    public String sendMailStr;
    public boolean sendMailEnable;
    public boolean needSendEnable = true;
    // --------------------MailListData----------------------
    public byte mailListOption;
    public String mailListStr;
    public ArrayList<MailListData> receiveListDatas = new ArrayList<MailListData>();
    public ArrayList<MailListData> sendListDatas = new ArrayList<MailListData>();
    public boolean mailListEnable;
    public int rMailCount;
    public int sMailCount;

    /**
     * Option 0 carries only a message string. Option 1 appends entries to the end of the received
     * list, in wire order. Option 2 inserts each entry at index 0, so a batch arriving as A then B
     * ends up as B, A and then the older mail. Any other option decodes nothing, but it still sets
     * mailListEnable.
     */
    private void resMailList(Packet packet) {

        this.mailListOption = packet.getOption();

        if (this.mailListOption == 0) {

            this.mailListStr = packet.decodeString();

        } else if (this.mailListOption == 1) { // 初次拉取收件列表

            rMailCount = packet.decodeInt();

            // On the first option 1 reply the unread tip is reset to false, and the loop below
            // raises it again if any entry has read == 0.
            if (this.isFristReq) { // 第一次请求有未读邮件时 提示用户
                this.tipReadMail = false;
            }

            for (int i = 0; i < rMailCount; i++) {
                MailListData data = new MailListData(packet);

                if (this.isFristReq) {
                    if (data.read == 0) { // 未读邮件
                        this.tipReadMail = true;
                    }
                }
                receiveListDatas.add(data);
            }

            // Clearing the flag after the loop means later option 1 replies add entries without
            // recomputing tipReadMail.
            if (this.isFristReq) {
                this.isFristReq = false;
            }

        } else if (this.mailListOption == 2) { // 收件

            rMailCount = packet.decodeInt();
            Debug.w("rMailCount:" + rMailCount);
            for (int i = 0; i < rMailCount; i++) {

                MailListData data = new MailListData(packet);
                // New mail can only raise the unread tip here. Nothing in this branch lowers it.
                if (data.read == 0) { // 未读邮件
                    this.tipReadMail = true;
                }
                receiveListDatas.add(0, data);
            }
        }
        this.mailListEnable = true;
    }

    /**
     * The fee comes from the packet option byte, not from the body.
     */
    private void resPoundageInfo(Packet packet) {

        this.poundage = packet.getOption();

    }

    public boolean tipReadMail; // 显示未读邮件提示
    public boolean isFristReq = true; // 第一次拉取

    /**
     * Handles the sent list the same way resMailList handles the received list, without tracking
     * unread state. Option 1 appends, and option 2 inserts at the front, which reverses the order
     * of the batch.
     */
    private void resPreSendList(Packet packet) {
        this.preSendListOption = packet.getOption();
        if (this.preSendListOption == 0) {

            this.preSendListStr = packet.decodeString();

        } else if (this.preSendListOption == 1) { // 初次拉取发件列表

            sMailCount = packet.decodeInt();
            for (int i = 0; i < sMailCount; i++) {
                MailListData sData = new MailListData(packet);
                sendListDatas.add(sData);

            }

        } else if (this.preSendListOption == 2) { // 发件列表更新

            sMailCount = packet.decodeInt();
            for (int i = 0; i < sMailCount; i++) {
                MailListData sData = new MailListData(packet);
                sendListDatas.add(0, sData);
            }

        }
        this.preSendListEnable = true;
    }

    /**
     * newMailOption is static, so the last type 33 reply is seen through every MailHandler
     * instance.
     */
    private void resReceivedNewMail(Packet packet) {
        newMailOption = packet.getOption();
    }

    public static byte newMailOption; // 收到新邮件

    // ************************************************************
    public int mailDataId = -1;
    public MailData mailData;
    public boolean mailInfoEnable;
    public byte mailInfoOption;
    public String mailInfoStr;
    public ItemValue itemValue;

    /**
     * Option 0 destroys the previous MailData before decoding the new one from the packet. Option
     * 1 stores the message and clears mailDataId to -1. For any other option only the option byte
     * and mailInfoEnable change.
     */
    public void resMailInfo(Packet packet) {
        this.mailInfoOption = packet.getOption();
        if (this.mailInfoOption == 0) {
            if (this.mailData != null) {
                this.mailData.destroy();
                this.mailData = null;
            }
            this.mailData = new MailData(packet);
        } else if (this.mailInfoOption == 1) {

            this.mailInfoStr = packet.decodeString();
            this.mailDataId = -1;
        }
        this.mailInfoEnable = true;
        Debug.i(this, "  resMailInfo mailInfoOption=" + mailInfoOption);
    }

    public byte accessInfoOption;
    public boolean accessInfoEnable;

    /**
     * Only option 0 replaces itemValue with a newly decoded item. For any other option the
     * previous itemValue is kept, and accessInfoEnable is still set.
     */
    private void resAccessInfo(Packet packet) {
        this.accessInfoOption = packet.getOption();
        if (this.accessInfoOption == 0) {
            if (this.itemValue != null) {
                itemValue = null;
            }
            itemValue = new ItemValue(packet);
        }
        this.accessInfoEnable = true;
        Debug.i(this, " resAccessInfo  accessInfoOption=" + accessInfoOption);
    }

    public byte deleSingleMailOption;
    public boolean deleSingleMailEnable;
    public String deleSingleMailStr;

    /**
     * The message string is decoded whatever the option is, so a type 8 reply body always starts
     * with a string.
     */
    private void resDeleSingleMail(Packet packet) {
        this.deleSingleMailOption = packet.getOption();

        this.deleSingleMailStr = packet.decodeString();
        this.deleSingleMailEnable = true;

    }

    public byte deleAllMailOption;
    public boolean deleAllMailEnable;
    public String deleAllMailStr;

    /**
     * Same layout as the single delete reply: an option byte in the header and one string in the
     * body.
     */
    private void resDeleAllMail(Packet packet) {
        this.deleAllMailOption = packet.getOption();

        this.deleAllMailStr = packet.decodeString();
        this.deleAllMailEnable = true;
        Debug.i(this, " resDeleAllMail  deleAllMailOption=" + deleAllMailOption);
    }

    public byte getSingleAccessOption;
    public boolean getSingleAccessEnable;
    public String getSingleAccessStr;

    /**
     * Reply type 16 answers request type 9.
     */
    private void resGetSingleAccess(Packet packet) {
        this.getSingleAccessOption = packet.getOption();
        this.getSingleAccessStr = packet.decodeString();
        this.getSingleAccessEnable = true;
    }

    public byte getAllAccessOption;
    public boolean getAllAccessEnable;
    public String getAllAccessStr;

    /**
     * Reply type 35 answers request type 34.
     */
    private void resGetAllAccess(Packet packet) {
        this.getAllAccessOption = packet.getOption();
        this.getAllAccessStr = packet.decodeString();
        this.getAllAccessEnable = true;
    }

    public boolean readMailEnable;
    public String readMailStr;
    public byte readMailOpiton;

    /**
     * Reply type 22 answers request type 21.
     */
    private void resReadMail(Packet packet) {
        this.readMailOpiton = packet.getOption();
        this.readMailStr = packet.decodeString();
        this.readMailEnable = true;
    }

    public boolean sendAgainEnable;
    public String sendAgainStr;

    /**
     * This reply reads no option byte. Only the string is decoded.
     */
    private void resSendAgain(Packet packet) {
        this.sendAgainStr = packet.decodeString();
        this.sendAgainEnable = true;
    }

    public boolean preSendListEnable;
    public String preSendListStr;
    public byte preSendListOption;

    /**
     * Empties both lists and restores the first-fetch state, so the next option 1 list reply
     * recomputes tipReadMail. The Enable flags, mailData and itemValue are left untouched.
     */
    public void clean() {
        this.receiveListDatas.clear();
        this.sendListDatas.clear();
        this.mailDataId = -1;
        this.isFristReq = true;
        this.tipReadMail = false;
    }

    @Override
    public void parse(Packet packet) {
        // Masking with 0xFF compares only the low eight bits of the type against the unsigned case
        // labels. Types not listed are ignored without reading the packet.
        switch (packet.getType() & 0xFF) {
            case 2:
                resSendMail(packet);
                break;
            case 4:
                resMailList(packet);
                break;
            case 6:
                resMailInfo(packet);
                break;
            case 24:
                resAccessInfo(packet);
                break;
            case 8:
                resDeleSingleMail(packet);
                break;
            case 18:
                resDeleAllMail(packet);
                break;
            case 16:
                resGetSingleAccess(packet);
                break;
            case 35:
                resGetAllAccess(packet);
                break;
            case 22:
                resReadMail(packet);
                break;
            case 20:
                resPreSendList(packet);
                break;
            case 32:
                resSendAgain(packet);
                break;
            case 38:
                resPoundageInfo(packet);
                break;
            case 33:
                resReceivedNewMail(packet);
                break;
            case 36:
                resDelOldMail(packet);
                break;
        }

    }

    /**
     * Reads a count byte and then that many int mail ids. Option 0 removes them from the received
     * list, and any other option removes them from the sent list. Each id removes at most its
     * first matching entry, and ids with no match are skipped. For example, ids [7, 9] against a
     * list holding 9 and 4 leave just 4.
     */
    private void resDelOldMail(Packet packet) {
        int mailCount = packet.decodeByte();
        int[] mailids = packet.decodeInts(mailCount);
        if (packet.getOption() == 0) { // 这里是收信箱tab的旧信挤掉

            for (int i = 0; i < mailCount; i++) {
                for (int j = 0; j < this.receiveListDatas.size(); j++) {
                    if (mailids[i] == this.receiveListDatas.get(j).mailId) { // 相等
                        this.receiveListDatas.remove(j);
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < mailCount; i++) { // 这里是发信箱tab的旧信挤掉
                for (int j = 0; j < this.sendListDatas.size(); j++) {
                    if (mailids[i] == this.sendListDatas.get(j).mailId) {
                        this.sendListDatas.remove(j);
                        break;
                    }
                }
            }
        }
        delOldMailEnable = true;
    }

    public boolean delOldMailEnable;

}
