/*
 * Loads the wealth screen's assets through the given loader: one boxes background image and the
 * packed UI layout under "ui/wealth". recycle only defers to the shared parent resources.
 */
package xyj.game.role.wealth;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class WealthRes extends CommonRes {
    
    public UEImagePacker ueRes;
    public Image imgBox03;

    public WealthRes(GLImageLoaderManager li) {
        super(li);
        imgBox03 = Boxes.createBoxesImage(li, "game_bg_03.png");
        ueRes = UEImagePacker.create(li, "ui/wealth");
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
