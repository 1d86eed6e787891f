/*
 * Builds a monster's fighter animation from a GamePlayerVo. The constructor queues one
 * packed-image download per image name, plus an animation-data download named after the first
 * image, with DoingManager. It also maps action-type codes to animation indexes in two ActionInfo
 * groups. Once isDownloaded is true, init builds the AnimiActor player, attaches the images and
 * sets flag 0. After that, setFlag turns an action type into the player's current action through
 * getRealAction on the group chosen by actionIndex. doing alternates between the two wait flags by
 * itself; init must run before doing, since doing reads player.
 */
package xyj.game.resource.roleanimi;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.utils.Debug;

import xyj.data.room.GamePlayerVo;
import xyj.resource.animi.AnimiActor;
import xyj.resource.download.DownloadAnimiInfo;
import xyj.resource.download.DownloadPackerImage;
import xyj.service.DoingManager;

/**
 * 怪物动画
 */
public class MonsterAnimi extends FighterAnimi {
    /** 当前动作组下标 */
    public byte actionIndex;
    /** 各种动作的动画index */
    private ActionInfo[] actions;
    /**
     * When true, doing skips the automatic switch between the two wait actions; set through
     * setWaitControlToServer.
     */
    private boolean controlByServer;
    /** 动作的时间 */
    private long time;

    /**
     * Supplies image names, animiType, the action key tables, waitSwitch and headID.
     */
    protected GamePlayerVo vo;

    /**
     * Copied from vo.imgCount; it sizes both imageBins and the image array handed to the player in
     * init.
     */
    private byte imageCount;

    /**
     * One download per image name, in vo.imgNames order; init passes the images to the player in
     * this same order.
     */
    private DownloadPackerImage[] imageBins;
    /**
     * Animation data, named from vo.imgNames[0] plus ".ani2"; init builds the player from it.
     */
    private DownloadAnimiInfo animiInfo;

    public MonsterAnimi(GamePlayerVo vo) {
        this.vo = vo;
        // 图片
        imageCount = vo.imgCount;
        // vo.imgNames needs at least imageCount entries, and at least one, because the animation
        // file name is always taken from entry 0.
        imageBins = new DownloadPackerImage[imageCount];
        for (int i = 0; i < imageCount; i++) {
            imageBins[i] = new DownloadPackerImage(true, (byte) 5, vo.imgNames[i]);
            // Each download is registered with DoingManager as it is created; isDownloaded later
            // polls every one of them.
            DoingManager.getInstance().put(imageBins[i]);
        }

        // animi
        animiInfo = new DownloadAnimiInfo((byte) 5, vo.imgNames[0] + ".ani2", false);
        DoingManager.getInstance().put(animiInfo);

        // Fills both action groups before any flag is set.
        initActions();
        Debug.v("MonsterAnimi....animiType = ", vo.animiType);
    }

    /**
     * Rebuilds both groups from scratch, so every earlier setActionFlag change is lost. Only
     * animiType 13 fills them; any other type logs an error and leaves both groups at default
     * values (false and 0), so every known action maps to animation index 0. For type 13, entry i
     * of vo.animiActions fills group i, so animiActionsCount must be at most 2. Key 5 and unlisted
     * keys are ignored. Example: keys {0,3} with values {2,5} give actionWait=2 and actionHurt=5.
     */
    private void initActions() {
        actions = new ActionInfo[2];
        actions[0] = new ActionInfo();
        actions[1] = new ActionInfo();

        GamePlayerVo.AnimiActionInfo animiActionInfo;

        switch (vo.animiType) {
            case 13:
                for (int i = 0; i < vo.animiActionsCount; i++) {
                    animiActionInfo = vo.animiActions[i];
                    ActionInfo actionInfo = actions[i];

                    actionInfo.doubleWait = animiActionInfo.doubleWait;

                    for (byte k = 0; k < animiActionInfo.count; k++) {
                        // keys and values are parallel arrays; each key is the same action-type
                        // code that getRealAction and setActionFlag use.
                        switch (animiActionInfo.keys[k]) {
                            case 0:
                                actionInfo.actionWait = animiActionInfo.values[k];
                                break;
                            case 1:
                                actionInfo.actionWait1 = animiActionInfo.values[k];
                                break;
                            case 2:
                                actionInfo.actionWalk = animiActionInfo.values[k];
                                break;
                            case 3:
                                actionInfo.actionHurt = animiActionInfo.values[k];
                                break;
                            case 4:
                                actionInfo.actionMoveAndAttack = animiActionInfo.values[k];
                                break;
                            case 6:
                                actionInfo.actionDead = animiActionInfo.values[k];
                                break;
                            case 7:
                                actionInfo.actionAttackClose = animiActionInfo.values[k];
                                break;
                            case 8:
                                actionInfo.actionAttackLong = animiActionInfo.values[k];
                                break;
                            case 9:
                                actionInfo.actionExpand_1 = animiActionInfo.values[k];
                                break;
                            case 10:
                                actionInfo.actionExpand_2 = animiActionInfo.values[k];
                                break;
                            case 11:
                                actionInfo.actionExpand_3 = animiActionInfo.values[k];
                                break;
                            case 12:
                                actionInfo.actionExpand_4 = animiActionInfo.values[k];
                                break;
                        }
                    }
                }
                break;
            default:
                Debug.e("MonsterAnimi.initActions:animi = " + vo.animiType);
                break;
        }
    }

