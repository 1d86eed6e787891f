/*
 * Loading step that creates the welcome controller: load() obtains the WelcomeController
 * singleton, loading() reports that controller's progress, and change() hands it to GameController
 * for display. loading() relies on load() having run first, since it reads the field that load()
 * sets.
 */
package xyj.welcome;

import com.qq.engine.scene.Layer;

import xyj.game.GameController;
import xyj.window.Activity;
import xyj.window.Controller;
import xyj.window.ILoading;
import xyj.window.LoadActivity;

public class WelcomeLoaderActivity extends LoadActivity implements ILoading {
	private Controller welController;

	public static Layer create() {
		return createActivity();
	}
	
	public static WelcomeLoaderActivity createActivity() {
		WelcomeLoaderActivity sceneChecker = new WelcomeLoaderActivity();
		sceneChecker.init();
		return sceneChecker;
	}

	@Override
	public void change() {
		GameController.getInstance().showController(WelcomeController.getInstance());
	}

	@Override
	protected void init() {
		super.init(this);
	}

	@Override
	public Activity load() {
		welController = WelcomeController.getInstance();
		return null;
	}

	@Override
	public float loading() {
		return welController.getLoaderProgress();
	}
}
