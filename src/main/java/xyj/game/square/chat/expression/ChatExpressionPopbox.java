/*
 * Popup grid for picking a chat expression, built from a UI editor layout. When a grid cell is
 * clicked, the popup reports the result to the caller's callback and then closes itself.
 */
package xyj.game.square.chat.expression;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.resource.animi.AnimiSprite;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.ScrollGrids;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class ChatExpressionPopbox extends PopBox
		implements IUIWidgetInit, IGridCreate {

	private ScrollGrids mScrollGrids;
	private ExpressionRes mRes;
	private UIEditor ue;
	private ChatExpression mChatExpression;

	public static ChatExpressionPopbox create(float x, float y, IEventCallback eventCallback) {
		ChatExpressionPopbox chatNewPlayerBox = new ChatExpressionPopbox();
		chatNewPlayerBox.init(x, y, eventCallback);
		return chatNewPlayerBox;
	}

	/**
	 * Widget key 0 gets the boxed background, and key 2 gets the scroll grid, with a row height of
	 * a quarter of the widget height. This popbox is that grid's cell factory and event listener.
	 */
	@Override
	public void UIWidgetInit(UEWidget item) {
		Rectangle rt = item.getRect();
		switch (item.key) {
		case 0:
			BoxesLable boxesLable = BoxesLable.create(mRes.imgBox06, new RectangleF(
					0, 0, rt.w, rt.h));
			item.layer.addChild(boxesLable);
			break;
		case 2:
			mScrollGrids = ScrollGrids.create(0, 4, SizeF.create(rt.w + 7, rt.h), rt.h / 4, this);
		    mScrollGrids.setIEventCallback(this);
		    mScrollGrids.setPositionX(-5f);
			item.layer.addChild(mScrollGrids);
			break;
		}
	}

	@Override
	public Node createGrid(int gridIndex, int gridWidth, int gridHeight) {
		Button btn = null;
		if (gridIndex < mChatExpression.count) {
			btn = Button.create(gridIndex);
			btn.setContentSize(gridWidth, gridHeight);
			AnimiSprite animi = AnimiSprite.create(mChatExpression.datas.get(gridIndex).exp);
			// The animation is started here with a duration of 2, so it plays while the popup is
			// open.
			animi.start();
			animi.setPosition(gridWidth / 2, gridHeight / 2);
			animi.setDuration(2);
			btn.addChild(animi);
		}
		return btn;
	}

	@Override
	public void eventCallback(EventResult result, Object attachment) {
		super.eventCallback(result, attachment);
		// Only event 0 from the scroll grid with a non-negative index is forwarded. The caller
		// receives this popbox as the attachment, and the box then closes.
		if (result.event == 0 
				&& attachment != ue && attachment == mScrollGrids
				&& result.value > -1) {
			if (eventCallback != null) {
				eventCallback.eventCallback(result, this);
			}
			closeBox();
		}
	}

	protected void init(float x, float y, IEventCallback eventCallback) {
		super.init();
		this.eventCallback = eventCallback;
		// mRes must exist before UIEditor.create, because UIWidgetInit reads mRes.imgBox06.
		mRes = new ExpressionRes(loaderManager);
		mChatExpression = ChatExpression.getInstance();
		setPosition(x, y);
		ue = UIEditor.create(mRes.ueImage, this);
		addChild(ue);
		setContentSize(ue.getSize());
		setCanCloseOutBounds(true);
		setContentSize(ue.getSize());
		setPosition(815f, 214f);
		// mScrollGrids is assigned in UIWidgetInit for key 2, so this line needs the layout to
		// contain that widget.
		mScrollGrids.resumeItems(mChatExpression.count);
	}

}
