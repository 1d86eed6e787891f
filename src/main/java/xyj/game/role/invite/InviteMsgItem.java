/*
 * Bottom-box card for one InviteMessage, built from the InviteRes.ueRes layout with the sender's
 * name, a bracketed countdown and the invite text. Buttons in the layout reach eventCallback,
 * which refuses or accepts through the message. update() mirrors the message's countdown and
 * removes the card once the message is answered; popOver reports the same flag.
 */
package xyj.game.role.invite;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.game.commonui.bottombox.BottomBoxItem;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class InviteMsgItem extends BottomBoxItem implements IUIWidgetInit
{
	private UIEditor ue;
	private InviteMessage msg;
	/**
	 * Last count shown; it is compared each frame so the label is rewritten only when the count
	 * changes.
	 */
	private int currentCountdown;

	// 组件
	private TextLable nameLable;
	private StylesLable inviteMsgLable;
	private TextLable countdownTextLable;

	public static InviteMsgItem create(InviteMessage msg)
	{
		InviteMsgItem item = new InviteMsgItem();
		item.init(msg);
		return item;
	}

	private void setCountdown()
	{
		// Negative counts show as 0; for example, -3 displays "[0]".
		if (currentCountdown < 0)
		{
			currentCountdown = 0;
		}
		countdownTextLable.setText("[" + currentCountdown + "]");
	}

	@Override
	public void UIWidgetInit(UEWidget widget)
	{
		Rectangle r = widget.getRect();
		Node n = widget.layer;
		// Widget key 1 gets a box background sized to its rectangle; key 4 is hidden.
		switch (widget.key)
		{
			case 1:
				BoxesLable boxesLable = BoxesLable.create(InviteRes.imgBox07, new RectangleF(0, 0, r.w, r.h));
				n.addChild(boxesLable);
				break;
			case 4:
				n.setVisible(false);
				break;
		}
	}

	public void acceptInvite()
	{
		msg.acceptInvite();
	}

	/** @param sender 这里是UIEditor */
	@Override
	public void eventCallback(EventResult event, Object sender)
	{
		if (event.event == 0 && sender == ue)
		{
			// Values 0 and 2 both refuse with reply code 1, 3 accepts, and any other value is
			// ignored.
			if (event.value == 0)
			{
				refuseInvite();
			} else if (event.value == 2)
			{
				refuseInvite();
			} else if (event.value == 3)
			{
				acceptInvite();
			}
		}
	}

	protected void init(InviteMessage msg)
	{
		super.init();
		this.msg = msg;
		// InviteRes.load must have run first, since ueRes here and imgBox07 in UIWidgetInit are
		// read from it.
		ue = UIEditor.create(InviteRes.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		setContentSize(ue.getSize());

		// 邀请提示 name
		nameLable = TextLable.create(msg.inviteMsgVo.senderName, GFont.create(30, 0xFF9933));
		nameLable.setAnchor(10);
		nameLable.setPosition(24, 15);
		addChild(nameLable);
		// 时间倒计时
		countdownTextLable = TextLable.create("", GFont.create(30, 0xFFFFFF));
		countdownTextLable.setAnchor(10);
		// The countdown sits 3 pixels after the end of the name.
		countdownTextLable.setPosition(24 + nameLable.getWidth() + 3, 15);
		countdownTextLable.setBold(true);
		addChild(countdownTextLable);

		StringBuffer sb = new StringBuffer();
		sb.append(Strings.getString(R.string.square_tip3)).append("/m");
		// The tip string, the "/m" separator and the coloured invite text, wrapped to the card
		// width minus 35.
		inviteMsgLable = StylesLable.create(sb.append(Styles.getColorString(0xFF18, msg.inviteMsgVo.msg)).toString(), GFont.create(27, 0xFFFF99), (int)size.width - 35, 40);
		inviteMsgLable.setPosition(24, 60);
		addChild(inviteMsgLable);

		currentCountdown = msg.countDown;
		setCountdown();
	}

	@Override
	public boolean popOver()
	{
		return msg.handle;
	}

	public void refuseInvite()
	{
		msg.refuseInvite(false);
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		// Removal does not stop this call, so the countdown check below still runs this frame.
		if (msg.handle)
		{
			removeItem();
			this.removeSelf();
		}
		if (currentCountdown != msg.countDown)
		{
			currentCountdown = msg.countDown;
			setCountdown();
		}
	}
}
