/*
 * Sprite-based inventory slot button that layers an ItemIcon, a centered lock sprite, and bind and
 * expired markers over the base ButtonSprite. init builds the lock, bind and expired sprites, then
 * calls setLock(false) and setItemValue(null), so the ItemIcon exists from construction on and
 * later setItemValue calls only refresh it. setLock shows the lock sprite and grays the whole
 * button in one step.
 */
package xyj.game.commonui.items;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;

import xyj.data.item.ItemValue;
import xyj.game.commonui.res.CommonImages;
import xyj.window.control.button.ButtonSprite;

/**
 * 背包界面的物品Button
 *
 */
public class BagItemButton extends ButtonSprite {

    /** 物品详细信息 **/
    private ItemValue itemValue;
    /** 是否锁定 **/
    private boolean lock;
    /** 锁定时候的小锁 **/
    private Sprite lockSprite;
    /**
     * Created on the first setItemValue call and reused after that; bindSp and expiredSp are its
     * children, so they move with it.
     */
    private ItemIcon itemIcon;
    // 绑定
    private Sprite bindSp;
    // 过期
    private Sprite expiredSp;

    // ////////////////////////////////////////////////////////////////////////

    public static BagItemButton createBagItemButton(Image imgNormal,
            Image imgSelected, int flag) {
        BagItemButton itemButton = new BagItemButton();
        itemButton.init(Sprite.create(imgNormal), Sprite.create(imgSelected),
                flag);
        return itemButton;
    }

    /**
     * Same as createBagItemButton, but typed as ButtonSprite for callers that only need the base
     * type.
     */
    public static ButtonSprite create(Image imgNormal, Image imgSelected,
            int flag) {
        return createBagItemButton(imgNormal, imgSelected, flag);
    }

    // ////////////////////////////////////////////////////////////////////////

    /**
     * 获取物品Icon
     */
    public ItemIcon getItemIcon() {
        return itemIcon;
    }

    public ItemValue getItemValue() {
        return itemValue;
    }

    /**
     * 初始化
     * @param normal
     *            正常贴图
     * @param selected
     *            选择后贴图
     * @param flag
     *            标记
     */
    @Override
    protected void init(Sprite normal, Sprite selected, int flag) {

        super.init(normal, selected, flag);

        lockSprite = Sprite.create(CommonImages.getInstance().imgItemLockIco);
        lockSprite.setPosition(size.width / 2.0F, size.height / 2.0F);
        addChild(lockSprite);

        // Must exist before the setItemValue call below, which positions it and attaches it to the
        // icon.
        bindSp = Sprite.create(CommonImages.getInstance().imgItemBind);
        bindSp.setAnchor(10);

        expiredSp = Sprite.create(CommonImages.getInstance().imgItemExpired);

        setLock(false);

        setItemValue(null);
    }

    /**
     * 获取是否锁定
     * @return 是否锁定
     */
    public boolean isLock() {
        return lock;
    }

    /**
     * 设置物品数据
     */
    public void setItemValue(ItemValue iv) {
        itemValue = iv;
        if (itemIcon == null) {

            itemIcon = ItemIcon.create(itemValue);
            itemIcon.setPosition(size.width / 2.0F, size.height / 2.0F);

            // Offsets are relative to the icon's center, which sits at the button center. For a
            // 98-pixel button this gives (-40, -40), 9 pixels in from the top-left corner.
            bindSp.setPosition(-size.width / 2.0F + 9, -size.height / 2.0F + 9);
            itemIcon.addChild(bindSp, 200);

            itemIcon.addChild(expiredSp, 200);

            addChild(itemIcon, 100);
        } else {
            itemIcon.updateIcon(itemValue);
        }

        // Marker visibility is recomputed on every call, so a null item hides both markers left
        // over from a previous item.
        if (itemValue != null) {
            bindSp.setVisible(iv.getItemBase().isBind());
            expiredSp.setVisible(itemValue.isExired());
        } else {
            bindSp.setVisible(false);
            expiredSp.setVisible(false);
        }

    }

    /**
     * 设置是否锁定
     * @param l
     *            是否锁定
     */
    public void setLock(boolean l) {
        lock = l;
        lockSprite.setVisible(lock);
        setGray(lock);
    }
}
