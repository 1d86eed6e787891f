/*
 * Loads the assets for the duplicate-selection box: the UI editor layout, two box backgrounds, and
 * the normal and pressed images of the land buttons.
 */
package xyj.game.room.duplicate.popbox;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

/**
 * 副本选择界面资源加载
 *
 * 
 */
public class DupSelectRes extends CommonRes {

    public UEImagePacker ueRes;
    public Image imgBox02, imgBox04;
    private ImagePacker imgDupSelectBtns;
    public Image imgBtn1, imgBtn2;

    public DupSelectRes(GLImageLoaderManager manager) {
        super(manager);
        this.ueRes = UEImagePacker.create(manager, "ui/createcopy");
        this.imgBox02 = Boxes.createBoxesImage(manager, "game_bg_02.png");
        this.imgBox04 = Boxes.createBoxesImage(manager, "game_bg_04.png");

        // The packer is kept only to pull out the two button images; the land list uses imgBtn1
        // and imgBtn2 as its normal and pressed states.
        imgDupSelectBtns=ImagesUtil.createImagePacker(manager,"images/battle/create_copy_btn");
        imgBtn1=imgDupSelectBtns.getImage("create_copy_btn__01.png");
        imgBtn2=imgDupSelectBtns.getImage("create_copy_btn__02.png");
    }
}
