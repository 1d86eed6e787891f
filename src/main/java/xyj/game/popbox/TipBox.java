/*
 * A popup box whose button layout comes from a BoxSkin. init stores the skin and sets the anchor.
 * initFlag picks which tip buttons appear and where. initWithBoxSkin then puts the skin's close
 * button and up to two bottom buttons into one ButtonLayer, grows the content height to fit them,
 * adds the skin background behind everything and centres the box on screen. Presses come back from
 * that layer through eventCallback. doCallback then either closes the box or passes the pressed
 * flag to this box's own listener as event 0.
 */
package xyj.game.popbox;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;
import com.qq.engine.view.Screen;

import xyj.common.EventResult;
import xyj.game.popbox.skin.BoxSkin;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.popbox.PopBox;

public class TipBox extends PopBox {
	protected BoxSkin boxSkin;
	protected ButtonLayer btnLayer;

	/**
	 * BoxSkin POSITION_* codes chosen by initFlag and read by initWithBoxSkin to place the left
	 * and right buttons.
	 */
	protected byte leftPosition;
	protected byte rightPosition;
	/**
	 * -1 means no button on that side; any other value is a tip flag handed to
	 * BoxSkin.getTipButton.
	 */
	protected byte leftTipFlag = -1;
	protected byte rightTipFlag = -1;

	protected TipBox() {
	}

	protected void callback(EventResult result) {
		if (eventCallback != null) {
			eventCallback.eventCallback(result, this);
		}
	}

	protected void doCallback(int result) {
		// -1 is treated as no button chosen and ignored.
		if (result != -1) {
			// tip flag 1 is the close button
			if (result == 1) {
				closeBox();
			} else {
				callback(new EventResult(0, result));
			}
		}
	}

	public void eventCallback(EventResult result, Object obj) {
		super.eventCallback(result, obj);
		if (result.event == 0) {
			// Only events raised by this box's own button layer are acted on; anything else is
			// left to the superclass.
			if (obj == btnLayer) {
				doCallback(result.value);
			}
		}
	}

	protected void init(BoxSkin boxSkin) {
		super.init();
		this.setAnchor(96);
		this.boxSkin = boxSkin;
		setNoShadow(false);
	}

	protected void initFlag(byte leftTipFlag, byte rigthTipFlag) {
		this.leftTipFlag = leftTipFlag;
		this.rightTipFlag = rigthTipFlag;
		// With both flags set the buttons sit at the quarter points of the bottom edge; with only
		// the left flag set, that button is centred.
		if (this.leftTipFlag != -1 && this.rightTipFlag != -1) {
			leftPosition = BoxSkin.POSITION_LEFT_BOTTOM;
			rightPosition = BoxSkin.POSITION_RIGHT_BOTTOM;
		} else if (this.leftTipFlag != -1) {
			leftPosition = BoxSkin.POSITION_CENTER_BOTTOM;
		} else if (rightPosition != -1) {
			rightPosition = BoxSkin.POSITION_CENTER_BOTTOM;
		}
	}

	protected void initLocation() {
		setPosition(Screen.HALF_SW, Screen.HALF_SH);
		backgroundLable.setAnchor(96);
		backgroundLable
				.setPosition(this.size.width / 2, this.size.height / 2);
	}

	public void initWithBoxSkin(BoxSkin boxSkin) {
		this.boxSkin = boxSkin;

		// The layer is created once and reused; removeAll drops buttons from an earlier call so
		// repeated calls do not stack them.
		if (btnLayer == null) {
			btnLayer = ButtonLayer.create(this);
			addChild(btnLayer);
		}
		btnLayer.removeAll();

		float mheight = 0f;
		float width = getSize().width;
		float height = getSize().height;
		// The skin is sized to the bare box first so the close button's top-right position is
		// computed from the real width.
		this.boxSkin.setSize(SizeF.create(width, height + mheight));
		Button btnClose = boxSkin.getTipButton(1);
		if (btnClose != null) {
			PointF closePoint = boxSkin
					.getPosition(BoxSkin.POSITION_TOP_RIGHT);
			int closeAnchor = boxSkin
					.getAnchorByPosition(BoxSkin.POSITION_TOP_RIGHT);
			btnClose.setPosition(closePoint.x, closePoint.y);
			btnClose.setAnchor(closeAnchor);
			btnLayer.addButton(btnClose);
		}
		if (leftTipFlag == -1 && rightTipFlag == -1) {
			// Even with no bottom buttons the box gains a bottom margin, e.g. bottomOff 10 gives
			// 15 extra height.
			mheight = boxSkin.bottomOff + 5;
			boxSkin.setSize(SizeF.create(width, height + mheight));
		}

		if (leftTipFlag != -1) {
			Button btnLeft = boxSkin.getTipButton(leftTipFlag);
			if (btnLeft != null) {
				// The skin is resized before getPosition so the button's bottom anchor lands
				// inside the grown area. For example, a button 40 high with bottomOff 10 gives
				// mheight 55, so y = height + 55 - 10. When both buttons exist, the right one
				// recomputes mheight and its value is kept.
				mheight = btnLeft.getSize().height + boxSkin.bottomOff + 5;
				boxSkin.setSize(SizeF.create(width, height + mheight));
				PointF leftPoint = boxSkin.getPosition(leftPosition);
				int leftAnchor = boxSkin.getAnchorByPosition(leftPosition);
				btnLeft.setPosition(leftPoint.x, leftPoint.y);
				btnLeft.setAnchor(leftAnchor);
				btnLayer.addButton(btnLeft);
			}
		}

		if (rightTipFlag != -1) {
			Button btnRight = boxSkin.getTipButton(rightTipFlag);
			if (btnRight != null) {
				mheight = btnRight.getSize().height + boxSkin.bottomOff + 5;
				boxSkin.setSize(SizeF.create(width, height + mheight));
				PointF rightPoint = boxSkin.getPosition(rightPosition);
				int rightAnchor = boxSkin.getAnchorByPosition(rightPosition);
				btnRight.setPosition(rightPoint.x, rightPoint.y);
				btnRight.setAnchor(rightAnchor);
				btnLayer.addButton(btnRight);
			}
		}

		if (leftTipFlag != -1 && rightTipFlag != -1) {
			// Only the content width is widened here; the skin keeps the narrower width used to
			// place the buttons.
			width += boxSkin.bottomOff;
		}
		setContentSize(width, height + mheight);
		Node node = boxSkin.getBackground();
		if (node != null) {
			// Drawn at z-order -100 so it sits behind the button layer.
			addChild(node, -100);
		}
		// Runs after setContentSize so the background is centred on the final size.
		initLocation();
	}

}