    @Override
    public void alterAction() {
        // Toggles between the two groups: 0 becomes 1 and 1 becomes 0.
        actionIndex = (byte) ((actionIndex + 1) % 2);
    }

    @Override
    public void destroy() {
        // Recycles the player's animation info and drops the player; a second call does nothing
        // because of the null check. Image downloads are left as they are.
        if (player != null) {
            player.getAnimiInfo().recycle();
            player = null;
        }
    }

    /**
     * 执行动作
     */
    @Override
    public void doing() {
        if (!pause) {// 暂停时不切换待机动作
            // The automatic wait alternation applies only when the current group has doubleWait
            // set and the server is not driving the waits.
            if (actions[actionIndex].doubleWait && !controlByServer) {
                if (flag == 0) {
                    // Flag 0 moves to flag 1 only after the current cycle has finished, when
                    // waitSwitch is positive and more than waitSwitch seconds have passed since
                    // time. Example: waitSwitch 3 needs over 3000 ms. time starts at 0, so the
                    // first switch happens as soon as a cycle ends. The return skips super.doing
                    // for this tick.
                    if (player.isLast() //
                            && vo.waitSwitch > 0 //
                            && System.currentTimeMillis() - time > vo.waitSwitch * 1000) {
                        time = System.currentTimeMillis();
                        setFlag((byte) 1);
                        return;
                    }
                } else if (flag == 1) {
                    // The second wait plays a single cycle and then returns to flag 0; time is not
                    // reset here, so the next interval counts from when flag 1 began.
                    if (player.isLast()) {
                        setFlag((byte) 0);
                        return;
                    }
                }
            }
        }

        // Reached when paused, when server-controlled, when the group has no double wait, or when
        // no switch happened this tick.
        super.doing();
    }

    // 绘制apc动画
    @Override
    public void draw(Graphics g, AnimiActor animi, int spriteX, int spriteY, byte dir, int cx, int cy) {
        boolean flip;
        // headID 16 is mirrored when dir is 1; every other head is mirrored when dir is 0.
        if (vo.headID == 16) {
            flip = (dir == 1 ? true : false);
        } else {
            flip = (dir == 0 ? true : false);
        }
        animi.draw(g, spriteX, spriteY, flip, cx, cy);
    }

    /**
     * 获取动作对应动画下标
     * 
     * @param actionType
     *            动作类型
     */
    @Override
    public int getRealAction(final byte actionType) {
        // Reads the mapping from the current group only. Code 5 and unknown codes return -1, which
        // setFlag treats as unmapped. Example: actionType 3 with actionHurt=5 returns 5.
        byte index; // 相对于动画的动作下标

        switch (actionType) {
            case 0:
                index = actions[actionIndex].actionWait;
                break;
            case 1:
                index = actions[actionIndex].actionWait1;
                break;
            case 2:
                index = actions[actionIndex].actionWalk;
                break;
            case 4:// 跑步+攻击
                index = actions[actionIndex].actionMoveAndAttack;
                break;
            case 3:
                index = actions[actionIndex].actionHurt;
                break;
            case 6:
                index = actions[actionIndex].actionDead;
                break;
            case 7:
                index = actions[actionIndex].actionAttackClose;
                break;
            case 8:
                index = actions[actionIndex].actionAttackLong;
                break;
            case 9:
                index = actions[actionIndex].actionExpand_1;
                break;
            case 10:
                index = actions[actionIndex].actionExpand_2;
                break;
            case 11:
                index = actions[actionIndex].actionExpand_3;
                break;
            case 12:
                index = actions[actionIndex].actionExpand_4;
                break;
            default:
                index = -1;
                break;
        }
        return index;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // Reads the downloaded animation data and every image, so isDownloaded should be true
        // before this runs.
        player = AnimiActor.create(animiInfo.getAnimi());

        ImagePacker[] p = new ImagePacker[imageCount];

        for (int i = 0; i < imageCount; i++) {
            p[i] = imageBins[i].getImg();
        }
        player.setImages(p);

        // Starts on the first wait action; setFlag also applies the duration.
        setFlag((byte) 0);
    }

