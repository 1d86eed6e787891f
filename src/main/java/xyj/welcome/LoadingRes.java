/*
 * Holds the loading screen's image resources as a singleton: load() creates the instance, and
 * getInstance() returns null until it has run. The constructor renders a fixed text into a texture
 * image through its own image loader manager.
 */
package xyj.welcome;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.text.TextLoader;
import com.qq.engine.graphics.text.TextTextureData;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.ImagesUtil;

/**
 * 加载界面资源
 * 
 */
public class LoadingRes extends CommonRes {
	
	/** 疯狂加载中... */
	public Image imgText;

	/**单实例*/
	private static LoadingRes instance;
	
	public static LoadingRes getInstance(){
		return instance;
	}
	public static void load(){
		instance = new LoadingRes();
	}

	private LoadingRes() {
		super(new GLImageLoaderManager());
		
		TextTextureData textData = new TextTextureData();
		GFont font = GFont.create(27, 0xffffff);
		textData.init("\u75af\u72c2\u52a0\u8f7d\u4e2d...", font.getSize(), font.getColor(), font.isBold(), 0xffffff, (byte) 0);
		imgText = ImagesUtil.createImage(loaderManager, new TextLoader(textData));
	}
}
