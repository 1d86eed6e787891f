/*
 * Shared base layer for the smithy panels. It holds the slot buttons, material list, equipment
 * list, tip box and progress bar that subclasses fill in, and it supplies the common helpers they
 * call. The constructor wires in the owning view's image set, the item network handler and a
 * button layer. init() must run before update() or any hint call, because it creates the result
 * animation and the list that tracks hint animations. Many hooks have empty bodies here and do
 * nothing unless overridden, and events from eventCallback are passed on to the overridable
 * callback. The success-rate array is static, so every panel instance reads and clears the same
 * four values.
 */
package xyj.game.square.smithy.function;

import com.solderen.xdw.R;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import java.text.DecimalFormat;
import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.game.square.smithy.SmithyRes;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.smithy.equip.EquipList;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.UIEditor;

/**
 * 锻造--各个模块(锻造，打造，强化，改良)，所要包含的共同函数
 */
public class SmithyFunction extends Layer implements IEventCallback {
    /**
     * Tag put on every hint animation, so that clearAniTip can remove just that child from its
     * button and leave the button's other children in place.
     */
    protected static final int TAG_AnimiSprite = 777;
    public static final byte REFRESH_ALL = 0;// 刷新所有的数据
    public static final byte REFRESH_ITEM_NAME = 1;//刷新物品名

    /**
     * 成功率
     */
    public static float[] sucRates = new float[4];

    protected Sprite[] smithyImageBgs;// 显示一个背景
    protected Button[] smithyItemBtns; // 物品放的容器
    protected int[] itemIndex;  // 客户端放的物品的序号

    protected EquipList smithyEquipList;
    protected SmithyRes smithyImages;  // 锻造图片

    /**
     * 物品Tip面板
     */
    protected SmithyItemTipBox itemTipBox;

    protected ItemsArray smithyItems;// 放的合成材料列表List
    protected ProgressBar progressBar;// 进度条

    /**
     * Buttons that currently carry a hint animation. creatAniTip fills this list and clearAniTip
     * empties it.
     */
    protected ArrayList<Button> aniList; // 动画列表

    protected AnimiSprite playerAni;

    protected String[] msgTips;  // 提示文字

    protected ItemValue usedItem;  // 当前锻造成功处理的数据，原始数据

    protected int selectedBtnIndex;
    protected int selectedItemIndex;

    protected SmithyView smithyView; // 锻造窗口

    protected ItemHandler itemHandler;

    public Sprite spSmithyStoneTexts;


    /**
     * drawDragItem draws this item only when it is non-null, so setting it to null hides the
     * dragged image.
     */
    protected ItemValue dragIv; // 主要为了拖动的图片

    protected UIEditor ueBg;

    protected ButtonLayer btnLayer;

    public SmithyFunction(SmithyView smithyView) {

        this.smithyView = smithyView;
        this.smithyImages = smithyView.smithyImages;
        this.itemHandler = HandlerManage.getItemHandler();

        btnLayer = ButtonLayer.create(this);

    }

    @Override
    public void init() {
        super.init();

        // Result animation is centred on the layer. update() hides it once it reaches its last
        // frame.
        playerAni = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_qianghua"));
        playerAni.setDuration(3);
        playerAni.setPosition(size.width / 2.0F, size.height / 2.0F);

        // This list must exist before clean() or creatAniTip runs, because clearAniTip iterates
        // it.
        aniList = new ArrayList<Button>();
    }

    protected void initEquipList() {

    }

    protected void initItemBtns() {

    }

    /**
     * 清理格子
     */
    protected void cleanItemBox() {

    }

    /**
     * 格子数据刷新
     */
    protected void refreshView(int refreshPort) {

    }

    /**
     * 清除容器中一个物品
     *
     * @param index
     */
    protected void removeItem(int index) {


    }

    protected void equipListAdded(int index, ItemValue iv) {
        // A negative index is ignored; only index 0 and above reach the equipment list.
        if (index > -1) {
            smithyEquipList.addSelItemIndex(index, iv);
        }
    }

    // 存入
    protected void addEquipItem(ItemValue iv) {

    }

