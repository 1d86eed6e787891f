/*
 * Shows the hero's stamina as a bar and a current/max label from the ui/spirit editor, and opens
 * the stamina purchase popup from one of its buttons. It registers with HeroData in init and
 * unregisters in clean, and it refreshes only when the stamina property changes.
 */
package xyj.game.square.topview.stamina;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.data.role.TProperty;
import xyj.game.GameController;
import xyj.window.Controller;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class StaminaView extends Layer implements IEventCallback,
		IHeroDelegate {
	private UIEditor ue;
	private Sprite spExp;
	private TextLable tiliLable;
	private GameController gameController;

	private float calcExpPer() {
		// Returns the fill ratio; for example, tili 50 of tiliMax 100 gives 0.5.
		return HeroData.getInstance().tili * 1.0f / HeroData.getInstance().tiliMax;
	}

	public static StaminaView create_2() {
		StaminaView t = new StaminaView();
		t.init();
		return t;
	}

	public static Layer create() {
		return create_2();
	}

	private void updateValue() {
		spExp.setPerx(calcExpPer());
		// The shown maximum is the larger of tili and tiliMax, so tili 130 over tiliMax 100 reads
		// 130/130.
		int max = HeroData.getInstance().tili > HeroData
				.getInstance().tiliMax ? HeroData
				.getInstance().tili : HeroData
				.getInstance().tiliMax;
		tiliLable.setText(HeroData.getInstance().tili + "/" + max);
	}

	@Override
	public void clean() {
		super.clean();
		HeroData.getInstance().removeDelegate(this);
	}

	@Override
	public void eventCallback(EventResult e, Object sender) {
		if (sender == ue) {
			if (e.event == 0) {
				if (e.value == 2) {
					Controller controller = gameController.getCurrentController();
					if (controller != null) {
						UEWidget ueWidget = ue.getWidget(2);
						Rectangle rect = ueWidget.getRect();
						StaminaActivity staminaActivity = StaminaActivity
								.create_2();
						// The popup opens 10 px right of widget 2's right edge, at y 10; nothing
						// opens when no controller is current.
						staminaActivity.setPosition(rect.x + rect.w + 10, 10);
						controller.show(staminaActivity);
					}
				}
			}
		}
	}

	@Override
	public void heroPropertyUpdata(int property) {
		if (property == TProperty.TILI.POS) {
			updateValue();
		}
	}

	@Override
	protected void init() {
		super.init();
		ue = UIEditor.create("ui/spirit");
		ue.setEventCallback(this);
		addChild(ue);

		// Widget 1 must be a Sprite and widget 3 a TextLable for these casts to hold.
		spExp = (Sprite) ue.getWidget(1).layer;
		tiliLable = (TextLable) ue.getWidget(3).layer;

		gameController = GameController.getInstance();
		updateValue();
		HeroData.getInstance().addDelegate(this);
	}
}
