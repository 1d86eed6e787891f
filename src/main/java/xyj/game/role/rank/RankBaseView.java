/*
 * Base for rank sub-views. It creates its own image loader manager, fetches the role network
 * handler on construction, gives empty event and widget callbacks for subclasses to override, and
 * recycles the loader on clean.
 */
package xyj.game.role.rank;

import com.qq.engine.scene.Layer;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RankBaseView extends Layer implements IEventCallback,
		IUIWidgetInit {

	protected UIEditor ue;
	protected GLImageLoaderManager loaderManager = new GLImageLoaderManager();
	protected RoleHandler roleHandler;

	public RankBaseView() {
		super();
		roleHandler = HandlerManage.getRoleHandler();
	}

	@Override
	public void eventCallback(EventResult result, Object source) {

	}

	@Override
	public void UIWidgetInit(UEWidget widget) {

	}

	@Override
	public void clean() {
		super.clean();
		// Setting loaderManager to null after recycling makes any later clean call skip the
		// recycle.
		if (loaderManager != null) {
			loaderManager.recycle();
			loaderManager = null;
		}
	}
}
