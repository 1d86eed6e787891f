/*
 * Base popup for competition screens. init builds a UI editor layout and registers this class both
 * to dress each reported widget and to receive the editor's events, then calls the
 * initContentLayer and initBottomBtn hooks in that order. UIWidgetInit sets up the frame, the
 * title, contentLayer and the two bottom buttons, which subclasses then read in those hooks.
 * Clicks from the editor go to back or to bottomBtnCallback.
 */
package xyj.game.role.competition.popbox;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import xyj.common.EventResult;
import xyj.game.role.competition.CompetitionCommonRes;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class CompetitionPopBox extends PopBox implements IUIWidgetInit {

	protected UIEditor ue;
	protected Button button1;
	protected Button button2;
	
	/**
	 * Both values match the widget keys that UIWidgetInit treats as buttons, and because they are
	 * final fields initialized with constants they can serve as case labels in eventCallback.
	 */
	protected final int BOTTOM_BTN_FLAG_1 = 4;
	protected final int BOTTOM_BTN_FLAG_2 = 6;
	
	protected Node title;
	protected Node contentLayer;
	
	public static Layer create() {
		return create_2();
	}
	
	public static CompetitionPopBox create_2(){
		CompetitionPopBox layer = new CompetitionPopBox();
		layer.title = Layer.create();
		layer.init();
		return layer;
	}
	
	@Override
	public void UIWidgetInit(UEWidget uiWidget) {
		Rectangle rect = uiWidget.getRect();
		Node child = uiWidget.layer;

		switch(uiWidget.key){
		// title must be set before init, since it is placed on the title background here; create_2
		// supplies an empty Layer for it.
		case 0:{
			BoxesLable boxesLable = BoxesLable.create(CompetitionCommonRes.imgBox04,
					new RectangleF(0, 0, rect.w, rect.h));
			child.addChild(boxesLable);   
			
			Sprite titleBg = Sprite.create(CompetitionCommonRes.imgTitleBg);

			titleBg.setPosition(rect.w / 2, titleBg.getHeight() / 2.0F + 3.0F);
			title.setPosition(titleBg.getWidth() / 2.0F, titleBg.getHeight() / 2.0F);
			titleBg.addChild(title);
			child.addChild(titleBg);
		}
			break;
		case 1:
			child.addChild(BoxesLable.create(CompetitionCommonRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h)));

			break;
		case 2:
			child.addChild(BoxesLable.create(CompetitionCommonRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h)));
			this.contentLayer = Layer.create();
			this.contentLayer.setContentSize(rect.w, rect.h);
			child.addChild(this.contentLayer);
			break;
		case 4:
			button1 = (Button) child;
			break;
		case 5:
			child.addChild(BarLable.create(CompetitionCommonRes.imgBoxBar01, rect.w));
			break;
		case 6:
			button2 = (Button) child;
			// The second button starts hidden, so only button1 shows unless a subclass makes it
			// visible.
			button2.setVisible(false);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult er, Object sender) {
		super.eventCallback(er, sender);

		// event 0 is a click; value 3 is the close button
		if (er.event == 0 && er.value > -1 && sender == ue) {
			switch (er.value) {
			case 3:
				back();
				break;
			case BOTTOM_BTN_FLAG_1:
			case BOTTOM_BTN_FLAG_2:
				this.bottomBtnCallback(er.value);
				break;
			}
		}
	}

	@Override
	protected void init() {
		super.init();

		ue = UIEditor.create(CompetitionCommonRes.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		
		this.initContentLayer();
		
		this.initBottomBtn();
	}
	
	protected void initContentLayer() { }
	
	protected void bottomBtnCallback(int btn) { }
	
	protected void initBottomBtn() {}
}
