/*
 * Holds one room player, whether the acting user is the room master, and the menu centre and
 * button size. Its request methods clear a flag on the role or room handler and then send the
 * request for the player's id. Kicking is sent only when isMaster is set; otherwise a message is
 * shown.
 */
package xyj.game.room.duplicate.popbox;

import com.solderen.xdw.R;
import com.qq.engine.graphics.image.Image;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.room.PlayerRoomInfo;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;

/**
 * 房间玩家操作界面
 *
 * 
 */
public class PlayerOptionMenu extends PopBox implements IEventCallback {

    // 按钮的宽度和高度
    protected int btnW, btnH, cx, cy, count;
    private PlayerRoomInfo player;
    /**
     * 是否房主操作
     */
    protected boolean isMaster;

    protected Image imgBtn01, imgBtnBg;

    public PlayerOptionMenu(PlayerRoomInfo player, int sourceX, int sourceY, boolean isMaster) {

        this.player = player;
        this.isMaster = isMaster;
        this.cx = sourceX;
        this.cy = sourceY;
        // Buttons are 54 by 54; cx and cy keep the source point the menu was opened from.
        this.btnW = 54;
        this.btnH = 54;
        int halfbtnW = this.btnW / 2;
        int halfbtnH = this.btnH / 2;

    }

    @Override
    public void eventCallback(EventResult result, Object source) {
    }

    public PlayerRoomInfo getPlayer() {
        return player;
    }

    private void reqAddBlacklist() {
        // 加入黑名单
        HandlerManage.getRoleHandler().addToBlackEnable = false;
        HandlerManage.getRoleHandler().reqAddBlackList(player.id);
    }

    private void reqAddFriend() {
        // 请求添加朋友
        HandlerManage.getRoleHandler().makeFriendsEnable = false;
        HandlerManage.getRoleHandler().reqMakeFriends(player.id);
    }

    // 请求聊天
    private void reqChat() {
    }

    private void reqKick() {
        // Only the room master sends a kick request; others get a notice naming the master
        // instead.
        if (isMaster) {
            // 踢出房间
            HandlerManage.getRoomHandler().kickHandlerEnable = false;
            HandlerManage.getRoomHandler().reqKickRoom(player.id);
        } else {
            MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.room_master_people)));
        }
    }

    private void reqShowEquip() {
        // 查看装备信息
        HandlerManage.getRoleHandler().friendsDetailEnable = false;
        HandlerManage.getRoleHandler().reqFriendsDetail(player.id);
    }
}
