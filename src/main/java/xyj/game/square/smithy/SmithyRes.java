/*
 * Loads the smithy screen's image resources. The constructor eagerly builds five background box
 * images and the "ui/smithy" packer, and reads the stone-text labels from that packer. Each other
 * packer is created on the first call to its getter and cached in a private field.
 * get_ueRes_smithy_enchants also fills enchantsButs and enchantsIcons, so those arrays stay null
 * until that getter has run once.
 */
package xyj.game.square.smithy;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class SmithyRes extends CommonRes {

    /**
     * Used only to build the enchant icon packer path, "images/smithy/smithy_append_icon".
     */
    private final String PATH_IMAGES = "images/smithy/";

    /**
     * All five are created in the constructor, so they are ready as soon as the object exists.
     */
    public Image imgBox01,imgBox02,imgBox03,imgBox04,imgBoxBar01;

    /**
     * Public and loaded eagerly, unlike the private packers below, which each stay null until
     * their getter is called.
     */
    public UEImagePacker ueRes_smithy;

    private UEImagePacker ueRes_strengthen;

    private UEImagePacker ueRes_smithy_inlay;

    /**
     * The constructor assigns indexes 0 to 2; it does not assign index 3.
     */
    public Image[] imgSmithyStoneTexts;
    /** 装备继承 */
    private UEImagePacker ueRes_smithy_inherit;
    /** 装备附魔 */
    private UEImagePacker ueRes_smithy_enchants;
    /**
     * Created together with ueRes_smithy_enchants and used only to fill enchantsButs and
     * enchantsIcons.
     */
    private ImagePacker smithy_enchants_icon;
    /** 附魔按钮 */
    public Image[] enchantsButs;
    /** 附魔图标 */
    public Image[] enchantsIcons;
    /** 装备锻炼 */
    private UEImagePacker ueRes_smithy_smelting;

    public SmithyRes(GLImageLoaderManager loaderManager) {
        super(loaderManager);

        imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
        imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
        imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
        imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
        imgBoxBar01 = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");

        // Must be created before the label lookups below, because they read from this packer.
        ueRes_smithy = UEImagePacker
                .create(loaderManager, "ui/smithy");

        imgSmithyStoneTexts = new Image[4];
        // Index 0 is the buy label, 1 the enchant stone label and 2 the inlay stone label.
        imgSmithyStoneTexts[0] = ueRes_smithy
                .getImage("smithy_buy_text_buy.png");
        imgSmithyStoneTexts[1] = ueRes_smithy
                .getImage("smithy_enchants_text_stone.png");
        imgSmithyStoneTexts[2] = ueRes_smithy
                .getImage("smithy_inlay_text_stone.png");
    }

   /**
    * Same lazy pattern as the other getters: if the field is null, create the packer, then return
    * the cached field.
    */
   public UEImagePacker get_ueRes_smithy_smelting() {
        if (ueRes_smithy_smelting == null) {
            ueRes_smithy_smelting = UEImagePacker.create(loaderManager,
                    "ui/smithy_smelting");
        }
        return ueRes_smithy_smelting;
    }

    /**
     * The first call creates the "ui/smithy_inherit" packer; later calls return the same object.
     */
    public UEImagePacker get_ueRes_smithy_inherit() {
        if (ueRes_smithy_inherit == null) {
            ueRes_smithy_inherit = UEImagePacker.create(loaderManager,
                    "ui/smithy_inherit");
        }
        return ueRes_smithy_inherit;
    }

    /**
     * The whole block runs only while the packer field is null. That happens on the first call
     * only, so the icon packer and both image arrays are built exactly once. Code that reads
     * enchantsButs or enchantsIcons must call this getter first.
     */
    public UEImagePacker get_ueRes_smithy_enchants() {
        if (ueRes_smithy_enchants == null) {
            ueRes_smithy_enchants = UEImagePacker.create(loaderManager,
                    "ui/smithy_enchants");
            // The icons come from a plain ImagePacker built by ImagesUtil, not from a
            // UEImagePacker.
            smithy_enchants_icon = ImagesUtil.createImagePacker(loaderManager,
                    PATH_IMAGES + "smithy_append_icon");
            // Index 0 is the grey button and indexes 1 and 2 are the _01 and _02 buttons.
            enchantsButs = new Image[3];
            enchantsButs[0] = smithy_enchants_icon
                    .getImage("smithy_append_button_grey.png");
            enchantsButs[1] = smithy_enchants_icon
                    .getImage("smithy_append_button_01.png");
            enchantsButs[2] = smithy_enchants_icon
                    .getImage("smithy_append_button_02.png");
            // 32 slots hold 16 names with two variants each: _01 sits at an even index and _02 at
            // the next odd one. For example, juxie is the fourth name (k=3), so its images sit at
            // 2k=6 and 2k+1=7.
            enchantsIcons = new Image[32];
            enchantsIcons[0] = smithy_enchants_icon
                    .getImage("smithy_append_baiyang_01.png");
            enchantsIcons[1] = smithy_enchants_icon
                    .getImage("smithy_append_baiyang_02.png");
            enchantsIcons[2] = smithy_enchants_icon
                    .getImage("smithy_append_jinniu_01.png");
            enchantsIcons[3] = smithy_enchants_icon
                    .getImage("smithy_append_jinniu_02.png");
            enchantsIcons[4] = smithy_enchants_icon
                    .getImage("smithy_append_shuangzi_01.png");
            enchantsIcons[5] = smithy_enchants_icon
                    .getImage("smithy_append_shuangzi_02.png");
            enchantsIcons[6] = smithy_enchants_icon
                    .getImage("smithy_append_juxie_01.png");
            enchantsIcons[7] = smithy_enchants_icon
                    .getImage("smithy_append_juxie_02.png");
            enchantsIcons[8] = smithy_enchants_icon
                    .getImage("smithy_append_shizi_01.png");
            enchantsIcons[9] = smithy_enchants_icon
                    .getImage("smithy_append_shizi_02.png");
            enchantsIcons[10] = smithy_enchants_icon
                    .getImage("smithy_append_chunv_01.png");
            enchantsIcons[11] = smithy_enchants_icon
                    .getImage("smithy_append_chunv_02.png");
            enchantsIcons[12] = smithy_enchants_icon
                    .getImage("smithy_append_tianping_01.png");
            enchantsIcons[13] = smithy_enchants_icon
                    .getImage("smithy_append_tianping_02.png");
            enchantsIcons[14] = smithy_enchants_icon
                    .getImage("smithy_append_tianxie_01.png");
            enchantsIcons[15] = smithy_enchants_icon
                    .getImage("smithy_append_tianxie_02.png");
            enchantsIcons[16] = smithy_enchants_icon
                    .getImage("smithy_append_sheshou_01.png");
            enchantsIcons[17] = smithy_enchants_icon
                    .getImage("smithy_append_sheshou_02.png");
            enchantsIcons[18] = smithy_enchants_icon
                    .getImage("smithy_append_mojie_01.png");
            enchantsIcons[19] = smithy_enchants_icon
                    .getImage("smithy_append_mojie_02.png");
            enchantsIcons[20] = smithy_enchants_icon
                    .getImage("smithy_append_shuiping_01.png");
            enchantsIcons[21] = smithy_enchants_icon
                    .getImage("smithy_append_shuiping_02.png");
            enchantsIcons[22] = smithy_enchants_icon
                    .getImage("smithy_append_shuangyu_01.png");
            enchantsIcons[23] = smithy_enchants_icon
                    .getImage("smithy_append_shuangyu_02.png");
            enchantsIcons[24] = smithy_enchants_icon
                    .getImage("smithy_append_aruisi_01.png");
            enchantsIcons[25] = smithy_enchants_icon
                    .getImage("smithy_append_aruisi_02.png");
            enchantsIcons[26] = smithy_enchants_icon
                    .getImage("smithy_append_bosaidong_01.png");
            enchantsIcons[27] = smithy_enchants_icon
                    .getImage("smithy_append_bosaidong_02.png");
            enchantsIcons[28] = smithy_enchants_icon
                    .getImage("smithy_append_hadisi_01.png");
            enchantsIcons[29] = smithy_enchants_icon
                    .getImage("smithy_append_hadisi_02.png");
            enchantsIcons[30] = smithy_enchants_icon
                    .getImage("smithy_append_yadianna_01.png");
            // This last pair fills indexes 30 and 31, so every slot in the array is assigned.
            enchantsIcons[31] = smithy_enchants_icon
                    .getImage("smithy_append_yadianna_02.png");

        }
        // Later calls skip the block and return the cached packer, leaving both arrays as first
        // built.
        return ueRes_smithy_enchants;
    }

    /**
     * The first call creates the "ui/smithy_strengthen" packer; later calls return the cached one.
     */
    public UEImagePacker get_ueRes_strengthen() {
        if (ueRes_strengthen == null) {
            ueRes_strengthen = UEImagePacker.create(loaderManager,
                    "ui/smithy_strengthen");
        }
        return ueRes_strengthen;
    }

    /**
     * The first call creates the "ui/smithy_inlay" packer; later calls return the cached one.
     */
    public UEImagePacker get_ueRes_smithy_inlay() {
        if (ueRes_smithy_inlay == null) {
            ueRes_smithy_inlay = UEImagePacker.create(loaderManager,
                    "ui/smithy_inlay");
        }
        return ueRes_smithy_inlay;
    }
}
