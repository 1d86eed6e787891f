package xyj.window;

import com.qq.engine.action.Action;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.scene.TextLable;

import xyj.welcome.LoadingRes;
import xyj.window.control.lable.MaskLable;

/**
 * LoadActivity 替换当前activity 由ILoading设置实现功能
 */
public class LoadActivity extends Activity {

	protected MaskLable bg;
	protected Activity loadActivity;
	protected int loadStep;
	protected ILoading loading;
	protected LoadingRes res;
	protected WaitingShowLayer showLayer;
	protected TextLable textLable;

	public static LoadActivity create(ILoading loading) {
		LoadActivity active = new LoadActivity();
		active.init(loading);
		return active;
	}

	public void addToController(Controller controller) {
		controller.addChild(this);
	}

	/**
	 * Empty, so the back key cannot leave the loading screen.
	 */
	public void back() {// 不切换回退
	}

	/**
	 * Takes the controller and the loaded activity before destroy(), because destroy nulls
	 * controller. loadActivity is nulled so clean() does not clean the activity being handed on.
	 * The replace-or-show choice and the transition flag come from how this loader was queued; a
	 * loader that was the root leaves no screen to replace, so the loaded one is shown as root.
	 */
	public void change() {// 场景切换
		Activity tmp = loadActivity;
		loadActivity = null;
		Controller tmpContorller = controller;
		destroy();
		if (isReplacing && tmpContorller.getCurrent() != null) {
			tmpContorller.replace(tmp, showTransitions);
		} else {
			tmpContorller.show(tmp, showTransitions);
		}
	}

	public void clean() {
		super.clean();
		if (loadActivity != null) {
			loadActivity.clean();
		}
	}

	public Activity getLoadActivity() {
		return loadActivity;
	}

	protected void init(ILoading loading) {
		super.init();
		// Even when queued with replace, the controller pushes this screen with setNext, so the
		// screen it covers stays in the chain until change() applies the real replace.
		enableReplace = false;// 不需要动态决定是否替换
		this.loading = loading;
		loadStep = 0;
		isLoadingActivity = true;
		setZOrder(10200);
		res = LoadingRes.getInstance();
	}

	public void onEnter() {
		super.onEnter();
		showLayer = WaitingShowLayer.create_2();
		addChild(showLayer);
	}

	public void setLoadActivity(Activity loadActivity) {
		this.loadActivity = loadActivity;
	}

	public Action transitionsShow(float t) {
		return CallbackAction.create(this, "onResume");
	}

	/**
	 * Step 0 calls load() once, step 1 polls loading() until it reaches 1, step 2 switches once,
	 * and step 3 and later do nothing.
	 */
	public void update(float dt) {
		super.update(dt);
		if (loadStep == 0) {
			loadStep++;
			loadActivity = loading.load();
		} else if (loadStep == 1) {
			if (loading.loading() >= 1) {
				loadStep++;// change loading
			}
		} else if (loadStep == 2) {
			loadStep++;
			// 界面切换逻辑
			change();
		}

	}

}
