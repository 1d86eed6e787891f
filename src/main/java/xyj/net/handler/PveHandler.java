/*
 * Turns PvE server packets into client state and queued battle work, and builds the matching
 * requests. parse masks each packet's type and sends it to a private res method. Most battle
 * replies become tasks appended to the shared Tasks queue in arrival order; attack-style replies
 * queue a preparation task and then the attack task it feeds. Menu-style replies (goods, level
 * choice, trustee and huoli info, world boss) fill public fields and raise an Enable flag, and
 * reqGoods and reqPassChoose clear their flag before sending so stale data is not read. The
 * private option field is written by both trustee requests and decides how their replies are read,
 * so each reply is parsed by whichever of those requests was sent last.
 */
package xyj.net.handler;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import game.battle.monitor.other.BossDispatchTask;
import game.battle.monitor.other.PrepareAttackTask;
import game.battle.monitor.other.RoleArriveTask;
import game.battle.monitor.other.RoleAttackTask;
import game.battle.monitor.waiting.DownStoneTask;
import game.battle.shape.ElementRelationship;
import game.battle.task.AssistantTask;
import game.battle.task.BattleTask;
import game.battle.task.ChangeControlTask;
import game.battle.task.ChangeWaitActionTask;
import game.battle.task.CheckRole;
import game.battle.task.DialogTask;
import game.battle.task.ElementAnimiActionTask;
import game.battle.task.ElementDoActionDisappearTask;
import game.battle.task.ElementNotice;
import game.battle.task.InvokeFlag;
import game.battle.task.InvokeRole;
import game.battle.task.RemoveRoleTask;
import game.battle.task.ResetHp;
import game.battle.task.RoleReborn;
import game.battle.task.Tasks;
import game.battle.task.TransformTask;
import game.battle.task.TrusteeshipTask;
import game.data.WorldBossData;

