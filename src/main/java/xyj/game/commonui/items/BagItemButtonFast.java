/*
 * Immediate-mode variant of the inventory slot button: instead of child sprites, draw paints the
 * normal or pressed frame, an ItemIconFast and a lock image directly. selected and unselected
 * toggle isPressed, which picks the frame. setItemValue creates the ItemIconFast on first use and
 * updates it afterwards, and clean releases the icon's downloads. Locking grays the button and
 * adds the lock overlay.
 */
package xyj.game.commonui.items;

import com.qq.engine.drawing.Color;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;

import xyj.data.item.ItemValue;
import xyj.game.commonui.res.CommonImages;
import xyj.window.control.button.Button;

/**
 * 背包界面的物品Button
 *
 */
public class BagItemButtonFast extends Button {

    /** ItemValue **/
    private ItemValue itemValue;

    /** 正常与按下时的贴图 **/
    private Image imgNormal;
    private Image imgSelected;

    private Image imgLocked;

    /**
     * Set by selected and cleared by unselected; draw uses it to choose imgSelected over
     * imgNormal.
     */
    private boolean isPressed;

    /** 是否锁定 **/
    private boolean lock;

    private ItemIconFast itemIcon;

    private boolean showItemIcon;

    protected BagItemButtonFast() {

    }

    public static BagItemButtonFast create(Image imgNormal, Image imgSelected,
            int flag) {

        BagItemButtonFast itemButton = new BagItemButtonFast();
        itemButton.init(imgNormal, imgSelected, flag);
        return itemButton;
    }

    @Override
    public void clean() {
        super.clean();
        if (itemIcon != null) {
            itemIcon.clean();
        }
        itemIcon = null;
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
        pushMatrix(g.matrix);
        // The incoming graphics color is copied and restored at the end, and the matrix is pushed
        // and popped. This keeps the color multiply and world matrix set here from carrying over
        // to whatever is drawn after this button.
        Color oldColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        oldColor.set(g.color);
        // A lazily created opaque white color makes the multiply a no-op for buttons with no tint.
        if (this.color == null) {
            this.color = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        }
        g.color.mul(this.color);
        g.matrix.set(worldMatrix);

        Image img;
        if (isPressed) {
            img = imgSelected;
        } else {
            img = imgNormal;
        }

        if (img != null) {
            // The frame image is drawn at the button center with anchor 96, the same point and
            // anchor used for the lock overlay.
            g.drawImage(img, width / 2.0F, height / 2.0F, 96);
        }
        // draw icon
        if (showItemIcon) {
            // The icon is drawn after the frame and before the lock, so the lock ends up on top.
            // It draws under the world matrix set above.
            itemIcon.draw(g);
        }
        // draw lock
        if (lock) {
            g.drawImage(imgLocked, width / 2.0F, height / 2.0F, 96);
        }

        popMatrix(g.matrix);
        g.color.set(oldColor);
    }

    /**
     * 获取物品信息
     */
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
    protected void init(Image normal, Image selected, int flag) {
        super.init();

        this.imgNormal = normal;
        this.imgSelected = selected;
        imgLocked = CommonImages.getInstance().imgItemLockIco;
        if (normal != null) {
            // The content size comes from the normal image; with a null image the size stays as
            // super.init left it.
            setContentSize(normal.getWidth(), normal.getHeight());
        }

        setShowItemIcon(true);

        this.flag = flag;

    }

    /**
     * 获取是否锁定
     * @return 是否锁定
     */
    public boolean isLock() {
        return lock;
    }

    public boolean isShowItemIcon() {
        return showItemIcon;
    }

    @Override
    public void selected(boolean isDoubleHit) {
        super.selected(isDoubleHit);
        isPressed = true;
    }

    /**
     * 设置物品数据
     */
    public void setItemValue(ItemValue itemValue) {
        this.itemValue = itemValue;

        // The first call builds the icon, which starts its download in its constructor; later
        // calls reuse it through updateIcon.
        if (itemIcon == null) {
            itemIcon = new ItemIconFast(itemValue);
        } else {
            itemIcon.updateIcon(this.itemValue);
        }
    }

    /**
     * 设置是否锁定
     * @param l
     *            是否锁定
     */
    public void setLock(boolean l) {
        lock = l;
        setGray(lock);
    }

    public void setShowItemIcon(boolean showItemIcon) {
        this.showItemIcon = showItemIcon;
    }

    @Override
    public void unselected() {
        isPressed = false;
    }
}
