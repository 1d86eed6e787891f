/*
 * Shows the user agreement as a popup that scrolls its text. create_2 wraps the view in a
 * LoadActivity: load() builds it and runs init, and loading() is then called repeatedly. Each
 * loading() call builds one more line label and reports loadCount divided by the number of lines.
 * init builds the layout with this object as widget initializer. Widget 5 splits the agreement
 * text into lines and creates the ListView, which later asks listItem for those labels. onEnter
 * tells the list how many lines there are.
 */
package xyj.welcome.login;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * Acts both as widget initializer for its own layout and as item source for the agreement
 * ListView.
 */
public class AgreementView extends PopBox implements IUIWidgetInit,IListItem{

	private AgreementRes res;
	private UIEditor ue;
	private ListView mListView;
	private Styles mStyle;
	private TextLable[] lables;
	/**
	 * Number of line labels built so far; it ranges from 0 to mStyle.getLineCount().
	 */
	private int loadCount;
	
	public static Layer create() {
		return create_2();
	}
	
	public static Activity create_2() {
		return LoadActivity.create(new ILoading(){
			AgreementView av = null;
			@Override
			public Activity load() {
				av = new AgreementView();
				av.init();
				return av;
			}
			@Override
			public float loading() {
				av.load();
				return av.getLoadProgress();
			}});
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		Node widgetLayer = widget.layer;
		switch (widget.key) {
		case 0:
			widgetLayer.addChild(BoxesLable.create(res.imgBox04, new RectangleF(0, 0, rect.w, rect.h)));
			break;
		case 1:
			widgetLayer.addChild(BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h)));
			break;
		case 5:
			BoxesLable lable = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widgetLayer.addChild(lable);
			
			
			mStyle = Styles.parse(Strings.getString(R.string.login_agreement), GFont.create(27, 0), rect.w - 50);
			lables = new TextLable[mStyle.getLineCount()];
			
			mListView = ListView.create(SizeF.create(rect.w-50, rect.h -20),
					0,this, this);
			mListView.setPosition(10,10);
			widgetLayer.addChild(mListView);
			
			break;
		case 6:
			widgetLayer.addChild(BarLable.create(res.imgBar01, rect.w));
			break;
		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object arg) {
		// Only click events (event 0) from the layout are handled; value 2 closes the popup.
		if (result.event==0) {
			if (arg==ue) {
				switch (result.value) {
				case 2:
					back();
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public float getLoadProgress() {
		// For example, after 3 of 12 lines the progress is 0.25, and it reaches 1 once load has
		// built every line.
		return loadCount*1f/mStyle.getLineCount();
	}

	@Override
	protected void init() {
		super.init();
		res = new AgreementRes(loaderManager);
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
	}

	@Override
	public Node listItem(int listIndex) {
		// The ListView takes labels by index; load has filled every index up to loadCount.
		return lables[listIndex];
	}
	
	public void load() {
		// Does nothing once every line has a label, so extra loading() calls after 100% are
		// harmless.
		if (loadCount < mStyle.getLineCount()) {
			lables[loadCount] = TextLable.create(mStyle.getPartText(loadCount),
					GFont.create(27, 0xF1E199));
			lables[loadCount].setAnchor(10);
			loadCount++;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Gives the list the full line count so it requests every label through listItem.
		mListView.resumeItems(mStyle.getLineCount());
	}

	@Override
	public void update(float dt) {
		super.update(dt);
	}
}
