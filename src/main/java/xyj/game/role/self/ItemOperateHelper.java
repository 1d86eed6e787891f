/*
 * Runs use and unload actions for a bag item. use checks expiry and hero level, then asks for
 * confirmation in a MessageBox for huoli items and for unbound items of ptype 2 or 3; other items
 * are requested at once. A confirmed query calls back into eventCallback, which sends the request
 * and clears the box. After a request is sent, the optional listener gets a success result. The
 * item waits in a field until confirmation, so one helper tracks one pending item.
 */
package xyj.game.role.self;

import com.solderen.xdw.R;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.EquipedItems;
import xyj.data.item.ItemValue;
import xyj.data.role.HeroData;
import xyj.game.GameController;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;

public class ItemOperateHelper implements IEventCallback {

    private ItemValue item;
    private MessageBox useQuery;
    private MessageBox tiliQuery;
    private IEventCallback eventCallback;

    public void use(ItemValue item) {
        // Kept so a later confirmation acts on the same item.
        this.item = item;
        // An expired item does nothing: no message, no request, no callback.
        if (!item.isExired()) {
            // The level check comes first and shows the required level.
            if (HeroData.getInstance().level < item.getItemBase().getLevel()) {
                MessageItemString msgItem = new MessageItemString(
                        Strings.format(R.string.bag_not_enough_level,
                                item.getItemBase().getLevel()));
                MessageManager.getInstance().addMessageItem(msgItem);
            }

            else if (item.getItemBase().isHUOLI()) {
                // 弹出是否使用体力的确认
                tiliQuery = MessageBox
                        .createQuery(Strings
                                .format(R.string.trustee_tip15,
                                        HeroData.getInstance().tili,
                                        HeroData.getInstance().tili * 100
                                                / HeroData.getInstance().tiliMax));
                tiliQuery.setIEventCallback(this);
                GameController.getInstance().showActivity(tiliQuery);
            }

            else if (!item.getItemBase().isBind()
                    && (item.getItemBase().getPtype() == 2 || item
                            .getItemBase().getPtype() == 3)) {
                useQuery = MessageBox.createQuery(Strings
                        .getString(R.string.bag_query_bind));
                useQuery.setIEventCallback(this);
                GameController.getInstance().showActivity(useQuery);
                // No callback here; it fires from reqUseItem once the query is confirmed.
                return;
            }

            else {
                // 使用道具
                reqUseItem();
            }
        }
    }

    private void callOperateFinsih(boolean sussess) {
        if (eventCallback != null) {
            // The listener gets event 0 on success and 1 otherwise, with this helper as sender.
            eventCallback.eventCallback(new EventResult(sussess ? 0 : 1), this);
        }
    }

    public void unload(ItemValue itemV) {
        // The listener is told of success right after the request is sent, not on a server reply.
        HandlerManage.getItemHandler().reqUnloadEquioItems(
                (byte) itemV.getKey(), (short) -1);
        callOperateFinsih(true);
    }

    public void handleItemValue(ItemValue itemV, int flag) {
        // Flags 2 and 5 use the item, 4 unloads it, and any other flag is ignored.
        switch (flag) {
        case 2:
        case 5:
            use(itemV);
            break;
        case 4:
            unload(itemV);
            break;
        }
    }

    
    private void reqUseItem() {
        // An item already being used only logs; no request and no callback.
        if (!item.isBeingUse()) {
            Debug.i("ItemInfoBox.使用了物品" + item.getItemBase().getName());
            Debug.i("ItemInfoBox.iv.key=" + item.getKey());
            // 发送消息给服务器端
            if (item.isCanEquip()) {
                HandlerManage.getItemHandler().reqEquipItem(item.getKey(),
                        EquipedItems.getEquipKey(item));
                WaitingShow.show();
            }
            else {
                HandlerManage.getItemHandler().reqUseItem(item.getKey(),
                        (byte) 1);
            }
            callOperateFinsih(true);
        }
        else {
            Debug.i("ItemInfoBox.物品" + item.getItemBase().getName()
                    + " 正在使用中。。。");
            return;
        }
    }

    @Override
    public void eventCallback(EventResult arg, Object sender) {
        // Only event 0 from the matching box acts, and clearing the reference makes later events
        // from that box ignored.
        if (sender == useQuery && arg.event == 0) {
            reqUseItem();
            useQuery = null;
        }
        if (sender == tiliQuery && arg.event == 0) {
            // 确认使用体力
            reqUseItem();
            tiliQuery = null;
        }
    }


    public IEventCallback getEventCallback() {
        return eventCallback;
    }

    public void setEventCallback(IEventCallback ec) {
        eventCallback = ec;
    }
}