    @Override
    public boolean isDoubleWait() {
        return actions[actionIndex].doubleWait;
    }

    @Override
    public boolean isDownloaded() {
        // Returns false at the first image that is not ready, without checking the rest; after all
        // images are ready, the animation data decides. With zero images, only the animation data
        // is checked.
        boolean b = false;
        for (int i = 0; i < imageCount; i++) {
            b = imageBins[i].isDownloaded();
            if (!b) {
                return false;
            }
        }

        b = animiInfo.isDownloaded();

        return b;
    }

    @Override
    public void setActionFlag(int actionType, byte actionFlag) {
        // Changes the mapping in the current group only; the other group keeps its own value. Code
        // 5 and unknown codes change nothing. The new index takes effect the next time setFlag
        // switches to that type.
        switch (actionType) {
            case 0:
                actions[actionIndex].actionWait = actionFlag;
                break;
            case 1:
                actions[actionIndex].actionWait1 = actionFlag;
                break;
            case 2:
                actions[actionIndex].actionWalk = actionFlag;
                break;
            case 4:// 跑步+攻击
                actions[actionIndex].actionMoveAndAttack = actionFlag;
                break;
            case 3:
                actions[actionIndex].actionHurt = actionFlag;
                break;
            case 6:
                actions[actionIndex].actionDead = actionFlag;
                break;
            case 7:
                actions[actionIndex].actionAttackClose = actionFlag;
                break;
            case 8:
                actions[actionIndex].actionAttackLong = actionFlag;
                break;
            case 9:
                actions[actionIndex].actionExpand_1 = actionFlag;
                break;
            case 10:
                actions[actionIndex].actionExpand_2 = actionFlag;
                break;
            case 11:
                actions[actionIndex].actionExpand_3 = actionFlag;
                break;
            case 12:
                actions[actionIndex].actionExpand_4 = actionFlag;
                break;
        }
    }

    @Override
    public void setActionIndex(byte icon) {
        // Selects a group directly; actions has two entries, so only 0 and 1 index it.
        actionIndex = icon;
    }

    @Override
    protected void setDuration() {
        // Called by setFlag after each successful action change.
        player.setDuration(2);
    }

    /**
     * 设置动画标记
     * 
     * @param flag
     */
    @Override
    public void setFlag(final byte flag) {
        // For type 7, each call runs initActions, which fills groups only for type 13, so every
        // mapping is reset to default values.
        switch (vo.animiType) {
            case 7:
                initActions();
                break;
        }

        // Repeating the current flag leaves the player untouched, so the running action is not
        // restarted. While player is null (before init or after destroy), the flag is not stored
        // either, so the same flag applies once a player exists.
        if (this.flag != flag) {// 新的动画和旧的有区别
            if (player != null) {
                this.flag = flag;// 动画标记

                int actionIndex = getRealAction(flag);
                // -1 marks an unmapped type: the player keeps its action, but this.flag already
                // holds the new value.
                if (actionIndex > -1) {// 设置动作
                    player.setCurrentAction(getRealAction(flag));
                    setDuration();
                } else {
                    Debug.e(getClass().getName(), "  setFlag   setAction fail realActionIndex=" + actionIndex);
                }
            }
        }
    }

    @Override
    public void setWaitControlToServer(boolean controlByServer) {
        this.controlByServer = controlByServer;
    }

    /**
     * One group: a map from action-type code to animation index, plus doubleWait. Unset fields
     * stay false or 0.
     */
    public class ActionInfo {
        /** 是否切换待机 */
        private boolean doubleWait;

        private byte actionWait;
        private byte actionWait1;
        private byte actionWalk;
        private byte actionHurt;
        private byte actionMoveAndAttack;
        private byte actionDead;
        private byte actionAttackClose;
        private byte actionAttackLong;
        private byte actionExpand_1;
        private byte actionExpand_2;
        private byte actionExpand_3;
        private byte actionExpand_4;
    }
}
