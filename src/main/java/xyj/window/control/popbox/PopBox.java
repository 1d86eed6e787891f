/*
 * A modal Activity: init raises it to z-order 10100, enables keys and touches that it swallows,
 * and adds a full-screen mask behind its children, kept hidden. A tap that both starts and ends
 * outside the box closes it through back when isOnlySelfPress and isCanCloseOutBounds are both
 * set. Subclasses such as MessageBox override eventCallback and pass results to the callback given
 * with setIEventCallback.
 */
package xyj.window.control.popbox;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.view.Screen;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.window.Activity;
import xyj.window.control.lable.MaskLable;

public class PopBox extends Activity implements IEventCallback {

    /**
     * Integer.MIN_VALUE places the mask below any child added with a higher order.
     */
    public static final int LAST_LAYER_ORDER = Integer.MIN_VALUE;

    protected MaskLable     backgroundLable;

    public boolean isCanCloseOutBounds() {
        return isCanCloseOutBounds;
    }

    public void setCanCloseOutBounds(boolean isCanCloseOutBounds) {
        this.isCanCloseOutBounds = isCanCloseOutBounds;
    }

    protected boolean         isCanCloseOutBounds = true;

    protected boolean         isOnlySelfPress;

    protected IEventCallback  eventCallback;

    protected boolean         noShadow;
    protected Activity        activity;
    protected boolean         isPressed;

    public PopBox() {
        super();
    }

    @Override
    public void clean() {
        super.clean();
    }

    public void closeBox() {
        back();
    }

    public void eventCallback(EventResult eventResult, Object sender) {

    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void init() {
        super.init();

        setZOrder(10100);
        setKeyEnabled(true);
        setTouchEnabled(true);
        setSwallowsTouches(true);
        isOnlySelfPress = true;
        prevStarting = true;
        noShadow = true;

        backgroundLable = MaskLable.create(0, 0, Screen.GAME_W, Screen.GAME_H,
                127, 0);
        backgroundLable.setAnchor(96);
        addChild(backgroundLable, LAST_LAYER_ORDER);

        backgroundLable.setVisible(false);
    }

    public boolean isOnlySelfPress() {
        return isOnlySelfPress;
    }

    public boolean isPressIn(int x, int y) {
        return RectangleF.isIn(x, y, getWorldRect());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored flag through setNoShadow, which subclasses may override.
        setNoShadow(noShadow);
    }

    @Override
    public boolean onTouchBegan(int x, int y) {
        // Records whether the press started inside and always claims the touch, so onTouchEnded
        // can tell a tap on the box from one outside it.
        this.isPressed = isPressIn(x, y);
        return true;
    }

    public void onTouchEnded(int x, int y) {
        // A drag from inside to outside does not close the box, since isPressed is set.
        if (visible && !isPressed && !isPressIn(x, y) && isOnlySelfPress() && this.isCanCloseOutBounds) {
            closeBox();
        }
    }

    public void setContentSize(float x, float y) {
        super.setContentSize(x, y);
    }

    public void setIEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setNoShadow(boolean noShadow) {
        this.noShadow = noShadow;
    }

    public void setOnlySelfPress(boolean isOnlySelfPress) {
        this.isOnlySelfPress = isOnlySelfPress;
    }

}
