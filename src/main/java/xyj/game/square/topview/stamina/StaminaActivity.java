/*
 * Shows a popup offering to buy stamina for gold. init loads StaminaRes, builds the ui/spirit_buy
 * editor with this class as its widget initializer, then fills in the message. UIWidgetInit
 * prepares widgets by key, and eventCallback closes the box and, for the confirm value, sends the
 * purchase request.
 */
package xyj.game.square.topview.stamina;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.role.HeroData;
import xyj.game.commonui.res.CommonStrings;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class StaminaActivity extends PopBox implements IUIWidgetInit {
	private UIEditor ue;
	private MultiTextLable mtLable;
	private StaminaRes res;
	private int color1;
	private int color2;

	public static StaminaActivity create_2() {
		StaminaActivity t = new StaminaActivity();
		t.init();
		return t;
	}

	public static Layer create() {
		return create_2();
	}

	@Override
	public void UIWidgetInit(UEWidget widet) {
		Rectangle rect = widet.getRect();
		switch (widet.key) {
		case 0: {
			// Key 0 gets the box image stretched to the widget's own width and height.
			BoxesLable boxLable = BoxesLable.create(res.imgBox07, new RectangleF(0, 0, rect.w, rect.h));
			widet.layer.addChild(boxLable);
		}
			break;
		case 10:
			// Key 10's label is blanked and hosts a multi-line label that copies its color and
			// font size.
			TextLable textLable = (TextLable) widet.layer;
			textLable.setText("");
			mtLable = MultiTextLable.create("", 1000);
			mtLable.setTextColor(textLable.getFont().getColor());
			int size = ((TextLable) widet.layer).getFont().getSize();
			mtLable.setTextSize(size);
			widet.layer.addChild(mtLable);
			break;
		case 11:
			// Keys 11 and 12 are hidden and only supply the colors for the price and the amount.
			color1 = ((TextLable) widet.layer).getFont().getColor();
			widet.layer.setVisible(false);
			break;
		case 12:
			color2 = ((TextLable) widet.layer).getFont().getColor();
			widet.layer.setVisible(false);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult e, Object sender) {
		super.eventCallback(e, sender);
		if (sender == ue) {
			if (e.value == 2) {
				closeBox();
			} else if (e.value == 1) {
				closeBox();
				// Value 1 closes the box before requesting the purchase; value 2 only closes it.
				HandlerManage.getItemHandler().reqTiliBuy();
			}
		}
	}

	@Override
	protected void init() {
		super.init();
		// res must exist before the editor is created, since the key 0 setup reads res.imgBox07.
		res = new StaminaRes(loaderManager);

		ue = UIEditor.create(loaderManager, "ui/spirit_buy", this);
		ue.setEventCallback(this);
		addChild(ue);

		setContentSize(ue.getSize());

		// Relies on UIWidgetInit having set color1, color2 and mtLable; the price and amount
		// appear in those colors with the gold and stamina words appended.
		String str = Strings.format(R.string.square_tip34,
				Styles.getColorString(color1, HeroData.getInstance().tiliBuyPrice + CommonStrings.jinbiText),
				Styles.getColorString(color2, HeroData.getInstance().tiliBuyValue + CommonStrings.tiliText));
		mtLable.setText(str);
	}

}
