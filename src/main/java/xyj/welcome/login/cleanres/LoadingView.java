/*
 * A loading-screen activity built from the "ui/unzip" layout: UIEditor hands each widget to
 * UIWidgetInit, which keeps the bar sprite (key 2), adds the text animation and percent label (key
 * 6), and adds the ball animation (key 7). setPercent maps a 0 to 1 fraction, after clacPer, onto
 * the bar fill, ball position and label. Subclasses override clacPer, update and loadingOk;
 * loadingOk replaces this screen with VersionCheck's next activity.
 */
package xyj.welcome.login.cleanres;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.welcome.WelcomeController;
import xyj.welcome.login.VersionCheck;
import xyj.window.Activity;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class LoadingView extends Activity implements IEventCallback,
		IUIWidgetInit {

	public static Layer create() {
		return createView();
	}

	public static LoadingView createView() {
		LoadingView view = new LoadingView();
		view.init();
		return view;
	}

	private UIEditor uiEditor;
	protected Sprite loadBar;
	protected float curPer;
	protected int maxLength;
	protected Node loadBall;
	protected TextLable perText;

	protected float clacPer(float per) {
		return per;
	}

	@Override
	public void back() {
	}

	/**
	 * Reports 0.2 until both animations have their images, so callers waiting for 1.0 keep
	 * waiting.
	 */
	@Override
	public float getLoadProgress() {
		if (this.animiLoadBall.getAnimiInfo().imgLoadOk()
				&& this.animiLoadText.getAnimiInfo().imgLoadOk()) {
			return super.getLoadProgress();
		} else {
			return 0.2f;
		}
	}

	@Override
	protected void init() {
		super.init();
		uiEditor = UIEditor.create(this.loaderManager, "ui/unzip", this);
		uiEditor.setEventCallback(this);
		this.addChild(uiEditor);
		// loadBar must already be set by UIWidgetInit for key 2 here; 88 leaves 44 px at each end,
		// matching the +44 offset in setPercent.
		this.maxLength = (int) (loadBar.getWidth() - 88);
		// -1 can never equal a computed percent, so the setPercent(0) below is not skipped by the
		// change check.
		this.curPer = -1;
		this.setPercent(0);
	}

	@Override
	public void eventCallback(EventResult eventResult, Object udata) {
	}

	protected boolean over;

	protected void loadingOk() {
		WelcomeController.getInstance().replace(
				VersionCheck.getNextActivity(), false);
	}

	@Override
	public void UIWidgetInit(UEWidget object) {
		Rectangle rect = object.getRect();
		Node layer = object.layer;

		switch (object.key) {
		case 2:
			loadBar = (Sprite) object.layer;
			loadBar.setPerx(0);
			break;
		case 6:
			animiLoadText = AnimiSprite.create(AnimiInfo
					.create("animi/welcome/tx_ui_jiazaitiaodong"));
			animiLoadText.setPosition(rect.w / 2, rect.h / 2);
			animiLoadText.setDuration(2);
			animiLoadText.start();
			layer.addChild(animiLoadText);

			perText = TextLable.create("", GFont.create(25, 16777113));
			perText.setAnchor(10);
			perText.setPositionX(rect.w + 2);
			layer.addChild(perText);
			break;

		case 7:
			animiLoadBall = AnimiSprite.create(AnimiInfo
					.create("animi/welcome/tx_ui_loadingdian"));
			animiLoadBall.setPosition(rect.w / 2, rect.h / 2 + 2);
			animiLoadBall.setDuration(2);
			animiLoadBall.start();
			layer.addChild(animiLoadBall);
			loadBall = layer;
			break;
		}

	}

	protected void setPercent(float per) {
		per = this.clacPer(per);
		// Skips all widget work when the percent did not change.
		if (this.curPer != per) {
			this.curPer = per;
			// With a bar width of 488, maxLength is 400; per 0.5 gives toX 244 and a fill ratio of
			// 0.5.
			float toX = this.maxLength * per + 44;
			loadBar.setPerx(toX / loadBar.getWidth());

			// The ball sits in the bar's parent, so the bar's own x is added.
			toX += loadBar.getPositionX();
			loadBall.setVisible(true);
			loadBall.setAnchor(66);
			loadBall.setPositionX(toX);

			// Truncates, so 0.999 shows as 99%.
			this.perText.setText("(" + (int) (per * 100) + "%)");
		}
	}

	protected AnimiSprite animiLoadBall, animiLoadText;
}
