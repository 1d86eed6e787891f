/*
 * Queues messages and shows them one at a time under the controller. The singleton registers with
 * the scheduler when built, so update runs each tick; when the current item is missing or over, it
 * shows the head of the queue or, with the queue empty, removes the last item, shows the input
 * view and reports through the callback. canDoNext holds back items not flagged forceDo.
 */
package xyj.window.control.message;

import android.service.picPick.AndroidAppStart;

import com.qq.engine.action.IUpdate;
import com.qq.engine.action.Scheduler;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.window.Controller;

public class MessageManager implements IUpdate {
    private ArrayList<MessageItemBase> list = new ArrayList<MessageItemBase>();

    private static MessageManager instance;

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    private boolean          canDoNext     = true;

    private IEventCallback   callback;
    private Controller       controller;
    private MessageItemBase  mi;
    public static final byte FLAG_EMPTY    = 0;

    protected MessageManager() {
        Scheduler.getInstance().add(this);
    }

    private void removeAllOver() {
       AndroidAppStart.getInstance().showInputView();
        Debug.i("MessageManage removeAllOver");
        if (callback != null) {
            callback.eventCallback(new EventResult(FLAG_EMPTY,
                    FLAG_EMPTY), MessageManager.this);
        }
    }

    public void addMessageItem(final MessageItemBase mi) {
        // Items with no key are dropped, since keys are compared to find repeats.
        if (mi == null || mi.key == null || mi.key.length() <= 0) {
            return;
        }
        boolean isAdd = true;

        MessageItemBase lastMi = null;
        // The new key is compared with the live item on screen or, when none is live, with the
        // first queued item only.
        if (this.mi != null && !this.mi.over) {
            lastMi = this.mi;
        } else if (list.size() > 0) {
            lastMi = list.get(0);
        }

        if (lastMi != null && lastMi.key.equals(mi.key)) {
            isAdd = false;
            // A repeat of the live item restarts its timer instead of queuing a copy.
            if (this.mi != null && !this.mi.over) {
                this.mi.resume();
            }
        }
        if (isAdd) {
            list.add(mi);
            if (canDoNext || mi.isForceDo()) {
               AndroidAppStart.getInstance().hideInputView();
            }
        }
    }

    public IEventCallback getCallback() {
        return callback;
    }

    public boolean isOver() {
        return list.size() == 0 && (mi == null || !mi.isVisible());
    }

    public boolean isShow() {
        return mi != null && mi.isVisible();
    }

    public void setCallback(IEventCallback callback) {
        this.callback = callback;
    }

    public void setCanDoNext(boolean canDoNext) {
        this.canDoNext = canDoNext;
    }

    public void setController(Controller controller) {
        // Detaches the shown item; queued items stay and appear under the new controller.
        if (this.mi != null) {
            this.mi.removeSelf();
        }
        this.mi = null;

        this.controller = controller;
    }

    public void update(float delta) {
        if (mi == null || mi.over) {
            if (list.size() > 0) {
                if (mi != null) {
                    mi.removeSelf();
                    mi = null;
                }
                // Without a controller, or with the head held back, the old item is still removed
                // and the queue waits.
                if (controller != null) {
                    if (list.get(0).isForceDo() || canDoNext) {
                        mi = list.get(0);
                        mi.init();
                        list.remove(0);
                        // The item is initialised only as it leaves the queue, so its timer resets
                        // and its entry animation starts when it joins the scene.
                        controller.addChild(mi, 10200);
                    }
                }
            } else if (mi != null) {
                mi.removeSelf();
                mi = null;
                removeAllOver();

            }
        }
    }
}
