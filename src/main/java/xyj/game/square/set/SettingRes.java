/*
 * Loads the settings screen's assets through the given loader manager: the layout package, three
 * box backgrounds and a bar image.
 */
package xyj.game.square.set;

import com.qq.engine.graphics.image.Image;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.window.uieditor.UEImagePacker;

public class SettingRes extends CommonRes
{
	public UEImagePacker ueRes;
	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBar;
	
	public SettingRes(GLImageLoaderManager loaderManager)
	{
		// The base class is constructed first with the same loader manager before the settings
		// assets are created.
		super(loaderManager);
		
		ueRes = UEImagePacker.create(loaderManager, "ui/set");
		imgBox01 = Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02 = Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBar = Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
	}
}
