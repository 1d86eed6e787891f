/*
 * A popup that shows the hero's tili against tiliMax, with a fill bar, a state label, description
 * lines taken from pveHandler.huoliDesc, and a restore button. Opening goes through create_2,
 * whose loader builds the view and calls init. init creates the UIEditor with this view as widget
 * initializer, so UIWidgetInit fills the label and sprite fields, and then writes the texts. A
 * restore click runs huifu, which, depending on the static type, either jumps away or shows a
 * message box; confirming that box in eventCallback sends reqTrusteeHuifu. When
 * pveHandler.trusteeHuifuEnable becomes true, update redraws the figures once and clears the flag.
 */
package xyj.game.room.trustee;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.game.square.smithy.popbox.HelpTipBox;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PveHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 活力介绍界面(活力回复的界面也在此)
 */
public class HuoliView extends PopBox implements IUIWidgetInit, IEventCallback {

    /**
     * Returns the same loading activity as create_2, typed as a Layer.
     */
    public static Layer create() {
        return create_2();
    }

    /**
     * Wraps the view in a LoadActivity: load builds and initializes it, and loading reports its
     * load progress.
     */
    public static Activity create_2() {
        return LoadActivity.create(new ILoading() {
            HuoliView view = null;

            @Override
            public Activity load() {
                view = new HuoliView();
                view.init();
                return view;
            }

            @Override
            public float loading() {
                return view.getLoadProgress();
            }
        });
    }

    /**
     * Values for the static type, which decides what a restore click does: jump, restore after a
     * confirmation, the same with a gold check first, or a greyed-out button.
     */
    public final static byte TYPE_JUMP = 1;
    public final static byte TYPE_RESTORE = 2;
    public final static byte TYPE_RESTORE_GOLD = 3;
    public final static byte TYPE_DISABLED = 4; // 回复按钮不可用

    /**
     * Static, so it is shared by all instances and kept between openings; nothing in this class
     * assigns it.
     */
    public static byte type; // 决定点击回复按钮后如何处理
    private TextLable tlHuoliState;
    private TextLable tlCountMax;
    private TextLable tlCountCur;
    private TextLable descText;
    private MultiTextLable descMultiText;
    private TextLable descLine2;
    private TextLable descLine3;
    private TextLable descLine4;
    private Button button;
    private Sprite spBarHuoli;
    private Sprite spHuifu;
    private Sprite spKaitong;
    private MessageBox messageBox;
    private PveHandler pveHandler;
    /**
     * Chooses strings, colours and which widgets show; 47 and 48 are the two modes tested here,
     * and init sets 48.
     */
    private int viewFlag;
    private UIEditor uiEditor;
    private TrusteeRes trusteeRes;

    /** 操作：活力回复 */
    private void huifu() {
        // pop records that messageBox was built and must be shown; TYPE_JUMP and TYPE_DISABLED
        // leave it false, so they show no box here.
        boolean pop = false;
        if (type == TYPE_JUMP) {
            // 跳转
            ViewJump.getInstance().jumpView(17);
        }
        if (type == TYPE_RESTORE || type == TYPE_RESTORE_GOLD) {
            // The gold check comes first: when huoliGold exceeds gold, the lack-of-gold query
            // replaces the restore query.
            if (type == TYPE_RESTORE_GOLD
                    && pveHandler.huoliGold > HeroData.getInstance().gold) {
                // 金钱不足，弹出询问框
                messageBox = MessageBox
                        .createQuery(Strings.getString(R.string.trustee_tip8));
                pop = true;
            }
            if (!pop) {
                if (HeroData.getInstance().tili < HeroData.getInstance().tiliMax) {
                    // The percentage uses integer division, e.g. tili 37 and tiliMax 120 give 3700
                    // / 120 = 30.
                    messageBox = MessageBox
                            .createQuery(String
                                    .format(Strings
                                                    .getString(R.string.trustee_tip9),
                                            HeroData.getInstance().tili,
                                            HeroData.getInstance().tili * 100
                                                    / HeroData.getInstance().tiliMax));
                    pop = true;
                } else {
                    // With tili already at tiliMax, a plain tip is shown instead; confirming it
                    // later sends nothing, because eventCallback re-checks tili.
                    if (viewFlag == 47) {
                        messageBox = MessageBox
                                .createTip(Strings.getString(R.string.trustee_tip10));
                    } else if (viewFlag == 48) {
                        messageBox = MessageBox
                                .createTip(Strings.getString(R.string.trustee_tip11));
                    }
                    pop = true;
                }
            }
        }
        if (pop) {
            // The view listens to the box so that eventCallback can match the answer against
            // messageBox and act on it.
            messageBox.setIEventCallback(this);
            show(messageBox);
        }
    }

    private void initDate() {
        // Entries 2 to 4 are written only here, on opening, while updateTime redraws entries 0 and
        // 1 and the figures; huoliDesc needs at least five entries.
        descLine2.setText(pveHandler.huoliDesc[2]);
        descLine3.setText(pveHandler.huoliDesc[3]);
        descLine4.setText(pveHandler.huoliDesc[4]);
        updateTime();
    }

