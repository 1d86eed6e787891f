/*
 * Loads the rank screen's shared images: the screen layout pack "ui/stage_view" and two framed box
 * images that RankView stretches over its widgets 0 and 2.
 */
package xyj.game.role.rank;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class RankRes extends CommonRes {
    
    public UEImagePacker ueRes;
    
    public Image imgBox01;
    
    public Image imgBox02;
    
    public RankRes( GLImageLoaderManager loaderManager ) {
        super( loaderManager );
        ueRes = UEImagePacker.create( loaderManager, "ui/stage_view" );
        imgBox01 = Boxes.createBoxesImage( loaderManager, "game_bg_01.png" );
        imgBox02 = Boxes.createBoxesImage( loaderManager, "game_bg_02.png" );
    }
}
