/*
 * Holds the square's background image and the 15 layer packers as static fields, which
 * SquareBuilding and SquareView read after load and which clean drops.
 */
package xyj.game.square.square;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.resource.ImagesUtil;
import xyj.window.uieditor.UEImagePacker;

public class SquareRes {
	
	public static Image imgSquareBg;
	public static UEImagePacker[] imgSquareBuildings;
	
	public static void clean(){
		imgSquareBuildings = null;
		imgSquareBg = null;
	}
	
	/**
	 * Index i here is layer i in SquareBuilding, and the array is sized from
	 * SquareBuilding.BUILDING_SPEED_X, so every slot up to that length must be filled.
	 */
	public static void load(GLImageLoaderManager loader){
		imgSquareBg = ImagesUtil.createImage(loader, "images/square/town_bg.jpg"); //山脉背景
		imgSquareBuildings = new UEImagePacker[SquareBuilding.BUILDING_SPEED_X.length];

		imgSquareBuildings[0] = UEImagePacker.create(loader, "ui/town1_layer1");
		imgSquareBuildings[1] = UEImagePacker.create(loader, "ui/town1_layer2");
		imgSquareBuildings[2] = UEImagePacker.create(loader, "ui/town_layer2");
		imgSquareBuildings[3] = UEImagePacker.create(loader, "ui/town1_layer3");
		imgSquareBuildings[4] = UEImagePacker.create(loader, "ui/town_layer3");
		imgSquareBuildings[5] = UEImagePacker.create(loader, "ui/town1_layer4");
		imgSquareBuildings[6] = UEImagePacker.create(loader, "ui/town_layer4");
		// Each cloud image is loaded twice (7/8, 9/10, 11/12, 13/14), so each layer has its own
		// packer and each pair can be placed side by side in SquareBuilding.createUe.
		imgSquareBuildings[7] = UEImagePacker.create(loader, "ui/cloud_bottom1");//云朵2张
		imgSquareBuildings[8] = UEImagePacker.create(loader, "ui/cloud_bottom1");
		imgSquareBuildings[9] = UEImagePacker.create(loader, "ui/cloud_mid2");
		imgSquareBuildings[10] = UEImagePacker.create(loader, "ui/cloud_mid2");
		imgSquareBuildings[11] = UEImagePacker.create(loader, "ui/cloud_mid3");
		imgSquareBuildings[12] = UEImagePacker.create(loader, "ui/cloud_mid3");
		imgSquareBuildings[13] = UEImagePacker.create(loader, "ui/cloud_mid4");
		imgSquareBuildings[14] = UEImagePacker.create(loader, "ui/cloud_mid4");
	}
	
}