    /** 若按钮不可点击，则按钮组件要变灰 */
    private void setButtonGray(boolean bool) {
        // Disabling goes with greying, so a grey button also stops taking clicks; spHuifu is
        // greyed along with it.
        button.setGray(bool);
        button.setEnabled(!bool);
        spHuifu.setGray(bool);
        spHuifu.setGray(bool);
    }

    /** 展示数据 */
    private void updateTime() {
        descText.setText(pveHandler.huoliDesc[0]);
        descMultiText.setText(pveHandler.huoliDesc[1]);

        tlCountCur.setText("" + HeroData.getInstance().tili);
        tlCountMax.setText("/" + HeroData.getInstance().tiliMax);
        // 活力条
        float per = (float) -1 * HeroData.getInstance().tili
                / HeroData.getInstance().tiliMax;
        if (per < -1) {
            per = -1;
        }
        spBarHuoli.setPery(per);
        // The threshold is strict: tili 6 or more picks trustee_tip4, and 5 or less picks
        // trustee_tip5.
        tlHuoliState.setText(Strings
                .getString(HeroData.getInstance().tili > 5 ? R.string.trustee_tip4
                        : R.string.trustee_tip5));
        // Re-applied on every refresh, so a change to type shows at the next updateTime.
        setButtonGray(type == TYPE_DISABLED);
    }

