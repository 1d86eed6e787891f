/*
 * Shows the knockout competition screen. create_2 wraps construction in LoadActivity: load()
 * builds the view and runs init, and loading() reports progress from that same instance. init
 * creates the resources, a list view, and a centred UI-editor layout that takes this view as both
 * widget initializer and event callback. UIWidgetInit puts box backgrounds into widgets by key.
 * eventCallback handles the editor's buttons.
 */
package xyj.game.role.competition;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class CompetitionKnockoutView extends Activity implements IEventCallback, IListItem, IUIWidgetInit {
	private UIEditor ue;
	private CompetitionKnockoutRes res;
	@SuppressWarnings("unused")
	private ListView listView;

	/**
	 * Returns the same activity as create_2, typed as Layer.
	 */
	public static Layer create() {
		return create_2();
	}

	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {
			// Set by load(); loading() reads this field.
			CompetitionKnockoutView lv = null;

			@Override
			public Activity load() {
				lv = new CompetitionKnockoutView();
				lv.init();
				return lv;
			}

			@Override
			public float loading() {

				return lv.getLoadProgress();
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		// init CompetitionKnockoutRes
		this.res = new CompetitionKnockoutRes(loaderManager);

		this.listView = ListView.create(SizeF.create(524.0f, 370.0f), 0, this, this);
		this.listView.setPosition(14, 28);
		this.listView.setBarVisible(false);
		// ue界面
		{
			ue = UIEditor.create(loaderManager, "ui/peerless_knockout", this);
			ue.setEventCallback(this);
			// Centres the layout: x = width/2 - editorWidth/2, so an 800-wide view and a 540-wide
			// layout put it at x 130.
			ue.setPosition(size.width / 2f - ue.getSize().width / 2f, size.height / 2f - ue.getSize().height / 2f);
			addChild(ue);
		}
	}

	private void initTabButton() {
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		// Keys 0, 1 and 2 get box styles 8, 9 and 10, and keys 3 and 4 reuse style 10. Any other
		// key gets no background. Each box fills the widget's rect from its origin.
		switch (widget.key) {
		case 0: {
			BoxesLable bg = res.boxes.createBox((byte) 8, 0f, 0f, rect.w, rect.h);
			widget.layer.addChild(bg);
		}
			break;
		case 1: {
			BoxesLable bg = res.boxes.createBox((byte) 9, 0f, 0f, rect.w, rect.h);
			widget.layer.addChild(bg);
		}
			break;
		case 2: {
			BoxesLable bg = res.boxes.createBox((byte) 10, 0f, 0f, rect.w, rect.h);
			widget.layer.addChild(bg);
		}
			break;
		case 3: {
			BoxesLable bg = res.boxes.createBox((byte) 10, 0f, 0f, rect.w, rect.h);
			widget.layer.addChild(bg);
		}
			break;
		case 4: {
			BoxesLable bg = res.boxes.createBox((byte) 10, 0f, 0f, rect.w, rect.h);
			widget.layer.addChild(bg);
		}
			break;
		default:
			break;
		}

	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 that comes from the editor is handled, and of its values only 14 and 15
		// act.
		if (result.event == 0) {
			if (source == ue) {
				switch (result.value) {
				case 14:// 查看排名
				{
					MessageManager.getInstance().addMessageItem(new MessageItemString("不在比赛时间范围内"));
				}
					break;
				case 15:// 关闭界面
					back();
					break;
				}
			}

		}
	}

	@Override
	public Node listItem(int index) {
		return null;
	}
}
