/*
 * Shows the player's VIP status screen: level badge, experience bar, a two-entry intro list for
 * the next level, the level gift items and the daily and tuhao gift labels. init builds resources
 * and the UI editor, then asks the item and pay handlers for VIP and gift data. UIWidgetInit
 * stores the widgets that the later refresh methods fill in. update polls the handlers' enable
 * flags each frame and redraws the affected parts when replies arrive. Clicks come back through
 * eventCallback, which opens pop-ups, claims gifts or goes to the pay view.
 */
package xyj.game.role.vip;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.data.role.vip.VipData;
import xyj.game.commonui.VipLevel;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.commonui.res.CommonStrings;
import xyj.game.popbox.SeeItemTipBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.net.handler.PayHandler;
import xyj.resource.Strings;
import xyj.service.channel.ChannelServer;
import xyj.utils.styles.Styles;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class VipView extends Activity implements IEventCallback,
        IUIWidgetInit, IListItem {
    /**
     * Item and pay handlers are fetched once in init; update reads and clears their reply flags.
     */
    private ItemHandler itemHandler;
    private PayHandler payHandler;
    private UIEditor ue;
    private VipRes res;
    private VipData vipData;
    private VipAwardRes awardRes;

    private ListView mVipIntro;

    private VipLevel vipLevel;
    private Sprite vipExpSprite;
    private TextLable vipExpLable, vipLibaoText, tuhaoLibaoText, meiriLibaoText;

    private ButtonLayer mVipLibaoItemsLayer;
    private StylesLable vipMoreLable;

    /**
     * Becomes true once the intro texts have arrived and the intro list has been rebuilt, so that
     * rebuild happens only once per view.
     */
    private boolean initVipIntroContent;
    /**
     * Set from widget 5 as its width minus 40; used both for the list size and for wrapping each
     * intro text.
     */
    private int vipIntroContentWidth;

    public static Layer create() {
        return create_2();
    }

    /**
     * Wraps the view in a LoadActivity. load builds and initialises the view, and loading reports
     * that same view's load progress.
     */
    public static Activity create_2() {
        return LoadActivity.create(new ILoading() {
            VipView vv = null;

            @Override
            public Activity load() {
                vv = new VipView();
                vv.init();
                return vv;
            }

            @Override
            public float loading() {
                return vv.getLoadProgress();
            }
        });
    }

    /**
     * Second list entry: the intro text for the given level, wrapped to the list width.
     */
    private Node createVipIntroContent(int level) {
        GFont font = GFont.create(25, 0xf1e199);
        font.setBold(true);
        return StylesLable.create(VipData.getVipIntro(level), font,
                vipIntroContentWidth, 30);
    }

    /**
     * First list entry: a title built from vip_tip4 when a next level exists, otherwise from
     * vip_tip5. Its height is padded by 20 to leave a gap above the content.
     */
    private Node createVipIntroTitle(int level, boolean learning) {
        TextLable t = TextLable.create(Strings.format(
                learning ? R.string.vip_tip4 : R.string.vip_tip5, new Object[]{level}),
                GFont.create(27, 0xff9933));
        t.setBold(true);

        t.setContentSize(t.getWidth(), t.getHeight() + 20);
        t.setAnchor(10);
        return t;
    }

    /**
     * Sends the claim request only while VipData says the pack can be claimed; the result arrives
     * later through update.
     */
    private void receivePacks() {
        if (vipData.canReceivePacks) {
            itemHandler.reqVipReceivePacks();
        }
    }

    /**
     * Both requests are asynchronous. Their replies set vipDataEnable and vipLibaoEnable, which
     * update watches.
     */
    private void reqVipdata() {
        itemHandler.reqVipData();
        payHandler.reqVipLibao();
    }

    /**
     * Each label picks vip_tip7 with one colour when its gift is flagged or counted, and vip_tip6
     * with the other colour when it isn't. For example, a tuhaoLibaoCount of 0 or less shows
     * vip_tip6.
     */
    private void updateLibaoTexts() {
        String unlibaoStr = Strings.getString(R.string.vip_tip6);
        String libaoStr = Strings.getString(R.string.vip_tip7);
        meiriLibaoText.setText(VipData.getInstance().libao.dayLibao ? libaoStr
                : unlibaoStr);
        meiriLibaoText.setTextColor(VipData.getInstance().libao.dayLibao ? 0xffff99
                : 0x33ffcc);

        tuhaoLibaoText
                .setText(VipData.getInstance().libao.tuhaoLibaoCount <= 0 ? unlibaoStr
                        : libaoStr);
        tuhaoLibaoText
                .setTextColor(VipData.getInstance().libao.tuhaoLibaoCount <= 0 ? 0x33ffcc
                        : 0xffff99);
    }

    /**
     * Rebuilds the gift item buttons from scratch each time, so repeated replies don't stack
     * duplicates.
     */
    private void updateVipPacksLayer() {
        int count = vipData.vipPacks.itemsCount;
        mVipLibaoItemsLayer.removeAll();
        if (count > 0) {
            vipLibaoText.setText(Strings.format(R.string.vip_tip3,
                    new Object[]{vipData.vipPacks.level}));
            // Splits the layer width evenly among the items and centres each button in its slot.
            // For example, width 400 with 4 items gives slots of 100 and centres at 50, 150, 250
            // and 350.
            float bagDw = mVipLibaoItemsLayer.getWidth() / count;
            float bagDh = mVipLibaoItemsLayer.getHeight();
            for (int i = 0; i < count; i++) {
                BagItemButton b = res.commonBtns.getBtnItem();
                b.setItemValue(vipData.vipPacks.items.get(i));
                // The flag is the item index, which eventCallback uses to look up the clicked
                // item.
                b.setFlag(i);
                b.setPosition(i * bagDw + bagDw / 2, bagDh / 2);
                b.setAnchor(96);
                mVipLibaoItemsLayer.addButton(b);
            }

            ue.getWidget(18).layer.setVisible(true);
            ue.getWidget(21).layer.setVisible(true);
            // Widgets 18 and 21 are drawn at full colour when the pack can be claimed and at half
            // brightness otherwise; they stay visible either way.
            if (vipData.canReceivePacks) {
                ue.getWidget(18).layer.setColor(new Color(1f, 1f, 1f, 1f));
                ue.getWidget(21).layer.setColor(new Color(1f, 1f, 1f, 1f));
            } else {
                ue.getWidget(18).layer.setColor(new Color(0.5f, 0.5f, 0.5f, 1f));
                ue.getWidget(21).layer.setColor(new Color(0.5f, 0.5f, 0.5f, 1f));
            }
        } else {
            vipLibaoText.setText("");
            ue.getWidget(18).layer.setVisible(false);
            ue.getWidget(21).layer.setVisible(false);
        }
    }

    /**
     * Runs on a VIP data reply. It rebuilds the intro list for the new level, resets the badge and
     * experience bar, redraws the upgrade hint and refreshes the gift items.
     */
    private void updateVipdataLayer() {
        mVipIntro.resumeItems(2);
        vipLevel.initWidthLevel(vipData.vipLevel);
        initVipExp();
        UEWidget widget = ue.getWidget(25);
        Rectangle rect = widget.getRect();
        // Widget 25 is emptied first, so at level 12 or above no hint remains from an earlier
        // lower level.
        widget.layer.removeAll();
        // Below level 12 the hint shows, via vip_tip2, the coins still needed and the next level
        // number, both highlighted.
        if (vipData.vipLevel < 12) {
            String str = Strings.format(
                    R.string.vip_tip2,
                    new Object[]{
                            Styles.getColorString(0xffff99, vipData.coinUpdate + "")
                                    + CommonStrings.jinbiText, Styles.getColorString(
                                    0xffff99, vipData.vipLevel + 1 + "")});
            GFont font = GFont.create(25, 0x986866);
            font.setBold(true);
            vipMoreLable = StylesLable.create(str, font, rect.w, rect.h, 0);
            vipMoreLable.setAnchor(96);
            vipMoreLable.setPosition(rect.w / 2, rect.h / 2);
            widget.layer.addChild(vipMoreLable);
        }
        updateVipPacksLayer();
    }

    @Override
    public void UIWidgetInit(UEWidget widget) {
        Rectangle rect = widget.getRect();
        Node layer = widget.layer;
        switch (widget.key) {
            case 0:
                BoxesLable b0 = BoxesLable.create(res.imgBox01,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(b0);
                break;
            case 1:
                BoxesLable b1 = BoxesLable.create(res.imgBox02,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(b1);
                break;
            case 2:
                BoxesLable b2 = BoxesLable.create(res.imgBox02,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(b2);
                break;
            case 3:
                BoxesLable b3 = BoxesLable.create(res.imgBox03,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(b3);
                break;
            case 4:
                BoxesLable b4 = BoxesLable.create(res.imgBox03,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(b4);
                break;
            case 5:
                BoxesLable b5 = BoxesLable.create(res.imgBox03,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(b5);

                vipIntroContentWidth = rect.w - 40;
                mVipIntro = ListView.create(
                        SizeF.create(vipIntroContentWidth, rect.h - 15), 0,
                        this, this);
                mVipIntro.setPosition(5, 5);
                // The intro list uses this view as both item source (listItem) and event callback.
                // It starts empty until resumeItems is called.
                layer.addChild(mVipIntro);
                break;
            case 6:
                BoxesLable b6 = BoxesLable.create(res.imgBox03,
                        new RectangleF(0, 0, rect.w, rect.h));
                widget.layer.addChild(b6);
                break;

            case 10:
                // The editor's layer for key 10 is used directly as the experience bar sprite, so
                // it has to be a Sprite.
                vipExpSprite = (Sprite) layer;
                break;

            case 22:
                vipLevel = VipLevel.create(vipData.vipLevel);
                vipLevel.setPosition(rect.w / 2, rect.h / 2 - 2);
                layer.addChild(vipLevel);
                break;

            case 23:
                vipExpLable = TextLable.create("", GFont.create(25, 0xffffff));
                vipExpLable.setStroke(true);
                vipExpLable.setStrokeColor(0);
                vipExpLable.setPosition(rect.w / 2, rect.h / 2);
                layer.addChild(vipExpLable);
                break;

            case 24:
                // Clicks on the gift item buttons are reported back to this view with the button
                // flag as the value.
                mVipLibaoItemsLayer = ButtonLayer.create(this);
                mVipLibaoItemsLayer.setContentSize(rect.w, rect.h);
                layer.addChild(mVipLibaoItemsLayer);

                break;

            case 26:
                vipLibaoText = TextLable.create("", GFont.create(27, 0xff9933));
                vipLibaoText.setStroke(true);
                vipLibaoText.setBold(true);
                vipLibaoText.setStrokeColor(0);
                vipLibaoText.setPosition(rect.w / 2, rect.h / 2);
                layer.addChild(vipLibaoText);
                break;
            case 28:
                TextLable t28 = TextLable.create(
                        Strings.getString(R.string.vip_tip6),
                        GFont.create(25, 0x33ffcc));
                // Placed just below the widget, at height plus 12, like the two gift labels after
                // it.
                t28.setPosition(rect.w / 2, rect.h + 12);
                layer.addChild(t28);
                break;
            case 32:
                meiriLibaoText = TextLable
                        .create("", GFont.create(25, 0x33ccff));
                meiriLibaoText.setPosition(rect.w / 2, rect.h + 12);
                layer.addChild(meiriLibaoText);
                break;

            case 34:
                tuhaoLibaoText = TextLable
                        .create("", GFont.create(25, 0x33ccff));
                tuhaoLibaoText.setPosition(rect.w / 2, rect.h + 12);
                layer.addChild(tuhaoLibaoText);
                break;

            case 37:
                BarLable b37 = BarLable.create(res.imgBar, rect.w);
                widget.layer.addChild(b37);
                break;

            case 38:
                BarLable b38 = BarLable.create(res.imgBar, rect.w);
                widget.layer.addChild(b38);
                break;
        }
    }

    @Override
    public void eventCallback(EventResult result, Object target) {
        if (result.event == 0) {
            if (target == ue) {
                if (result.value == 12) {// 查看特权
                    VipPrivilegeIntroView view = VipPrivilegeIntroView
                            .create(vipData.vipLevel);
                    show(view);
                } else if (result.value == 13) {// 查看新特权
                } else if (result.value == 14) {// 查看土豪礼包
                    VipAwardPopBox tuhaoLibaoPopbox = VipAwardPopBox
                            .create(awardRes, VipData.getInstance().libao,
                                    (byte) 4, this);
                    show(tuhaoLibaoPopbox);
                } else if (result.value == 15) {// 查看等级礼包
                    VipAwardPopBox lvLibaoPopbox = VipAwardPopBox.create(
                            awardRes, VipData.getInstance().libao,
                            (byte) 1, this);
                    show(lvLibaoPopbox);
                } else if (result.value == 16) {// 查看每日礼包
                    VipAwardPopBox libaoPopbox = VipAwardPopBox.create(awardRes,
                            VipData.getInstance().libao, (byte) 2,
                            this);
                    show(libaoPopbox);
                } else if (result.value == 17) {// 关闭
                    back();
                } else if (result.value == 18) {// 获得
                    receivePacks();
                } else if (result.value == 19) {// 我要提升vip等级
                    // The channel flag is set before the pay view opens.
                    ChannelServer.channel.FLAG = 2;
                    ChannelServer.channel.gotoPayView(getController());
                }

            } else if (target == mVipLibaoItemsLayer) {// 装备信息
                int index = result.value;
                // The index is bounds-checked against itemsCount, so a stale flag left after a
                // rebuild can't read past the list.
                if (index > -1 && index < vipData.vipPacks.itemsCount) {
                    ItemValue item = vipData.vipPacks.items.get(index);
                    if (item != null) {
                        show(SeeItemTipBox.create_2(item));
                    }
                }
            } else if (target == this) {
                updateLibaoTexts();
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        itemHandler = HandlerManage.getItemHandler();
        payHandler = HandlerManage.getPayHandler();
        res = new VipRes(loaderManager);
        vipData = VipData.getInstance();
        awardRes = new VipAwardRes(loaderManager);

        awardRes.libaoIcons = res.libaoIcons;
        awardRes.libaoTextIcons = res.libaoTextIcons;

        ue = UIEditor.create(res.ueImagePacker, this);
        ue.setEventCallback(this);
        addChild(ue);

        // Reset here so update rebuilds the intro list once the intro texts are available.
        initVipIntroContent = false;
        reqVipdata();
        VipData.reqVipIntros();
    }

    /**
     * Clamps the current experience to the next-level threshold, and writes the clamped value back
     * into the shared VipData.
     */
    protected void initVipExp() {
        if (vipData.vipCurExp > vipData.vipNextExp) {
            vipData.vipCurExp = vipData.vipNextExp;
        }
        vipExpLable.setText(vipData.vipCurExp + "/" + vipData.vipNextExp);
        // The added 0.1 keeps the division defined when vipNextExp is 0. For example, 50/100 gives
        // 50/100.1 ≈ 0.4995, and 0/0 gives 0/0.1 = 0.
        float per = Math.min(100, vipData.vipCurExp * 1.f
                / (vipData.vipNextExp + .1f));
        vipExpSprite.setPerx(per);
    }

    @Override
    public Node listItem(int index) {
        boolean learning = true;
        int level = vipData.vipLevel + 1;
        if (level > 12) {
            level = 12;
            learning = false;
        }
        if (index == 0) {
            return createVipIntroTitle(level, learning);
        }
        return createVipIntroContent(level);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (!initVipIntroContent && VipData.hasVipIntros()) {
            initVipIntroContent = true;
            mVipIntro.resumeItems(2);
        }
        if (itemHandler.vipDataEnable) {
            itemHandler.vipDataEnable = false;
            // The layers are redrawn only when the reply option is 0; otherwise the flag is just
            // cleared.
            if (itemHandler.vipDataOption == 0) {
                updateVipdataLayer();
            }
        }
        if (itemHandler.vipReceivePacksEnable) {
            itemHandler.vipReceivePacksEnable = false;
            if (itemHandler.vipReceivePacksOption == 0) {
                updateVipPacksLayer();
            }
        }
        if (payHandler.vipLibaoEnable) {
            payHandler.vipLibaoEnable = false;
            updateLibaoTexts();
        }

        // After a recharge or a successful charge, the VIP and gift data are requested again, and
        // their replies flow back through the branches above.
        if (payHandler.rechargeEnable) {
            payHandler.rechargeEnable = false;
            reqVipdata();
        }

        if (payHandler.chargeSuccessEnable) {
            payHandler.chargeSuccessEnable = false;
            reqVipdata();
        }
    }
}
