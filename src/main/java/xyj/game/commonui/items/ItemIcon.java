/*
 * Scene layer that shows one item: a quality background sprite, the item picture fetched through
 * DownloadImage, a strength label and a count badge. setItemValue refreshes the labels and quality
 * sprite at once, while download starts fetching the picture. The picture only appears when
 * downloadOver runs, either immediately in download if the fetch is already over, or later from
 * update, which polls the active download every frame. updateIcon runs both steps for a new item,
 * and clean destroys any pending downloads.
 */
package xyj.game.commonui.items;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.item.ItemValue;
import xyj.data.role.EquipData;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.download.DownloadImage;

// 物品
public class ItemIcon extends Layer {

    // 物品背景
    private Sprite spriteQualityIcon;
    // 物品Icon
    private Sprite spriteIcon;

    /**
     * di is the current download; oldDi holds the previous one, whose resources are released only
     * in downloadOver, after the replacement finishes.
     */
    private DownloadImage di;
    private DownloadImage oldDi;

    /**
     * True from the start of a download until downloadOver; update checks it to know when to look
     * for completion.
     */
    private boolean downloading;

    // 图片
    private Image imgIcon;

    // 强化等级
    private TextLable strengthLevelLable;
    /**
     * Gates the quality sprite: downloadOver only shows it when this is set and an image arrived.
     */
    private boolean hasBackground;
    private ItemValue iv;

    private TextLable countLable;
    // 是否显示数量
    private boolean showNum;
    private Sprite countBgSp;

    /**
     * 创建物品图标
     * @param itemValue
     */
    public static ItemIcon create(ItemValue itemValue) {
        ItemIcon itemIcon = new ItemIcon();
        itemIcon.init(itemValue);
        return itemIcon;
    }

    // ////////////////////////////////////////////////////////////////////////

    private void download() {
        if (iv != null) {
            if (oldDi == null) {
                oldDi = di;
            } else {
                di.destroy();
            }
            // Weapons add a suffix derived from the strength level, so each strength tier can
            // fetch a different file. Other items use imgIndex plus ".png" alone.
            String suffix = "";

            if (iv.getItemBase().isWeapon()) {
                suffix = EquipData.getSuffix(iv.getItemBase().getStrengthLevel());
            }

            di = new DownloadImage(true, (byte) 1, iv.getItemBase()
                    .getImgIndex()
                    + suffix + ".png");

            // One download step runs at once. If that already finishes it, the picture is applied
            // now rather than on the next update.
            di.doing();
            downloading = true;
            if (di.isDoingOver()) {
                downloadOver();
            }
        } else {
            // With no item, the picture sprite is removed and the quality background hidden.
            downloading = false;
            if (spriteIcon != null) {
                spriteIcon.removeSelf();
                spriteIcon = null;
            }

            if (spriteQualityIcon != null) {
                spriteQualityIcon.setVisible(false);
            }
        }
    }

    private void downloadOver() {
        downloading = false;
        if (oldDi != null) {
            oldDi.destroy();
            oldDi = null;
        }
        // If the download yields no image, the existing sprite is left as it was.
        imgIcon = di.getImg();
        if (imgIcon != null) {
            if (spriteIcon != null) {
                // Reusing the sprite and resetting it to the full picture rectangle keeps its
                // existing place in the layer instead of adding another child.
                spriteIcon.initWithImage(imgIcon, new RectangleF(0, 0,
                        imgIcon.getWidth(), imgIcon.getHeight()));
            } else {
                spriteIcon = Sprite.create(imgIcon);
                this.addChild(spriteIcon);
            }
        }
        if (hasBackground && imgIcon != null) {
            spriteQualityIcon.setVisible(true);
        }
    }

    private void setItemValue(ItemValue iv) {
        this.iv = iv;
        if (this.iv != null) {
            // 强化等级
            if (this.iv.getItemBase().getStrengthLevel() > 0) {
                strengthLevelLable.setVisible(true);
                strengthLevelLable.setText("+"
                        + (int) this.iv.getItemBase().getStrengthLevel());
            } else {
                strengthLevelLable.setVisible(false);
                strengthLevelLable.setText("");
            }
            
            // 数量
            if (iv.getCount() > 1) {
                countBgSp.setVisible(showNum);
                countLable.setText(iv.getCount() + "");
            } else {
                countBgSp.setVisible(false);
                countLable.setText("");
            }
        } else {
            strengthLevelLable.setVisible(false);
            countBgSp.setVisible(false);
        }

        // 物品品质小图标
        if (iv != null) {
            // Quality values start at 1, so quality 1 picks element 0 of the icon table.
            Image imgQuality = CommonImages.getInstance().imgItemQualityIcons[iv
                    .getItemBase().getQuality() - 1];
            if (spriteQualityIcon == null) {
                spriteQualityIcon = Sprite.create(imgQuality);
                spriteQualityIcon.setVisible(true);
                // Added at z-order -1 so it stays beneath the picture sprite, which is added with
                // no z-order argument.
                addChild(spriteQualityIcon, -1);
            } else {
                spriteQualityIcon.setVisible(true);
                spriteQualityIcon.initWithImage(imgQuality);
            }
        } else if (spriteQualityIcon != null) {
            spriteQualityIcon.setVisible(false);
        }
    }

    @Override
    public void clean() {
        super.clean();
        if (di != null) {
            di.destroy();
            di = null;
        }

        if (oldDi != null) {
            oldDi.destroy();
            oldDi = null;
        }
    }

    /**
     * 获取品质图标类
     */
    public Sprite getBgSprite() {
        return spriteQualityIcon;
    }

    public Sprite getSpriteIcon() {
        return spriteIcon;
    }

    protected void init(ItemValue itemValue) {
        super.init();
        showNum = true;

        strengthLevelLable = TextLable.create("", 0xFFFFFF);
        strengthLevelLable.setAnchor(18);
        strengthLevelLable.setPosition(40, -40);
        strengthLevelLable.setStroke(true);
        strengthLevelLable.setStrokeColor(0);
        strengthLevelLable.setBold(true);
        addChild(strengthLevelLable, 200);

        countLable = TextLable.create("", 0xE5E5E5);
        countLable.setStroke(true);
        countLable.setStrokeColor(0);
        countLable.setBold(true);

        countBgSp = Sprite.create(CommonImages.getInstance().imgItemCountBg);
        countBgSp.setAnchor(20);
        countLable.setPosition(countBgSp.getWidth() / 2.0F,
                countBgSp.getHeight() / 2.0F);
        countBgSp.addChild(countLable);

        countBgSp.setPosition(39, 39);
        addChild(countBgSp, 200);

        // setItemValue runs before hasBackground is set and makes the quality sprite visible on
        // its own; hasBackground only gates it again in downloadOver.
        setItemValue(itemValue);

        hasBackground = true;

        download();
    }

    public boolean isHasBackground() {
        return hasBackground;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
        if (spriteQualityIcon != null) {
            spriteQualityIcon.setVisible(hasBackground);
        }
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
        if (countBgSp != null) {
            countBgSp.setVisible(showNum);
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Keeps advancing an unfinished download each frame, then applies the result once it
        // completes. If clean has cleared di, the pending flag is simply dropped.
        if (di != null && !di.isDoingOver()) {
            di.doing();
        }

        if (downloading) {
            if (di == null) {
                downloading = false;
            } else if (di.isDoingOver()) {
                downloadOver();
            }
        }
    }

    public void updateIcon(ItemValue iv) {
        setItemValue(iv);
        download();
    }
}