import xyj.data.duplicate.MainlandDatas;
import xyj.data.item.ItemValue;
import xyj.data.role.HeroData;
import xyj.data.room.CollisionElementRelationship;
import xyj.game.room.trustee.HuoliView;
import xyj.game.room.trustee.TrusteeView;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class PveHandler extends Handler {
    /**
     * Templates used by position: entries 0 to 3 are picked by view type (entry 2 is formatted
     * with a gold amount), 4 and 5 build the remaining-count line, 6 formats the trustee per-use
     * line and 7 the huoli per-use line.
     */
    private String[] trusteeTips = Strings.getStringArray(R.array.trustee_info_tips);
    /**
     * Five trustee display lines, all filled by resTrusteeInfo when option is 1; resTrusteeHuifu
     * refreshes only slots 0 and 1. Slots stay null until such a reply arrives.
     */
    public String[] trusteeDesc = new String[5];
    /**
     * Same five-slot layout for the huoli lines, filled by resTrusteeInfo on every successful
     * reply.
     */
    public String[] huoliDesc = new String[5];

    public PveHandler(int module) {
        super(module);
    }

    private void resArrive(Packet packet) {
        Debug.d("PveHandler.resArrive");
        Tasks.getInstance().add(new RoleArriveTask(packet));
    }

    /**
     * Fields are read in wire order: id, name, then two shorts with the max before the current
     * value. Reading them in another order would shift every later field.
     */
    private void resAssistantBorn(Packet packet) {
        int roleId = packet.getId();
        String name = packet.decodeString();
        short huoli_max = packet.decodeShort();
        short huoli_cur = packet.decodeShort();
        AssistantTask task = new AssistantTask(roleId, name, huoli_max, huoli_cur);
        Tasks.getInstance().add(task);
    }

    private void resDialog(Packet packet) {
        int roleId = packet.getId();
        Debug.d("PveHandler.resDialog roleid=" + roleId);
        Tasks.getInstance().add(new DialogTask(roleId, packet));
        // Option 1 queues a removal of the same role behind its dialog task, so the removal comes
        // after the dialog in queue order.
        if(packet.getOption() == 1) Tasks.getInstance().add(new RemoveRoleTask(roleId));
    }

    private void resNpcAttack(Packet packet) {
        Debug.d("PveHandler.resNpcAttack");
        // The preparation task holds a reference to the attack task plus a code (5 here) for this
        // attack kind. It is queued first so the attack task it feeds comes after it. The other
        // attack handlers below repeat this pattern, each with its own code.
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 5);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resBossDispatch(Packet packet) {
        BossDispatchTask task = new BossDispatchTask(packet);
        Tasks.getInstance().add(task);
    }

    private void resMoveSkill(Packet packet) {
        Debug.d("PveHandler.resMoveSkill id = " + packet.getId());
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 4);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resGoods(Packet packet) {
        // The option byte is the item count, and each ItemValue reads its own fields from the
        // packet in turn. A count of 0 leaves an empty array rather than null.
        byte num = packet.getOption();
        goods = new ItemValue[num];
        for (int i = 0; i < num; i++) {
            goods[i] = new ItemValue(packet);
        }
        // The flag is raised only after the whole array is built, so code that sees it true finds
        // every slot filled.
        goodsEnable = true;
    }

    /**
     * Parsed straight into MainlandDatas rather than through the task queue, so it takes effect
     * when the packet is handled.
     */
    private void resPassData(Packet packet) {
        MainlandDatas.getInstance().parsePass(packet);
    }

    private void resBossStone(Packet packet) {
        Debug.d("PveHandler.resBossStone");
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 7);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resBounceAttack(Packet packet) {
        Debug.d("PveHandler.resBounceAttack");
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 3);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resCrow(Packet packet) {
        Debug.d("PveHandler.resCrow");
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 9);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resChangeControl(Packet packet) {
        Tasks.getInstance().add(new ChangeControlTask(packet));
        Debug.d("PveHandler.resChangeControl");
    }

    private void resRoleReborn(Packet packet) {
        Tasks.getInstance().add(new RoleReborn(packet));
    }

    private void resTargetPointsSkill(Packet packet) {
        Debug.d("PveHandler.resTargetPointsSkill");
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 10);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resReviveRoleSkill(Packet packet) {
        Debug.d("PveHandler.resReviveRoleSkill");
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 11);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resCollisionElementRelationship(Packet packet) {
        // Registered with the ElementRelationship singleton at once, not queued, so it is already
        // in place when tasks queued before it later run.
        CollisionElementRelationship cer = new CollisionElementRelationship(packet);
        ElementRelationship.getInstance().addCollisionElementRelationship(cer);
    }

    private void resElementAnimiActionInvoke(Packet packet) {
        // Handled at once through a static call, unlike the type-53 variant below, which queues an
        // ElementDoActionDisappearTask.
        ElementAnimiActionTask.doElementAnimiActionTask(packet);
    }

    private void resQuakeAttackFromAction(Packet packet) {
        Debug.d("PveHandler.resQuakeAttack");
        RoleAttackTask roleAttackTask = new RoleAttackTask();
        PrepareAttackTask prepareAttackTask = new PrepareAttackTask(packet, roleAttackTask,
                (byte) 12);
        Tasks.getInstance().add(prepareAttackTask);
        Tasks.getInstance().add(roleAttackTask);
    }

    private void resElementAnimiActionInvoke2(Packet packet) {
        Tasks.getInstance().add(new ElementDoActionDisappearTask(packet));
    }

    private void resFinishPass(Packet packet) {
        Debug.d("PveHandler.resFnishPass");
        MainlandDatas.getInstance().openPass(packet);
    }

    private void resElementNotice(Packet packet) {
        Tasks.getInstance().add(new ElementNotice(packet));
    }

    private void resBattleTask(Packet packet) {
        Tasks.getInstance().add(new BattleTask(packet));
    }

    public void reqGuideOver() {
        // Sends a type-22 packet with no option or body.
        Packet packet = new Packet(22);
        send(packet);
    }

    /**
     * goods and goodsEnable work as a pair: reqGoods nulls goods and clears the flag, and the
     * type-27 reply rebuilds the array and sets the flag.
     */
    public ItemValue[] goods;
    public boolean goodsEnable;
    public byte goodsOption;
    /**
     * Filled by resPassChoose from the byte that follows the level id.
     */
    public byte roomSeats;

    /**
     * The flag and array are cleared before sending, so items from an earlier dungeon are not read
     * while the reply is pending. type goes in the option byte and dungeon in the body.
     */
    public void reqGoods(int dungeon, byte type) {
        goodsEnable = false;
        Packet packet = new Packet(26);
        packet.setOption(type);
        packet.enter(dungeon);
        Debug.i("PveHandler  dif=" + type + "  passId=" + dungeon);
        goods = null;
        send(packet);
    }

    public void reqOpenBox() {
        Packet packet = new Packet(30);
        send(packet);
    }

    /**
     * Set from the type-29 reply to reqPassChoose. passChooseEnable goes false on request and true
     * once the reply has been read.
     */
    public byte passChooseDif;
    public short passChooseId;
    public boolean passChooseEnable;

    public void reqPassChoose(int passId, byte dif) {
        passChooseEnable = false;
        Packet packet = new Packet(28);
        packet.setOption(dif);
        packet.enter(passId);
        send(packet);
        Debug.d("reqPassChoose  =passId" + passId + ";   passChooseDif=" + dif);
    }

    private void resPassChoose(Packet packet) {
        passChooseDif = packet.getOption();
        passChooseId = packet.decodeShort();
        roomSeats = packet.decodeByte();
        passChooseEnable = true;
        Debug.d("PveHandler.resPassChoose" + passChooseId + ";   passChooseDif=" + passChooseDif);
    }

    public void reqDupRoomList(int type, int exceptPassId, int timeout) {
        // Empties the shared task queue before asking for the list, dropping any battle tasks
        // still pending. type is narrowed to a byte and exceptPassId to a short, so larger values
        // wrap; for example 40000 becomes -25536.
        Tasks.getInstance().clear();
        Packet packet = new Packet(19);
        packet.setOption((byte) type);
        packet.enter((short) exceptPassId);
        send(packet);
    }
    
    /**
     * Holds the option of the last reqTrusteeInfo or reqTrusteeHuifu call. Both reply parsers read
     * it to decide which fields follow, so the requests should not overlap.
     */
    private byte option;
    public int trusteeTimeDone;
    public int trusteeTimeCur;
    public int trusteeCountMax;
    public int trusteeCountCur;
    public int trusteeCountRemain;
    public String trusteeTip;
    public int trusteeGold; // 金钱托管价格
    public boolean trusteeInfoEnable;
    public int trusteeCD;
    public boolean trusteeCDEnable;
    public byte trusteeInfoOption;
    public String trusteeInfoError;

    public void reqTrusteeInfo(byte option) {
        // option is stored before sending so the type-56 reply is parsed with it. The waiting
        // indicator shown here is cancelled by resTrusteeInfo.
        this.option = option;
        Packet packet = new Packet(55);
        packet.setOption(option);
        send(packet);
        WaitingShow.show();
    }
    public boolean trusteeHuifuEnable, trusteeHuifuEnable2;
    public byte trusteeHuifuOption;
    public String trusteeHuifuError;

    public void reqTrusteeHuifu(byte option) {
        // Same pattern as reqTrusteeInfo. The reply is handled as type 64 by resTrusteeHuifu,
        // which cancels the waiting indicator.
        this.option = option;
        Packet packet = new Packet(57);
        packet.setOption(option);
        send(packet);
        WaitingShow.show();
    }

    public void reqTrusteeship(byte auto) {
        // auto goes in the body, not the option byte. option is not changed, so this request does
        // not affect how trustee replies are parsed.
        Packet packet = new Packet(65);
        packet.enter(auto);
        send(packet);
    }

    private void resTrusteeshipTask(Packet packet) {
        int trusteeStatus = packet.decodeInt();
        Tasks.getInstance().add(new TrusteeshipTask(trusteeStatus));
    }

    /**
     * Filled by resTrusteeInfo. huoliTimeOne and trusteeTimeOne hold the per-use value multiplied
     * by 60.
     */
    public int huoliTimeDone, huoliTimeCur;
    public int huoliGold;
    public int huoliTimeOne;
    public int huoliCountRemain;
    public int trusteeTimeOne;
    private void resTrusteeInfo(Packet packet) {
        // Option 0 carries the huoli block, and the trustee block follows it only when the last
        // request used option 1. Option 1 carries just an error string, which is shown as a
        // message. Any other option reads nothing. The waiting indicator is cancelled and
        // trusteeInfoEnable is set in every case, so a failed reply still ends the wait.
        trusteeInfoOption = packet.getOption();
        if(trusteeInfoOption == 0){
            // The same fixed offset is taken from both times, so their difference is unchanged.
            // For example, raw values 1395200500 and 1395200100 become 500 and 100.
            huoliTimeDone = packet.decodeInt() - 1395200000;
            huoliTimeCur = packet.decodeInt() - 1395200000;
            HuoliView.type = packet.decodeByte();
            // Only case 3 reads a gold int. A type outside 1 to 4 reads no gold and leaves slot 0
            // holding its earlier text, and decoding continues at the remaining count.
            switch (HuoliView.type) {
                case 1:
                    huoliDesc[0] = trusteeTips[0];
                    break;
                case 2:
                    huoliDesc[0] = trusteeTips[1];
                    break;
                case 3:
                    huoliGold = packet.decodeInt();
                    huoliDesc[0] = String.format(trusteeTips[2], huoliGold);
                    break;
                case 4:
                    huoliDesc[0] = trusteeTips[3];
                    break;
            }
            huoliCountRemain = packet.decodeInt();
            // Builds tip 4 followed by tip 5 formatted with the count. The text gets one colour
            // when the count is 0 and a different colour otherwise.
            huoliDesc[1] = trusteeTips[4] + Styles.getColorString(huoliCountRemain == 0 ? 
                    10066329 : 902643, String.format(trusteeTips[5], huoliCountRemain));
            huoliDesc[2] = packet.decodeString();
            huoliDesc[3] = packet.decodeString();
            int huoliOne = packet.decodeInt();
            // Uses HeroData's tiliMax as last set by a type-69 reply. If that reply has not
            // arrived yet, the line shows whatever value tiliMax already holds.
            huoliDesc[4] = String.format(trusteeTips[7], huoliOne, HeroData.getInstance().tiliMax);
            // For example, a per-use value of 5 is stored as 300.
            huoliTimeOne = huoliOne * 60;
            // With option 0, nothing more is read from this reply and the trustee fields keep
            // their earlier values.
            if(option == 1){
                trusteeCountCur = packet.decodeInt();
                trusteeCountMax = packet.decodeInt();
                trusteeTimeDone = packet.decodeInt() - 1395200000; // 托管时间
                trusteeTimeCur = packet.decodeInt() - 1395200000;// 托管时间
                TrusteeView.type = packet.decodeByte();
                switch (TrusteeView.type) {
                    case 1:
                        trusteeDesc[0] = trusteeTips[0];
                        break;
                    case 2:
                        trusteeDesc[0] = trusteeTips[1];
                        break;
                    case 3:
                        trusteeGold = packet.decodeInt();
                        trusteeDesc[0] = String.format(trusteeTips[2], trusteeGold);
                        break;
                    case 4:
                        trusteeDesc[0] = trusteeTips[3];
                        break;
                }
                trusteeCountRemain = packet.decodeInt();
                trusteeDesc[1] = trusteeTips[4] + Styles.getColorString(trusteeCountRemain == 0 ? 
                        10066329 : 902643, String.format(trusteeTips[5], trusteeCountRemain));
                trusteeDesc[2] = packet.decodeString();
                trusteeDesc[3] = packet.decodeString();
                int trusteeOne = packet.decodeInt();
                // Uses tip 6 with the per-use value and the trusteeCountMax decoded a few fields
                // earlier in this same reply.
                trusteeDesc[4] = String.format(trusteeTips[6], trusteeOne, trusteeCountMax);
                trusteeTimeOne = trusteeOne * 60;
                // The last string of the block is kept whole in trusteeTip rather than in the
                // trustee lines.
                trusteeTip = packet.decodeString();
            }
        } else if(trusteeInfoOption == 1){
            // On error only the message string follows; it is stored and also queued for display.
            this.trusteeInfoError = packet.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItemString(trusteeInfoError));
        }

        WaitingShow.cancel();
        trusteeInfoEnable = true;
    }
    
    private void resTrusteeHuifu(Packet packet) {
        // On success only slots 0 and 1 of one panel are refreshed, and option from the last
        // request picks which panel. A trailing string is then read for every reply option and
        // shown as a message. Both Huifu flags are set together at the end.
        this.trusteeHuifuOption = packet.getOption();
        if(trusteeHuifuOption == 0){
            if(option == 0){ // 返回的托管恢复
                TrusteeView.type = packet.decodeByte();
                switch (TrusteeView.type) {
                    case 1:
                        trusteeDesc[0] = trusteeTips[0];
                        break;
                    case 2:
                        trusteeDesc[0] = trusteeTips[1];
                        break;
                    case 3:
                        trusteeGold = packet.decodeInt();
                        trusteeDesc[0] = String.format(trusteeTips[2], trusteeGold);
                        break;
                    case 4:
                        trusteeDesc[0] = trusteeTips[3];
                        break;
                }
                trusteeCountRemain = packet.decodeInt();
                trusteeDesc[1] = trusteeTips[4] + Styles.getColorString(trusteeCountRemain == 0 ? 
                        10066329 : 902643, String.format(trusteeTips[5], trusteeCountRemain));
                // Resets the current count to the maximum taken from the last trustee info reply
                // that carried the trustee block.
                trusteeCountCur = trusteeCountMax; 
            } else if(option == 1){ // 返回的活力恢复
                HuoliView.type = packet.decodeByte();
                switch (HuoliView.type) {
                    case 1:
                        huoliDesc[0] = trusteeTips[0];
                        break;
                    case 2:
                        huoliDesc[0] = trusteeTips[1];
                        break;
                    case 3:
                        huoliGold = packet.decodeInt();
                        huoliDesc[0] = String.format(trusteeTips[2], huoliGold);
                        break;
                    case 4:
                        huoliDesc[0] = trusteeTips[3];
                        break;
                }
                huoliCountRemain = packet.decodeInt();
                huoliDesc[1] = trusteeTips[4] + Styles.getColorString(huoliCountRemain == 0 ? 
                        10066329 : 902643,String.format(trusteeTips[5], huoliCountRemain));
            }
        }
        // Read whatever option the reply had, so success replies carry a message string as well.
        this.trusteeHuifuError = packet.decodeString();
        MessageManager.getInstance().addMessageItem(new MessageItemString(trusteeHuifuError));
        WaitingShow.cancel();
        trusteeHuifuEnable = true;
        trusteeHuifuEnable2 = true;
    }

    /*
     * 世界头目
     */
    
    public WorldBossData bossData;
    /**
     * Becomes true on the type-242 reply, which also replaces bossData with a WorldBossData parsed
     * from that packet.
     */
    public boolean battleWorldBossEnable;
    private void resBattleWorldBoss(Packet packet) {
        battleWorldBossEnable = true;
        bossData = new WorldBossData(packet);
        Debug.i("PveHandler  resBattleWorldBoss");
    }

    public void reqBattleWorldBoss(int worldBossId) {
        // Sends a type-241 request; its reply is handled as type 242 by resBattleWorldBoss.
        Packet packet = new Packet(241);
        send(packet);
        Debug.d("PveHandler  reqBattleWorldBoss  bossId=" + worldBossId);
    }

    @Override
    public void parse(Packet packet) {
        // Masking to the low eight bits lets codes above 127, such as 242, match their case labels
        // even if getType returns a signed byte. Types with no case are ignored, and the order of
        // the cases has no effect.
        switch (0xff & packet.getType()) {
            case 0: {
                resAssistantBorn(packet);
                break;
            }
            case 1: {
                resArrive(packet);
                break;
            }
            case 2: {
                resDialog(packet);
                break;
            }
            case 3: {
                resNpcAttack(packet);
                break;
            }
            case 4: {
                // boss出招信息
                resBossDispatch(packet);
                break;
            }
            case 24: {
                resMoveSkill(packet);
                break;
            }
            case 27: {
                resGoods(packet);
                break;
            }
            case 17: {
                // 副本数据
                resPassData(packet);
                break;
            }
            case 37: {
                // BOSS魔石
                resBossStone(packet);
                break;
            }
            case 8: {
                resBounceAttack(packet);
                break;
            }
            case 43: {
                resChangeControl(packet);
                break;
            }
            case 23: {
                // 复活
                resRoleReborn(packet);
                break;
            }
            case 40: {
                // 巨鸦攻击
                resCrow(packet);
                break;
            }
            case 48: {
                resTargetPointsSkill(packet);
                break;
            }
            case 49: {
                resReviveRoleSkill(packet);
                break;
            }
            case 50: {
                // 碰撞动画关系
                resCollisionElementRelationship(packet);
                break;
            }
            case 51: {
                resElementAnimiActionInvoke(packet);
                break;
            }
            case 18: {
                resQuakeAttackFromAction(packet);
                break;
            }
            case 53: {
                resElementAnimiActionInvoke2(packet);
                break;
            }
            case 21: {
                // 副本完成
                resFinishPass(packet);
                break;
            }
            case 25: {
                resElementNotice(packet);
                break;
            }
            case 29: {
                resPassChoose(packet);
                break;
            }
            case 32: {
                resBattleTask(packet);
                break;
            }
            case 33: {
                // Types 33 to 42 that have no res method queue their task directly here. CheckRole
                // and InvokeFlag take the id and option from the packet header instead of decoding
                // the body.
                Tasks.getInstance().add(new CheckRole(packet.getId(), packet.getOption()));
                break;
            }
            case 34: {
                Tasks.getInstance().add(new InvokeRole(packet));
                break;
            }
            case 35: {
                Tasks.getInstance().add(new InvokeFlag(packet.getId(), packet.getOption()));
                break;
            }
            case 36: {
                Tasks.getInstance().add(new TransformTask(packet));
                break;
            }
            case 38: {
                Tasks.getInstance().add(new DownStoneTask(packet));
                break;
            }
            case 41: {
                Tasks.getInstance().add(new ChangeWaitActionTask(packet));
                break;
            }
            case 42: {
                Tasks.getInstance().add(new ResetHp(packet));
                break;
            }
            case 56:{
                resTrusteeInfo(packet);
                break;
            }
            case 64:{
                resTrusteeHuifu(packet);
                break;
            }
            case 68: {
                resTrusteeshipTask(packet);
                break;
            }
            case 69: {
                resTiliMax(packet);
                break;
            }
            case 242: {
                resBattleWorldBoss(packet);
                break;
            }
        }
    }

    private void resTiliMax(Packet packet) {
        // Overwrites HeroData's tiliMax with one int. Trustee info replies that come later format
        // huoliDesc[4] with this value.
        int tili = packet.decodeInt();
        HeroData.getInstance().tiliMax = tili;
    }
}
