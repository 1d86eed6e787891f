/*
 * Level-up popup. create runs init, which loads resources, builds the UI editor layout, hides the
 * box and sends a level-up request. UIEditor then fills each widget slot by key through
 * UIWidgetInit. Each update does two things: it refills the list from roleHandler.levelupStrings
 * when the handler raises its flag, and it reveals the box once loading is complete. clean marks
 * the view as over so that LevelupManage can show the next queued popup.
 */
package xyj.game.role.levelup;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.role.HeroData;
import xyj.game.resource.show.RoleShow;
import xyj.game.role.show.RoleShowSelf;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.resource.Numbers;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.NumbersLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class LevelupView extends PopBox implements IUIWidgetInit, IListItem {
	private ListView mListView;
	private RoleHandler roleHandler;
	private UIEditor ue;
	private LevelupRes res;
	private HeroData hero;
	private int level;

	private NumbersLable levelLable;
	private AnimiSprite upgradeAnimiSp;
	private boolean over;
	private boolean loadOK;

	public static LevelupView create(int level) {
		LevelupView v = new LevelupView();
		v.init(level);
		return v;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch (widget.key) {
		case 0: {
			BoxesLable lable = BoxesLable.create(res.imgBox06, new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(lable);
		}
			break;
		case 1: {
			BoxesLable lable = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(lable);
		}
			break;
		case 2: {
			BoxesLable lable = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(lable);
			mListView = ListView.create(SizeF.create(r.w - 10, r.h - 20), 0, this, null);
			mListView.setPosition(3, 10);
			mListView.setHasScrollBar(false);
			widget.layer.addChild(mListView);
		}
			break;
		case 4: {
			RoleShow show = RoleShowSelf.create_2();
			show.setPosition(r.w / 2, r.h - 30);
			widget.layer.addChild(show);
		}
			break;
		case 5: {
			// 升级动画
			AnimiInfo ai = AnimiInfo.create("animi/citysquare/tx_map_jsshenji");
			AnimiSprite animiSp = AnimiSprite.create(ai);
			animiSp.setPosition(r.w / 2, r.h / 2);
			animiSp.setDuration(2);
			widget.layer.addChild(animiSp);
			upgradeAnimiSp = animiSp;
			// set upgrade level
			levelLable = Numbers.createNumberLayer(res.imgLevelNum, level, 2,
					r.w / 2 + 80, r.h / 2 + 72);
			levelLable.setAnchor(96);
			widget.layer.addChild(levelLable);
		}
			break;
		}
	}

	@Override
	public void clean() {
		// over is set before super.clean so that LevelupManage.update treats this view as
		// finished.
		over = true;
		super.clean();
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		// A UI editor event whose value is 8 closes the box; all other events are handled only by
		// PopBox.
		if (source == ue && result.value == 8) {
			closeBox();
		}

	}

	protected void init(int level) {
		// res is created before UIEditor.create because the editor is handed this view as its
		// widget initializer, and UIWidgetInit reads res.
		super.init();
		roleHandler = HandlerManage.getRoleHandler();
		res = new LevelupRes(loaderManager);
		hero = HeroData.getInstance();
		this.level = level;
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		loadOK = false;
		// The box stays hidden until update sees that loading has finished.
		this.setVisible(false);
		over = false;
		this.setZOrder(10100);
		// req
		roleHandler.reqLevelup();
	}

	public boolean isOver() {
		return over;
	}

	@Override
	public Node listItem(int index) {
		Sprite node = null;
		if ((index < roleHandler.levelupStrings.length) && (index > -1)) {
			node = Sprite.create(res.imgLevelupBg);
			node.setAnchor(10);
			float x = node.getWidth() / 2.0F;
			float y = node.getHeight() / 2.0F;
			TextLable tl = TextLable.create(roleHandler.levelupStrings[index],
					GFont.create(30, 0xFF99FF));
			tl.setPosition(x, y);
			node.addChild(tl);
		}
		return node;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setOver(boolean over) {
		this.over = over;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (roleHandler.roleLevelupEnable) {
			// The flag is cleared as it is read, so the list is rebuilt once per raised flag.
			roleHandler.roleLevelupEnable = false;
			mListView.resumeItems(roleHandler.levelupStrings.length);
		}
		// Two conditions must both hold: the loader reports progress 1, and the animation's own
		// images are loaded. Only then does the animation start and the box appear. loadOK stops
		// the check from running again.
		if ((!loadOK) && getLoadProgress() == 1) {
			if (upgradeAnimiSp.getAnimiInfo().imgLoadOk()) {
				loadOK = true;
				upgradeAnimiSp.start(false);
				setVisible(true);
			}
		}
	}
}