    protected void equipListDel(int index) {
        // Same guard as equipListAdded: a negative index leaves the equipment list untouched.
        if (index > -1) {
            smithyEquipList.delSelItemIndex(index);
        }
    }

    /**
     * 清除提示动画。
     */
    protected void clearAniTip() {
        // Removes only the tagged child from each recorded button, then forgets all the buttons.
        for (int i = 0; i < aniList.size(); i++) {
            aniList.get(i).removeChildByTag(TAG_AnimiSprite);
        }
        aniList.clear();
    }

    /**
     * 增加动画提示。
     *
     * @param buttons
     */
    protected void creatAniTip(Button... buttons) {
        // Old hints are cleared first so they do not stack. Each button then gets its own new
        // animation at (49, 49), tagged and recorded for later removal.
        clearAniTip();
        for (int i = 0; i < buttons.length; i++) {
            AnimiSprite ani = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_qianghuatishi"));
            ani.setPosition(49, 49);
            ani.setDuration(3);
            ani.start(true);
            ani.setTag(TAG_AnimiSprite);
            buttons[i].addChild(ani);

            aniList.add(buttons[i]);
        }
    }

    public void onResume() {
    }

    public static void cleanSucRates() {
        // Resets all four rates to zero. The array is static, so this affects every panel.
        for (int i = 0; i < sucRates.length; i++) {
            sucRates[i] = 0;
        }
    }

    @Override
    public void clean() {
        // Slots are emptied and hints removed before the base layer's own cleanup runs.
        cleanItemBox();
        clearAniTip();
        super.clean();
    }

    @Override
    public void update(float dt) {
        // Hides the result animation after its last frame has been shown.
        if (playerAni.isVisible() && playerAni.isLastFrame())
            playerAni.setVisible(false);
    }

    public void nextReq(boolean isEquip) {

    }

    protected void drawGuide(Graphics g) {

    }

    public String format(float value) {
        // Zero and negative values give "0". Any other value is shown with exactly two decimals,
        // for example 0.5 gives "0.50" and 3 gives "3.00".
        if (value <= 0) return "0";
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    @Override
    public void draw(Graphics g) {
    }

    protected void drawContent(Graphics g) {


    }

    public void drawLayoutItem(Graphics g, int x, int y, int width, int height, int itemIndex, boolean focus) {

    }

    /**
     * 绘制拖动的物品
     */
    protected void drawDragItem(Graphics g, int x, int y) {
        if (dragIv != null) {
            dragIv.draw(g, x, y, false);
        }
    }

    protected int getIndexByItemValue(ItemValue item) {
        return -1;
    }

    /**
     * 判断该物品是否已经放入合成栏中
     *
     * @param iv
     * @return 是否已经放入
     */
    protected boolean isExisted(ItemValue iv) {
        boolean isExist = false;

        // Scans every slot up to the array's capacity and skips empty ones.
        for (int i = 0; i < smithyItems.getMaxCount(); i++) {

            if (smithyItems.getByIndex(i) == null)
                continue;
            ItemValue value = smithyItems.getByIndex(i);
            // A match needs both the same key and the same equipped state, so an equipped item and
            // a bag item with equal keys count as different. The first match posts the "already
            // placed" message and ends the scan.
            if (iv.isEquiped() == value.isEquiped() && iv.getKey() == value.getKey()) {

                MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.smithy_has_put)));

                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    public void eventCallback(EventResult event, Object object) {
        // Hands every event to callback(), which subclasses can override.
        this.callback(event, object);
    }

    protected void callback(EventResult event, Object target) {
    }

    public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
    }

    /**
     * 获得背包中相同ID的物品
     *
     * @param item
     * @return
     */
    public ItemValue getItemFromBag(final ItemValue item) {

        // The filter keeps its own isFrist flag. It accepts the first item whose base id equals
        // the given item's and rejects every later one, so at most one bag item passes.
        ItemValue temp = BagItems.getInstance().getItemByFilter(new ICheckItemValue() {
            boolean isFrist = true;

            @Override
            public boolean checkItemValue(ItemValue value) {
                boolean ok = false;

                if (isFrist && value.getItemBase().getId() == item.getItemBase().getId()) {
                    isFrist = false;
                    ok = true;
                }

                return ok;
            }
        });

        return temp;
    }
}