    /** UI初始化 */
    @Override
    public void UIWidgetInit(UEWidget widget) {
        // Each widget.key selects a background box and the labels or layers that widget carries,
        // and fills the fields the rest of the view uses.
        Rectangle rect = widget.getRect();
        switch (widget.key) {
            case   0:
            {
                BoxesLable bl = BoxesLable.create(trusteeRes.imgBox04,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(bl);
            }
                break;

            case   1:
            {
                BoxesLable bl = BoxesLable.create(trusteeRes.imgBox02,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(bl);
            }
                break;

            case   2:
            {
                BoxesLable bl = BoxesLable.create(trusteeRes.imgBox05,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(bl);
                TextLable tl2 = TextLable.create(
                        Strings.getString(viewFlag == 47 ? R.string.trustee_tip1
                                : R.string.trustee_tip3), GFont.create(25,
                                0xF78F3A));
                tl2.setAnchor(40);
                tl2.setBold(true);
                // Positions are relative to the widget layer: the header rows sit at a quarter of
                // the height plus 10 and three quarters minus 10.
                tl2.setPosition(130, rect.h / 4 + 10);
                widget.layer.addChild(tl2);
                // The figure in trustee_tip6 follows the same tili > 5 threshold as tlHuoliState:
                // 300 above it, 100 otherwise.
                TextLable tl3 = TextLable.create(Strings.format(
                        R.string.trustee_tip6, HeroData.getInstance().tili > 5 ? 300
                                : 100), GFont.create(25, viewFlag == 47 ? 0x0DC5F3
                        : 0x02DE0A));
                tl3.setAnchor(40);
                tl3.setBold(true);
                tl3.setPosition(130, rect.h / 4 * 3 - 10);
                widget.layer.addChild(tl3);
                tlHuoliState = TextLable.create("", GFont.create(25, 0x02DE0A));
                tlHuoliState.setAnchor(40);
                tlHuoliState.setBold(true);
                tlHuoliState.setPosition(250, rect.h / 4 + 10);
                widget.layer.addChild(tlHuoliState);
                // 数值标签由init()加到本界面上
                tlCountCur = TextLable.create("", GFont.create(22, 0x02DE0A));
                tlCountCur.setAnchor(48);
                tlCountCur.setBold(true);
                tlCountCur.setPosition(rect.x + 60, rect.y + 97);

                tlCountMax = TextLable.create("", GFont.create(22, 0x999999));
                tlCountMax.setAnchor(40);
                tlCountMax.setBold(true);
                tlCountMax.setPosition(rect.x + 60, rect.y + 97);
            }
                break;

            case   3:
            {
                BoxesLable bl = BoxesLable.create(trusteeRes.imgBox05,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(bl);
                descText = TextLable.create("", GFont.create(25, 0xF1E199));
                descText.setAnchor(40);
                descText.setBold(true);
                descText.setPosition(10, rect.h / 2);
                widget.layer.addChild(descText);
            }
                break;

            case   4:
            {
                BoxesLable bl = BoxesLable.create(trusteeRes.imgBox05,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(bl);
                // The wrap width is the widget width; the three rows sit 35 apart around
                // mid-height (-35, 0, +35).
                descMultiText = MultiTextLable.create("", rect
                        .w);
                descMultiText.setTextColor(0x999999);
                descMultiText.setTextSize(25);
                descMultiText.setAnchor(40);
                descMultiText.setTextBold(true);
                descMultiText.setPosition(10, rect.h / 2 - 35);
                widget.layer.addChild(descMultiText);
                descLine2 = TextLable.create("", GFont.create(25, 0x999999));
                descLine2.setAnchor(40);
                descLine2.setBold(true);
                descLine2.setPosition(10, rect.h / 2);
                widget.layer.addChild(descLine2);
                descLine3 = TextLable.create("", GFont.create(25, 0x999999));
                descLine3.setAnchor(40);
                descLine3.setBold(true);
                descLine3.setPosition(10, rect.h / 2 + 35);
                widget.layer.addChild(descLine3);
            }
                break;

            case   5:
            {
                BoxesLable bl = BoxesLable.create(trusteeRes.imgBox05,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(bl);
            }
                break;
            case   6:
            {
                BoxesLable bl = BoxesLable.create(trusteeRes.imgBox05,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(bl);
                descLine4 = TextLable.create("", GFont.create(25, 0x999999));
                descLine4.setAnchor(96);
                descLine4.setBold(true);
                descLine4.setPosition(rect.w / 2, rect.h / 2);
                widget.layer.addChild(descLine4);
            }
                break;
            case   7:
            case  8:
                // 活力条
                if (viewFlag == 47) {
                    widget.layer.setVisible(false);
                } else {
                    if (widget.key == 8) {
                        spBarHuoli = (Sprite) widget.layer;
                    }
                }
                break;
            case  9:
            case  18:
                if (viewFlag == 47) {
                    widget.layer.setVisible(false);
                }
                break;
            case  11:
                // 活力回复按钮
                button = (Button) widget.layer;
                break;
            case  12:
                spHuifu = (Sprite) widget.layer;
                // spHuifu shows when vipLevel is not 0 and spKaitong when it is not above 0, so
                // for non-negative levels exactly one of them shows.
                if (HeroData.getInstance().vipLevel == 0) {
                    spHuifu.setVisible(false);
                }
                break;
            case  13:
                spKaitong = (Sprite) widget.layer;
                if (HeroData.getInstance().vipLevel > 0) {
                    spKaitong.setVisible(false);
                }
                break;
            case  14:
            case  15:
            case  16:
                // Keys 14 to 16 are hidden in every mode.
                widget.layer.setVisible(false);
                break;
            case  17:
            case  19:
                // Keys 17 and 19 show only outside mode 48, and keys 9 and 18 only outside mode
                // 47; keys 18 and 19 also open help boxes in eventCallback.
                if (viewFlag == 48) {
                    widget.layer.setVisible(false);
                }
                break;
        }
    }

    @Override
    public void clean() {
        super.clean();
    }

    // EventCallback
    @Override
    public void eventCallback(EventResult result, Object sender) {
        // Only event 0 is handled: values 0 and up are button keys from uiEditor, and values below
        // 0 come from the message box.
        if (result.event == 0) {
            if (result.value > -1) {
                // 按钮点击事件
                if (sender == uiEditor) {
                    switch (result.value) {
                        case  10: // 返回
                            back();
                            break;
                        case  11: // 活力回复按钮
                            huifu();
                            break;
                        case  18:
                            show(HelpTipBox.create((byte) 2, trusteeRes.imgTitleHuoli));
                            break;
                        case  19:
                            show(HelpTipBox.create((byte) 1, trusteeRes.imgTitleTuoguan));
                            break;
                    }
                }
            } else {
                // 消息盒事件处理
                if (sender == messageBox) {
                    if (result.value == -1) {
                        // type and gold are read again at confirm time, so the answer follows the
                        // state at that moment. Lacking gold leads to the jump; otherwise a
                        // request goes out only while tili is below tiliMax.
                        if (type == TYPE_RESTORE_GOLD
                                && pveHandler.huoliGold > HeroData.getInstance().gold) {
                            // 跳转
                            ViewJump.getInstance().jumpView(17);
                        } else if (HeroData.getInstance().tili < HeroData.getInstance().tiliMax) {
                            if (viewFlag == 47) {
                                // Mode 47 requests with 0, and mode 48 with 1.
                                pveHandler.reqTrusteeHuifu((byte) 0);
                            } else if (viewFlag == 48) {
                                pveHandler.reqTrusteeHuifu((byte) 1);
                            }
                        }
                    }
                    // Cleared for any answer, so later events from that box no longer match.
                    messageBox = null;
                }
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // Must be set before UIEditor.create, because UIWidgetInit reads viewFlag to pick strings,
        // colours and visibility.
        viewFlag = 48;
        pveHandler = HandlerManage.getPveHandler();

        // loaderManager comes from the parent; the resources, including ueRes for the editor, are
        // loaded before the editor is built.
        trusteeRes = new TrusteeRes(loaderManager);
        uiEditor = UIEditor.create(trusteeRes.ueRes, this);
        uiEditor.setEventCallback(this);
        this.addChild(uiEditor);

        // tlCountCur and tlCountMax are created only during the editor's widget setup, so these
        // adds and initDate must follow UIEditor.create.
        this.addChild(tlCountCur);
        this.addChild(tlCountMax);
        initDate();
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // 活力回复后刷新显示
        if (pveHandler.trusteeHuifuEnable) {
            pveHandler.trusteeHuifuEnable = false;
            updateTime();
        }
    }

}
