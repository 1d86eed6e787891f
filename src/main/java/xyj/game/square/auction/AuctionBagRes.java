/*
 * Loads the auction bag pop-up's two box background images and its UI layout pack through the
 * given loader manager, after the common resources are set up.
 */
package xyj.game.square.auction;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class AuctionBagRes extends CommonRes {


	public Image imgBox04;
	public Image imgBox02;

	public UEImagePacker ueRes_auction_bag;

	
	
	public AuctionBagRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		imgBox04 = Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");

		ueRes_auction_bag = UEImagePacker.create(loaderManager,
				"ui/auction_bag");
	}
	
}
