/*
 * Shows a pop-up box where the player types a redemption code and sends it to the server. init
 * loads JHMRes and builds the UIEditor layout with this box as its widget initializer, so
 * UIWidgetInit adds box backgrounds, the text input (key 5) and a message label (key 15). Button
 * events from that layout reach eventCallback: value 10 closes the box and value 11 runs award.
 * award reads the input label, so it depends on UIWidgetInit having created it for key 5.
 */
package xyj.game.square.jhm;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class JHMDuiHuanView extends PopBox implements IUIWidgetInit {

	private UIEditor ue;
	private JHMRes res;

	private EditTextLable codeInputLable;// 兑换码
	private TextLable codeMsg;

	/**
	 * Returns the box typed as a Layer; construction and init are done in create_2.
	 */
	public static Layer create() {

		return create_2();
	}

	private void award() {
		String cdklb = codeInputLable.getText();

		// Any non-empty text is sent exactly as typed, with no trimming; empty input only shows
		// the square_tip1 tip with "!" added.
		if (cdklb.length() > 0) {
			HandlerManage.getPodiumHandler().reqJHMDuiHuan(cdklb);
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings
							.getString(R.string.square_tip1) + "!"));
		}
	}

	@Override
	public void eventCallback(EventResult result, Object data) {
		super.eventCallback(result, data);

		// Only event 0 whose data is this box's own layout is handled here; the PopBox base sees
		// every event first.
		if (result.event == 0) {
			if (data == ue) {
				if (result.value == 10) {
					closeBox();
				} else if (result.value == 11) {
					award();
				}
			}
		}
	}

	/**
	 * init must follow construction because it creates res and ue, which widget setup and
	 * eventCallback rely on.
	 */
	public static JHMDuiHuanView create_2() {
		JHMDuiHuanView popBox = new JHMDuiHuanView();
		popBox.init();
		return popBox;
	}

	@Override
	protected void init() {
		super.init();

		// res is created before UIEditor.create because this box is passed as the widget
		// initializer, and UIWidgetInit reads res images.
		res = new JHMRes(loaderManager);

		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		setNoShadow(false);
		// Centres the background label in the box's size.
		backgroundLable.setPosition(size.width / 2.0F,
				size.height / 2.0F);
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch (widget.key) {
		case 0:
			widget.layer.addChild(BoxesLable.create(res.imgBox04,
					new RectangleF(0, 0, r.w, r.h)));
			break;

		case 1:
			widget.layer.addChild(BoxesLable.create(res.imgBox02,
					new RectangleF(0, 0, r.w, r.h)));
			break;

		case 2:
			widget.layer.addChild(BoxesLable.create(res.imgBox03,
					new RectangleF(0, 0, r.w, r.h)));
			break;

		case 5:

			// Centres a 35-pixel-high input in the widget and lifts it 7 pixels; a widget 79 high
			// gives y = (79 - 35) / 2 - 7 = 15, and the width leaves a 10-pixel margin on each
			// side.
			int y = (r.h - 35) / 2 - 7;
			codeInputLable = EditTextLable.create("", new Rectangle(10, y,
					r.w - 20, 35), 30, GFont.create(27, 0x00F78F3A));
			codeInputLable.setHint(Strings.getString(R.string.square_tip1),
					0x00F78F3A);// 兑换码
			codeInputLable.setInputType(32);
			widget.layer.addChild(codeInputLable);

			break;

		case 15:
			codeMsg = TextLable
					.create("", GFont.create(25, 0x00877F7F));
			codeMsg.setAnchor(72);
			codeMsg.setPosition(0, r.h / 2);
			widget.layer.addChild(codeMsg);

			break;

		default:
			break;
		}
	}
}
