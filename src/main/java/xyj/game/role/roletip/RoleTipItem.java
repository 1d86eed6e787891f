/*
 * Builds a bottom-box tip popup for one RoleTipVo and closes it when the user acts or its
 * countdown runs out. init loads the "ui/tips" images through its own loader manager and builds a
 * UIEditor layout that hands each widget to UIWidgetInit. update then runs a step machine: step 0
 * waits for the images to load and shows the popup, step 1 ticks the countdown, and step 2 closes
 * the item. Editor button events close the item early, and some also jump to a view or send a
 * purchase request. tipVo.handled is set on close, and RoleTipManager reads it to drop the entry.
 */
package xyj.game.role.roletip;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.data.role.RoleTipVo;
import xyj.data.role.RoleTipVos;
import xyj.game.commonui.bottombox.BottomBoxItem;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UEImagePacker;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RoleTipItem extends BottomBoxItem implements IUIWidgetInit {

    /**
     * init has to run before the item is used, since UIWidgetInit reads tipVo, the icon array and
     * countDown.
     */
    public static RoleTipItem create(RoleTipVo tipVo) {
        RoleTipItem ti = new RoleTipItem();
        ti.init(tipVo);
        return ti;
    }

    /**
     * Holds six icons, picked by tipVo.iconIndex in UIWidgetInit, so that index must lie in 0..5.
     */
    public Image[] imgPaBottomBoxIcons;
    public UEImagePacker imgPaBottomBoxRes;
    private RoleTipVo tipVo;
    private UIEditor ue;
    /**
     * Seconds left on the tip, seeded from tipVo.countdownTime and lowered in update.
     */
    public int countDown;
    /**
     * Owns this item's image loads; clean recycles it.
     */
    public GLImageLoaderManager loaderManager;

    @Override
    public void UIWidgetInit(UEWidget widget) {
        Rectangle r = widget.getRect();
        Node layer = widget.layer;
        switch (widget.key) {
        case 3:
            // iconIndex selects one of the six images loaded in init; the sprite is centred in the
            // widget rect.
            titleIcon = Sprite.create(imgPaBottomBoxIcons[tipVo.iconIndex]);
            titleIcon.setPosition(r.w / 2, r.h / 2);
            layer.addChild(titleIcon);
            break;
        case 5:
            titleLable = TextLable.create(tipVo.title,
                    GFont.create(25, 0xffff99));
            titleLable.setPosition(r.w / 2, r.h / 2);
            // The countdown label is a child of the title, so it moves with the title; it sits 2
            // px past the title's right edge, at the title's vertical middle.
            countdownLable = TextLable.create("[" + countDown + "]",
                    GFont.create(25, 0xff0000));
            countdownLable.setAnchor(40);
            countdownLable.setPosition(titleLable.getWidth() + 2.0F,
                    titleLable.getHeight() / 2.0F);
            titleLable.addChild(countdownLable);
            layer.addChild(titleLable);
            break;
        case 4:
            // The message wraps to the widget width r.w.
            msgLable = StylesLable.create(tipVo.msg,
                    GFont.create(GFont.create(25, 0xff9933)),
                    r.w, 26);
            layer.addChild(msgLable);
            break;
        case 1: {
            // Key 1 is shown only for jump tips and key 6 only for other tips, so exactly one of
            // the two layers is visible.
            layer.setVisible(tipVo.isJump);
        }
            break;
        case 6:
            layer.setVisible(!tipVo.isJump);
            break;
        }
    }

    public void clean() {
        super.clean();
        // The null check and reset keep a second clean call harmless.
        if (loaderManager != null) {
            loaderManager.recycle();
            loaderManager = null;
        }
    };

    @Override
    public void eventCallback(EventResult arg, Object sender) {
        super.eventCallback(arg, sender);
        // The superclass sees every event first; here only event 0 from this item's own editor is
        // handled.
        if (arg.event == 0 && sender == ue) {
            if (arg.value == 2) {
                // Value 2 closes as expired (died true), so only this tip is marked handled.
                itemOverCallback(true);
            }
            else if (arg.value == 1) {
                // Value 1 closes with died false, which also runs RoleTipVos.handleAll, then jumps
                // to tipVo.viewFlag.
                itemOverCallback(false);
                if (tipVo.viewFlag != -1) {
                    ViewJump.getInstance().jumpView(tipVo.viewFlag);
                }
                else if (tipVo.tipType == 3) {
                    ViewJump.getInstance().jumpView(tipVo.viewFlag);
                }
            }
            else if (arg.value == 6) {
                // Value 6 also closes via handleAll, then tipType 4 requests a tili purchase and
                // tipType 5 a laba purchase.
                itemOverCallback(false);
                if (tipVo.tipType == 4) {
                    HandlerManage.getItemHandler().reqTiliBuy();
                }
                else if (tipVo.tipType == 5) {
                    HandlerManage.getAttachHandler().reqBuyLaba();
                }
                else {
                    switch (tipVo.tipType) {
                        
                    }
                }
                
            }
        }
    }

    protected void init(RoleTipVo tipVo) {
        super.init();
        this.tipVo = tipVo;
        countDown = this.tipVo.countdownTime;
        // A new loader per item; its progress gates step 0 in update.
        loaderManager = new GLImageLoaderManager();
        imgPaBottomBoxRes = UEImagePacker.create(loaderManager, "ui/tips");
        imgPaBottomBoxIcons = new Image[6];
        imgPaBottomBoxIcons[0] = imgPaBottomBoxRes.getImage("tips_icon_cz.png");
        imgPaBottomBoxIcons[1] = imgPaBottomBoxRes.getImage("tips_icon_jn.png");
        imgPaBottomBoxIcons[2] = imgPaBottomBoxRes.getImage("tips_icon_lb.png");
        imgPaBottomBoxIcons[3] = imgPaBottomBoxRes.getImage("tips_icon_qh.png");
        imgPaBottomBoxIcons[4] = imgPaBottomBoxRes.getImage("tips_icon_tb.png");
        imgPaBottomBoxIcons[5] = imgPaBottomBoxRes.getImage("tips_icon_tl.png");

        // Passes this as the widget initializer, so tipVo and the icons must already be set above.
        ue = UIEditor.create(imgPaBottomBoxRes, this);
        ue.setEventCallback(this);
        addChild(ue);
        setContentSize(ue.getSize());
        // Stays hidden until update sees the images fully loaded.
        setVisible(false);
    }

    private TextLable countdownLable;
    /**
     * Time in milliseconds of the last countdown tick.
     */
    private long lastUpdateTime;
    private Sprite titleIcon;
    private TextLable titleLable;
    private StylesLable msgLable;
    /**
     * 0 while loading, 1 while counting down, 2 when the item should close.
     */
    private int step;
    private boolean handle;

    public boolean popOver() {
        return tipVo.handled;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (step == 0) {
            if (loaderManager.getLoadProgress() >= 1f) {
                lastUpdateTime = System.currentTimeMillis();
                ++step;
                setVisible(true);
            }
        }
        else if (step == 1) {
            // handled can also be set from outside, for example by handleAll after another tip's
            // action, which moves this tip straight to step 2.
            if (tipVo.handled) {
                ++step;
                return;
            }
            if (countDown > 0) {
                // Ticks only after more than 1000 ms and then resets the time, so a slow frame
                // removes at most one second. Example: countDown 3 shows [2], [1] and [0] over
                // about three seconds; the next frame sees 0 and moves to step 2.
                if ((System.currentTimeMillis() - lastUpdateTime) > 1000) {
                    --countDown;
                    lastUpdateTime = System.currentTimeMillis();
                    countdownLable.setText("[" + countDown + "]");
                }
            }
            else {
                ++step;
            }
        }
        else if (step == 2) {
            // Closes as expired, without handling the other tips.
            itemOverCallback(true);
        }
    }

    /**
     * With died true only this tip is marked handled; with died false RoleTipVos.handleAll also
     * runs, so the other queued tips are handled too.
     */
    private void itemOverCallback(boolean died) {
        // Set before removal so RoleTipManager drops the entry on its next update.
        tipVo.handled = true;
        if (!died)
            RoleTipVos.getInstance().handleAll();
        removeItem();
        removeSelf();
    }
}
