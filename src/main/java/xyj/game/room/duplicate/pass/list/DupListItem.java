/*
 * Turns one room record into a duplicate-list cell. The icon arrays must be supplied through the
 * setters, and setInRoom called, before initRoomInfo runs. For a real land, initRoomInfo(roomInfo)
 * only starts an icon download and sets the tint. update polls that download and, once it
 * finishes, calls initRoomInfo(roomInfo, true) to rebuild the cell with the icon, room number,
 * pass icon, difficulty icon and seat icons. A default room (land id below zero) is built in full
 * on the first call.
 */
package xyj.game.room.duplicate.pass.list;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.data.duplicate.MainlandDatas;
import xyj.data.duplicate.data.PassData;
import xyj.data.room.RoomInfo;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;
import xyj.utils.GameUtils;
import xyj.window.control.button.ButtonSprite;

/**
 * 副本列表的格子项
 *
 */
public class DupListItem extends ButtonSprite {

    /**
     * Pending icon download; non-null only while the land icon is still loading, and update clears
     * it after the rebuild.
     */
    private DownloadImage curDi;
    /**
     * imgIcon is this cell's retained copy of the downloaded icon. imgPassIcos is indexed by pass
     * index, imgPassDifIcos by difficulty minus one, and imgIcos by 0 for a taken seat and 1 for
     * an empty one.
     */
    private Image imgIcon, imgIcos[],imgPassIcos[] ,imgPassDifIcos[];
    private boolean isInRoom;
    private RoomInfo roomInfo;

    public DupListItem() {
    }

    public static DupListItem createItem(Image normal, Image selected, int tag) {
        DupListItem item = new DupListItem();
        item.init(Sprite.create(normal), Sprite.create(selected), tag);
        return item;
    }

    public static ButtonSprite create(Image normal, Image selected, int tag) {
        return DupListItem.createItem(normal, selected, tag);
    }

    public void initRoomInfo(RoomInfo roomInfo) {
        // Full rebuild only for a default room; for a real land the first call just starts the
        // download, and the full build happens later from update.
        this.initRoomInfo(roomInfo, roomInfo.land.id < 0);
    }

    public void initRoomInfo(RoomInfo roomInfo,boolean isInitIcon) {
        if(isInitIcon){
            // Clears earlier children so that a rebuild triggered by update does not stack a
            // second copy of every sprite and label.
            this.removeAll();
        }

        this.roomInfo = roomInfo;
        // 房间为默认的房间
        if (roomInfo.land.id < 0) {
            // Depends on setInRoom having been called before this method; the animated prompt
            // replaces the static default image.
            if (isInRoom) {
                AnimiSprite as = AnimiSprite.create(AnimiInfo.create("animi/room/tx_ui_dianjifuben"));
                as.setDuration(2);
                as.setPosition(size.width / 2, size.height / 2);
                as.start();
                addChild(as, -1);
            } else {
                Sprite entrance = Sprite.create(roomInfo.land.imgDefault);
                entrance.setPosition(size.width / 2, size.height / 2);
                addChild(entrance, -1);
            }
        } else {
            // Taken on the rebuild from update, when the finished download holds an image;
            // otherwise the else branch starts a new download.
            if(isInitIcon&&curDi!=null&&curDi.getImg()!=null){
                if(imgIcon!=null){
                    imgIcon.recycle();
                    imgIcon=null;
                }
                //防止初始完图片被清掉
                imgIcon=curDi.getImg().retain();


                Sprite sprite=Sprite.create(imgIcon);
                sprite.setPosition(size.width / 2, size.height / 2);
                addChild(sprite,-1);

            }else {
                if (curDi != null) {
                    // Drops any earlier download so that only the newest land icon is polled.
                    curDi.destroy();
                    curDi = null;
                }
                curDi = roomInfo.land.getDownloadIcon(1);
                DoingManager.getInstance().put(curDi);
            }

            // 房间已经开始游戏了
            if (roomInfo.isStartGame) {
                setColor(new Color(0.5f, 0.5f, 0.5f, 1));
            } else {
                setColor(new Color(1, 1, 1, 1));
            }
        }

        // Without the icon pass the labels are not added yet; update calls back with true once the
        // download completes, which avoids drawing them twice.
        if (!isInitIcon)
            return;

        // 房间名
        String roomName = GameUtils.getStringByNumber(roomInfo.id, 3);
        TextLable lable = TextLable.create(roomName, GFont.create(25, 0xff00aa));
        lable.setPosition(40, 33);
        addChild(lable);
        // 关卡图标
        PassData pd = MainlandDatas.getInstance().getPass(roomInfo.passId);
        Debug.i(this," passid="+roomInfo.passId," pd= "+pd);
        int passIndex=-1;
        if(pd!=null){
            Debug.i(this," passid="+pd.id," index= "+pd.index);
            passIndex=pd.index;
        }

        // passIndex stays -1 when MainlandDatas has no pass for the id; then only a text label is
        // shown, and only while in a room.
        if (passIndex>=0) {
            Sprite passIco = Sprite.create(imgPassIcos[passIndex]);
            passIco.setPosition(250, 33);
            addChild(passIco);
        } else {
            if (isInRoom) {
                TextLable state = TextLable.create(Strings.getString(R.string.square_text18), 0xffff99);
                state.setPosition(235, 29);
                state.setTag(passIndex);
                addChild(state);
            }
        }
        // 难度图标
        if(roomInfo.dupDif > 0){
            // dupDif is 1-based, so difficulty 1 uses imgPassDifIcos[0]; zero or less shows no
            // icon.
            Sprite passDifIco = Sprite.create(imgPassDifIcos[roomInfo.dupDif-1]);
            passDifIco.setPosition(245, 108);
            addChild(passDifIco);
        }
        // 玩家头像图标  
        for (int i = 0; i < roomInfo.allPCounts; ++i) {
            // Taken seats use icon 0 and free seats icon 1. With allPCounts 4 and currentPCount 2,
            // the icons are 0, 0, 1, 1 at x = 45, 81, 117, 153.
            int idx = 1;
            if (i < roomInfo.currentPCount) {
                idx = 0;
            }
            Sprite playerIco = Sprite.create(imgIcos[idx]);
            playerIco.setPosition(i * 36 + 45, 108);
            addChild(playerIco);
        }
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public void setImgIcos(Image[] imgIcos) {
        this.imgIcos = imgIcos;
    }

    public void setImgPassDifIcos(Image[] imgPassDifIcos) {
        this.imgPassDifIcos = imgPassDifIcos;
    }

    public void setImgPassIcos(Image[] imgPassIcos) {
        this.imgPassIcos = imgPassIcos;
    }

    public void setInRoom(boolean isInRoom) {
        this.isInRoom = isInRoom;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Polled each frame; the rebuild runs once, because curDi is nulled right after it.
        if(curDi!=null&&curDi.isDownloaded()){
            initRoomInfo(roomInfo,true);
            curDi.destroy();
            curDi=null;
        }
    }
}
