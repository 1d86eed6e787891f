/*
 * Turns raw touches into button events. A touch picks the topmost visible, enabled child button
 * and highlights it; on release the press goes to a ClickEvent, which reports a single or double
 * click back through eventCallback. The layer then forwards the pressed button's flag to its own
 * listener as an EventResult whose event is 0 for a single click and 3 for a double click. Moving
 * the finger onto another button, or an interrupted touch, drops the pending press. ClickEvent is
 * ticked from update each frame.
 */
package xyj.window.control.button;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.window.control.ClickEvent;

public class ButtonLayer extends Layer implements IEventCallback {

    public static ButtonLayer create(IEventCallback callback) {
        ButtonLayer btn = new ButtonLayer();
        btn.init();
        btn.setIEventCallback(callback);
        return btn;
    }

    /**
     * touchState gates the sequence: began acts only in TOUCH_WAIT, while moved and ended act only
     * in TOUCH_BEGAN.
     */
    public static final byte TOUCH_WAIT = 0;
    public static final byte TOUCH_BEGAN = 1;
    protected byte touchState;
    protected IEventCallback callback;
    protected Point beganPoint;
    protected ClickEvent clickEvent;
    protected Button selectBtn;
    protected boolean isEnable;
    /**
     * Button pressed when ClickEvent saw the first click of a sequence; on a double click it is
     * compared with the current press to confirm that both clicks hit the same button.
     */
    protected Button fristClickSelectBtn;

    public void addButton(Button btn) {
        addChild(btn);
    }

    public void callback(Button btn, boolean isDoubleClick) {
        if (btn == null) {
            return;
        }
        // Disabled buttons produce no event, even if they were pressed earlier.
        if (this.callback != null && btn.isEnabled()) {
            Debug.d(getClass().getSimpleName(), " callback=" + callback + " value=" + btn.getFlag());
            callback.eventCallback(new EventResult(isDoubleClick ? 3 : 0,
                            btn.getFlag()),
                    this);
        }
    }

    @Override
    public void eventCallback(EventResult result, Object param) {
        // Only results raised by this layer's own ClickEvent are handled; selectBtn is cleared
        // afterwards so that a later result cannot reuse the same press.
        if (param == clickEvent) {
            if (result.event == 0) {
                callback(selectBtn, false);
            } else if (result.event == 3) {
                // Example: a first tap on A and a second tap on A give event 3 with A's flag; if
                // the second tap hits B, B is reported as a single click instead.
                if (this.selectBtn == fristClickSelectBtn) {
                    callback(selectBtn, true);
                } else {
                    callback(selectBtn, false);
                }
            }

            selectBtn = null;
        }
    }

    public Button getButtonByFlag(int flag) {
        if (childrens != null) {
            for (Node o : childrens) {
                if (o instanceof Button) {
                    Button btn = (Button) o;
                    if (btn.getFlag() == flag) {
                        return btn;
                    }
                }
            }
        }
        return null;
    }

    protected Button getTouchedButton(PointF glPoint) {
        if (childrens != null) {
            // Walks the children from last to first, so where buttons overlap the most recently
            // added one wins.
            for (int i = childrens.size() - 1; i > -1; i--) {
                Node o = childrens.get(i);
                if (o instanceof Button) {
                    Button btn = (Button) o;
                    if (btn.isVisible() && btn.isEnabled()) {
                        if (RectangleF.isIn(glPoint, btn.getWorldRect())) {
                            return btn;
                        }
                    }

                }
            }
        }
        return null;
    }

    @Override
    protected void init() {
        super.init();
        setKeyEnabled(true);
        setTouchEnabled(true);
        beganPoint = Point.zeroPoint();
        isEnable = true;
        clickEvent = new ClickEvent(this);
        // Double-click detection is off by default, so ClickEvent is set to single clicks only.
        setHasDoubleClick(false);
    }

    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public boolean onTouchBegan(int x, int y) {
        // A second finger is ignored until the first touch ends, because touchState is still
        // TOUCH_BEGAN.
        if (touchState == TOUCH_WAIT && visible && isEnable) {

            this.selectBtn = getTouchedButton(new PointF(x, y));
            if (this.selectBtn != null) {
                // Highlights the button and plays the click sound at once on press, before any
                // click is confirmed.
                selectBtn.selected(true);
                beganPoint.x = x;
                beganPoint.y = y;
                touchState = TOUCH_BEGAN;
                // Returns true to claim the touch only when a button was hit; otherwise it returns
                // false.
                return true;
            }
        }

        return false;
    }

    @Override
    public void onTouchEnded(int x, int y) {
        if (touchState == TOUCH_BEGAN) {
            if (this.selectBtn != null) {
                this.selectBtn.unselected();
            }
            // The click is registered even when a move cleared selectBtn; callback then ignores
            // the null button.
            clickEvent.click();
            if (clickEvent.isFrist()) {
                fristClickSelectBtn = this.selectBtn;
            }

            touchState = TOUCH_WAIT;
        }
    }

    @Override
    public void onTouchInterrupted() {
        super.onTouchInterrupted();
        if (selectBtn != null) {
            selectBtn.unselected();
            selectBtn = null;
        }
        touchState = TOUCH_WAIT;
    }

    @Override
    public void onTouchMoved(int x, int y) {
        if (touchState == TOUCH_BEGAN) {
            // Example: a touch that began at (100,100) and moved to (103,104) is 5 away, so the
            // check runs; smaller jitter keeps the press even if the finger leaves the button.
            if ((float) Math.hypot(x - beganPoint.x, y - beganPoint.y) >= 5.0F) {
                Button btn = getTouchedButton(new PointF(x, y));
                // Sliding onto another button or onto empty space cancels the press; the press
                // does not move to the new button.
                if (btn != this.selectBtn) {
                    if (this.selectBtn != null) {
                        this.selectBtn.unselected();
                    }
                    this.selectBtn = null;
                }
            }

        }
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setHasDoubleClick(boolean hasDoubleClick) {
        clickEvent.setOnlySingleClick(!hasDoubleClick);
    }

    public void setIEventCallback(IEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void update(float t) {
        super.update(t);
        // Ticks the ClickEvent every frame, alongside the layer's own update.
        clickEvent.update();
    }

}
