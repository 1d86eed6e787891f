/*
 * Loads, through the given loader manager, the images HuoliView draws from: three box backgrounds
 * from named files and a packed UI set under ui/huoli. The public fields are filled once in the
 * constructor, and recycle adds nothing to the parent's.
 */
package xyj.game.room.trustee;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class TrusteeRes extends CommonRes {

    public Image imgBox04;
    public Image imgBox02;
    public Image imgBox05;
    public UEImagePacker ueRes;
    public Image imgColockBg;
    public Image imgColock;
    public Image imgTitleTuoguan;
    public Image imgTitleHuoli;

    public TrusteeRes(GLImageLoaderManager loaderManager) {
        super(loaderManager);
        imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
        imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
        imgBox05 = Boxes.createBoxesImage(loaderManager, "game_bg_05.png");
        ueRes = UEImagePacker.create(loaderManager, "ui/huoli");
        // These four images come from the ueRes pack, so ueRes must be created before them.
        imgColockBg = ueRes.getImage("battle_icon_cooldown.png");
        imgColock = ueRes.getImage("battle_icon_tiem.png");
        imgTitleTuoguan = ueRes.getImage("tuoguan_title2.png");
        imgTitleHuoli = ueRes.getImage("huoli_title2.png");
    }

    @Override
    public void recycle() {
        super.recycle();

    }

}
