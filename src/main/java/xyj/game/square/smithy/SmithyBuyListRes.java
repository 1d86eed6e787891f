/*
 * Loads the images for the smithy buy-list screen. The constructor eagerly creates three
 * background boxes and reads four stone-text labels and a button's up and over images from the
 * "ui/smithy_buy2" packer. The "ui/smithy_buy" packer is created only on the first
 * get_ueRes_smithy_buy call and reused after that.
 */
package xyj.game.square.smithy;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class SmithyBuyListRes extends CommonRes {
    public UEImagePacker ueRes_smithy_buy;
    public UEImagePacker res;

    public Image imgBox02;
    public Image imgBox03;
    public Image imgBox04;
    public Image[] imgSmithyBuyStoneTexts;
    public Image normalImage, selectedImage;

    public SmithyBuyListRes(GLImageLoaderManager loaderManager) {
        super(loaderManager);

        imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
        imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
        imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");

        res = UEImagePacker.create(loaderManager, "ui/smithy_buy2");
        // Indexes 0 to 3 hold smithy_buy_text_buy1 to buy4.
        imgSmithyBuyStoneTexts = new Image[4];
        imgSmithyBuyStoneTexts[0] = res
                .getImage("smithy_buy_text_buy1.png");
        imgSmithyBuyStoneTexts[1] = res
                .getImage("smithy_buy_text_buy2.png");
        imgSmithyBuyStoneTexts[2] = res
                .getImage("smithy_buy_text_buy3.png");
        imgSmithyBuyStoneTexts[3] = res
                .getImage("smithy_buy_text_buy4.png");
        // normalImage and selectedImage are the button's up and over states.
        normalImage = res.getImage(
                "smithy_buy_btn_up.png");
        selectedImage = res
                .getImage("smithy_buy_btn_over.png");
    }

    /**
     * The public field stays null until this getter first runs. Read it through the getter so the
     * packer is created once and then cached.
     */
    public UEImagePacker get_ueRes_smithy_buy() {
        if (ueRes_smithy_buy == null) {
            ueRes_smithy_buy = UEImagePacker.create(loaderManager,
                    "ui/smithy_buy");
        }
        return ueRes_smithy_buy;
    }
}
