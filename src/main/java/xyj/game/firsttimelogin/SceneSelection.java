/*
 * Lazily created singleton that keeps the current and maximum scene index for the first-time flow.
 * It asks the room handler for the next scene until the maximum is reached.
 */
package xyj.game.firsttimelogin;

import com.qq.engine.utils.Debug;

import xyj.game.GameController;
import xyj.net.handler.HandlerManage;

/**
 * <p>
 * 游戏中的地图选择
 * <p>
 */
public class SceneSelection {
	private static SceneSelection instance;
	private short currentScene = 0;
	private short maxScene = 2;
	
	/**
	 * Constructing an instance directly also replaces the one getInstance returns.
	 */
	public SceneSelection() {
		instance = this;
	}
	
	public static SceneSelection getInstance() {
		if (instance == null) {
			instance = new SceneSelection();
		}
		return instance;
	}
	
	public short getCurrentScene() {
		return currentScene;
	}
	
	public short getMaxScene(){
		return maxScene;
	}


	// 记录当前地图, 若还有下一张地图则请求并切换界面
	public void reqNextScene(short currentScene) {
		this.currentScene = currentScene;
		Debug.d("SceneSelection.reqNextScene: currentScene = ", this.currentScene,
				", maxScene = ", this.maxScene);

		// With maxScene 2, reqNextScene(1) stores 1, requests a room for scene 2 and switches to
		// controller 4. reqNextScene(2) only stores the index and requests nothing.
		if (currentScene + 1 <= maxScene) {
			HandlerManage.getRoomHandler().reqStartRoom((short) (currentScene + 1), (byte) 1);
			GameController.getInstance().gotoController((byte) 4);
		} 
		
	}

}
