/*
 * Shows one wedding party invitation in the shared bottom box. It has a bracketed countdown, the
 * invitation text and refuse/accept buttons. The buttons forward to the message object. Each
 * frame, update() copies the message's countdown into the label. It removes the item once the
 * message is answered, whether by a button, by timeout or by handleAll after another invitation is
 * accepted.
 */
package xyj.game.square.match.invite;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.game.commonui.bottombox.BottomBoxItem;
import xyj.game.role.invite.InviteRes;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class InviteWeddingPartyMsgItem extends BottomBoxItem implements
		IUIWidgetInit {
	private InviteWeddingpartyMessage msg;

	private UIEditor ue;

	private MultiTextLable mlMessage;

	private TextLable countdownTextLable;

	private int currentCountdown;

	public static InviteWeddingPartyMsgItem create(
			InviteWeddingpartyMessage msg) {
		InviteWeddingPartyMsgItem item = new InviteWeddingPartyMsgItem();
		item.init(msg);
		return item;
	}

	protected void init(InviteWeddingpartyMessage msg) {
		super.init();
		this.msg = msg;
		ue = UIEditor.create(InviteRes.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		// The item's size comes from the editor layout, and the message text width is derived from
		// it (width minus 35).
		setContentSize(ue.getSize());

		countdownTextLable = TextLable.create("", GFont.create(25, 0xffffff));
		countdownTextLable.setAnchor(10);
		countdownTextLable.setPosition(27, 20);
		countdownTextLable.setBold(true);
		addChild(countdownTextLable);

		mlMessage = MultiTextLable.create(msg.inviteMsgVo.message, 1,
				(int) this.size.width - 35, GFont.create(25, 0xfff990));
		mlMessage.setPosition(24, 70);
		addChild(mlMessage);

		// A new message starts at 15, so the label first shows "[15]".
		currentCountdown = msg.countDown;

		setCountdown();
	}

	private void setCountdown() {
		// The message's countdown ends at -1 after the timeout refusal, so clamping makes the
		// label read "[0]" rather than "[-1]".
		if (currentCountdown < 0)
			currentCountdown = 0;
		countdownTextLable.setText("[" + currentCountdown + "]");
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		Node layer = widget.layer;
		switch (widget.key) {
		// Key 1 gets a box background sized to its rect; key 4 is hidden.
		case 1:
			BoxesLable boxlabel = BoxesLable.create(InviteRes.imgBox07,
					new RectangleF(0, 0, rect.w, rect.h));
			layer.addChild(boxlabel);
			break;
		case 4:
			layer.setVisible(false);
			break;
		default:
			break;
		}
	}

	public void refuseInvite() {
		msg.refuseInvite(false);
	}

	public void acceptInvite() {
		msg.acceptInvite();
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (result.event == 0) {
			if (source == ue) {
				// Buttons 0 and 2 both refuse without the timeout code; button 3 accepts.
				if (result.value == 0) {
					refuseInvite();
				} else if (result.value == 2) {
					refuseInvite();
				} else if (result.value == 3) {
					acceptInvite();
				}
			}
		}
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		return true;
	}

	@Override
	public boolean popOver() {
		return msg.handle;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (msg.handle) {
			removeItem();
			removeSelf();
		}
		// The label is rewritten only when the message's countdown has moved, not on every frame.
		if (currentCountdown != msg.countDown) {
			currentCountdown = msg.countDown;
			setCountdown();
			boolean b = msg.inviteMsgVo.isMySelf;
		}
	}
}
