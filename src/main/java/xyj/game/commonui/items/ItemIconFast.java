/*
 * Non-node counterpart of ItemIcon, used by BagItemButtonFast: it holds images and display strings
 * and paints them at fixed coordinates in draw instead of managing child sprites. setItemValue
 * precomputes the strength and count strings and picks the quality image. download fetches the
 * item picture through DownloadImage, and the picture only reaches imgIcon in downloadOver, which
 * runs either at once in download or later when the owner calls update. clean destroys both
 * downloads.
 */
package xyj.game.commonui.items;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;

import xyj.data.item.ItemValue;
import xyj.data.role.EquipData;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.download.DownloadImage;

// 物品
public class ItemIconFast {

    // 物品背景
    private Image imgspriteQualityIcon;
    // 物品Icon
    private Image imgIcon;

    private DownloadImage di;
    private DownloadImage oldDi;

    private boolean downloading;

    // 强化等级
    private String strengthLevel;
    private boolean hasBackground;
    private ItemValue iv;

    // 是否显示数量
    private boolean showNum;
    /**
     * An empty string means no count badge; only counts above 1 produce text.
     */
    private String itemCount;
    private Image imgcountBgIcon;

    private Image imgBind;
    private Image imgExpired;

    /**
     * 构造函数
     * @param itemValue
     */
    public ItemIconFast(ItemValue itemValue) {
        imgcountBgIcon = CommonImages.getInstance().imgItemCountBg;
        imgBind = CommonImages.getInstance().imgItemBind;
        imgExpired = CommonImages.getInstance().imgItemExpired;
        showNum = true;
        // Runs before download so the strength and count strings are non-null before any draw
        // call.
        setItemValue(itemValue);
        hasBackground = true;
        download();
    }

    private void download() {
        if (iv != null) {
            if (oldDi == null) {
                // oldDi keeps the previous download until the new one completes, so its image is
                // released in downloadOver, not here.
                oldDi = di;
            } else {
                di.destroy();
            }
            String suffix = "";

            // Weapons append a strength-based suffix to the file name, so the same item can load a
            // different picture for each strength tier.
            if (iv.getItemBase().isWeapon()) {
                suffix = EquipData.getSuffix(iv.getItemBase().getStrengthLevel());
            }

            di = new DownloadImage(true, (byte) 1, iv.getItemBase()
                    .getImgIndex()
                    + suffix + ".png");

            // The first step runs now; if the download is already over, imgIcon is set at once
            // instead of waiting for update.
            di.doing();
            downloading = true;
            if (di.isDoingOver()) {
                downloadOver();
            }
        }
    }

    private void downloadOver() {
        downloading = false;
        if (oldDi != null) {
            oldDi.destroy();
            oldDi = null;
        }

        imgIcon = di.getImg();
    }

    public void clean() {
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
     * Nothing is drawn without an item. Coordinates are fixed in the owner's space: the
     * background, picture and expired overlay are placed at (49, 49) with anchor 96, and the bind
     * mark at (9, 9).
     */
    public void draw(Graphics g) {
        if (iv != null) {
            if (hasBackground) {
                g.drawImage(imgspriteQualityIcon, 49, 49, 96);
            }

            // The bind and expired marks are nested under the picture check, so they appear only
            // once the download has supplied an image.
            if (imgIcon != null) {
                g.drawImage(imgIcon, 49, 49, 96);

                if (iv.getItemBase().isBind()) {
                    g.drawImage(imgBind, 9, 9, 10);
                }

                if (iv.isExired()) {
                    g.drawImage(imgExpired, 49, 49, 96);
                }
            }

            g.setTextBold(true);
            if (showNum && itemCount.length() > 0) {
                // The badge's far corner sits at (88, 88), and the count text is placed at the
                // badge's middle. For a 30-pixel-wide badge, the image starts at x 58 and the text
                // goes at 49 - 15 + 39 = 73.
                g.drawImage(imgcountBgIcon, 88 - imgcountBgIcon.getWidth(),
                        88 - imgcountBgIcon.getHeight(), 10);
                g.drawStrokeString(itemCount, 49 - imgcountBgIcon.getWidth()
                        / 2 + 39, 49 - imgcountBgIcon.getHeight() / 2 + 39,
                        0xE5E5E5, 0, (byte) 1, 96);
            }

            // 强化等级
            if (strengthLevel.length() > 0) {
                // Strength text is placed at (89, 9) with anchor 18.
                g.drawStrokeString(strengthLevel, 89, 9, 0xFFFFFF, 0,
                        (byte) 1, 18);
            }
            // Bold is reset so that text drawn later with this Graphics is not affected.
            g.setTextBold(false);
        }
    }

    public boolean isHasBackground() {
        return hasBackground;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void setItemValue(ItemValue iv) {
        this.iv = iv;
        // Both strings are reset first, so a null item or a count of 1 leaves them empty and draw
        // skips them.
        this.strengthLevel = "";
        this.itemCount = "";
        if (this.iv != null) {
            // 强化等级
            if (this.iv.getItemBase().getStrengthLevel() > 0) {
                this.strengthLevel = "+"
                        + (int) this.iv.getItemBase().getStrengthLevel();
            }

            // 数量
            if (iv.getCount() > 1) {
                this.itemCount = iv.getCount() + "";
            }

            // Quality starts at 1, so quality 1 selects element 0. With a null item the previous
            // quality image is kept, but draw skips it.
            imgspriteQualityIcon = CommonImages.getInstance().imgItemQualityIcons[iv
                    .getItemBase().getQuality() - 1];
        }
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public void update(float dt) {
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
