/*
 * Shows a centred loading label while the async resource loader works, updates the pending count
 * every frame, and asks the driver to close the reloading scene once the loader is empty.
 */
package xyj;

import com.qq.engine.GameDriver;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Scene;
import com.qq.engine.scene.TextLable;

import loader.glloader.GLAsyncResourceLoaderHelper;

public class GameReloadScene extends Scene {
	private TextLable loadText;
	/**
	 * Set at the first empty check, so closeReloadingScene is requested only once even though
	 * update keeps running.
	 */
	private boolean pop;
	
	public static GameReloadScene createScene() {
		GameReloadScene scene = new GameReloadScene();
		scene.init();
		return scene;
	}
	
	public static Scene create() {
		return createScene();
	}
	
	@Override
	protected void init() {
		super.init(); 
		loadText = TextLable.create("疯狂加载中...",
				GFont.create(27, 0xFFFFFF));
		loadText.setPosition(size.width / 2f, size.height / 2f);
		// 关闭异步加载
		loadText.setAsyn(false);
		addChild(loadText); 
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		int count = GLAsyncResourceLoaderHelper.getInstance().getLoaderResCount();
		loadText.setText("疯狂加载中...("+count+")");
		// 资源加载完成后关闭重载场景
		if (GLAsyncResourceLoaderHelper.getInstance().isEmpty()) {
			if (!pop) {
				pop = true;
				GameDriver.getInstance().closeReloadingScene();
			}
		}
	}
}
