/*
 * Loads the rank-level page's images: its layout pack "ui/stage_rank", the background of the
 * rank-limit panel taken from that pack, and a framed box image for the page's panels.
 */
package xyj.game.role.rank;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class RankLevelRes extends CommonRes {
    
    public UEImagePacker ueRes;
    
    public Image imgRankLimitBg;
    
    public Image imgBox03;
    
    public RankLevelRes( GLImageLoaderManager loaderManager ) {
        super( loaderManager );
        ueRes = UEImagePacker.create( loaderManager, "ui/stage_rank" );
        // Preloads box image 24 through the inherited boxes helper.
        boxes.loadBoxImage( 24 );
        imgRankLimitBg = ueRes.getImage( "stage_box_zjfw.png" );
        imgBox03 = Boxes.createBoxesImage( loaderManager, "game_bg_03.png" );
    }
}
