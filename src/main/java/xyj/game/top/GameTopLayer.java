/*
 * A scene Layer whose factory methods run init, which sets touchEnable to true, before returning
 * the new instance.
 */
package xyj.game.top;

import com.qq.engine.scene.Layer;

public class GameTopLayer extends Layer {
	
	
	public static Layer create() {
		return createInstance();
	}
	
	public static GameTopLayer createInstance() {
		GameTopLayer instance = new GameTopLayer();
		instance.init();
		return instance;
	}
	
	protected boolean touchEnable;
	
	@Override
	protected void init() {
		super.init();
		
		this.touchEnable = true;
	}
}
