/*
 * Shows a confirmation popup for claiming a VIP gift pack and sends the claim request. create
 * calls init, which stores the pack data, builds the UIEditor layout, and makes the box 60 pixels
 * shorter when there is no award. The layout's widgets are filled by key in UIWidgetInit, with the
 * info text rows supplied by listItem. Pressing the claim button sends a request through
 * PayHandler. update then polls the handler's success flag each frame and either refreshes the
 * remaining count or notifies the caller and closes.
 */
package xyj.game.role.vip;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.view.Screen;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.vip.VipLibao;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PayHandler;
import xyj.utils.styles.Styles;
import xyj.window.WaitingShow;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * VIP大礼包领取确定框
 * 
 */
public class VipAwardPopBox extends PopBox implements IUIWidgetInit, IListItem {

	private VipAwardRes res;
	private VipLibao libao;
	private byte libaoType;
	private boolean isHasAward;
	private ListView mListView;
	private Styles libaoInfoTexts;
	private TextLable awardCountLable;
	private UIEditor ue;
	private PayHandler payHandler;
	/**
	 * Event value that the claim button reports to eventCallback.
	 */
	private final short awardKey = 0x0003;

	public VipAwardPopBox() {
	}

	/**
	 * The result comes back asynchronously. update watches payHandler.awardLibaoEnable and cancels
	 * the waiting indicator.
	 */
	private void awardLibao() {
		payHandler.reqAwardLibao(libaoType);
		WaitingShow.show();
	}

	/**
	 * 创建对象
	 * @param res
	 * @param libao
	 * @param libaoType
	 * @param eventCallback
	 * @return
	 */
	public static VipAwardPopBox create(VipAwardRes res, VipLibao libao, byte libaoType,
			IEventCallback eventCallback) {
		VipAwardPopBox box = new VipAwardPopBox();
		box.init(res, libao, libaoType, eventCallback);
		return box;
	}

	/**
	 * Maps a pack type to a slot in res.libaoIcons and res.libaoTextIcons. For example, type 2
	 * gives 3, type 4 gives 1, and any unlisted type falls back to 0, so the result is always 0 to
	 * 3.
	 */
	private int getLibaoIndex(byte libaoType) {
		int index = 0;
		switch (libaoType) {
		case 4:
			index = 1;
			break;
		case 1:
			index = 2;
			break;
		case 2:
			index = 3;
			break;
		default:
			break;
		}
		return index;
	}

	@Override
	public void UIWidgetInit(UEWidget w) {
		Rectangle rect = w.getRect();
		Node n = w.layer;
		switch (w.key) {
		case 0: {
			int index = getLibaoIndex(libaoType);

			Sprite icon = Sprite.create(res.libaoIcons[index]);
			icon.setPosition(rect.w / 2, rect.h / 2);
			n.addChild(icon);

			Sprite textSprite = Sprite.create(res.libaoTextIcons[index]);
			// The sprite's centre sits half its height below y 85, which places the caption at a
			// fixed offset rather than centring it.
			textSprite.setPosition(rect.w / 2, 85 + textSprite.getHeight() / 2);
			n.addChild(textSprite);

			if (libao.isTuhao(libaoType)) {
				GFont font = GFont.create(27, 0xffff99);
				awardCountLable = TextLable.create(libao.tuhaoLibaoCount + "", font);
				// The count is placed 10 pixels past the widget's right edge. It is only created
				// for tuhao packs, and update touches it only in that case.
				awardCountLable.setPosition(rect.w + 10, rect.h - 40);
				n.addChild(awardCountLable);
			}
			break;
		}
		case 1: {
			GFont font = GFont.create(25, 0xf1e199);

			// The text is wrapped 20 pixels narrower than the widget. The list gets one row per
			// wrapped line, and each row is built on demand by listItem.
			libaoInfoTexts = Styles.parse(libao.getLibaoInfoText(libaoType), font, rect.w - 20);
			mListView = ListView.create(SizeF.create(rect.w - 10, rect.h - 20), libaoInfoTexts
					.getLineCount(), this, this);
			mListView.setPosition(10, 10);
			n.addChild(mListView);
			break;
		}
		case 2: {
			// When there is nothing to claim, the button is hidden. Otherwise it is grayed while
			// the pack cannot be claimed yet.
			n.setVisible(isHasAward);
			if (isHasAward) {
				n.setGray(libao.isCanAward(libaoType) ? false : true);
			}
			break;
		}
		case 3: {
			n.setVisible(isHasAward);
			if (isHasAward) {
				n.setGray(libao.isCanAward(libaoType) ? false : true);
			}
			break;
		}
		case 5: {
			BoxesLable boxesLable = BoxesLable.create(res.imgBox06,
					new RectangleF(0, 0, rect.w, rect.h - (isHasAward ? 0 : 60)));
			n.addChild(boxesLable);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		// Only clicks coming from this box's own layout are handled. Value 4 closes the box, and
		// awardKey (3) claims the pack.
		if (result.event == 0 && source == ue) {
			if (result.value == 4) {
				closeBox();
			} else if (result.value == awardKey) {// 领取
				awardLibao();
			}
		}
	}

	protected void init(VipAwardRes res, VipLibao libao, byte libaoType, IEventCallback eventCallback) {
		super.init();
		payHandler = HandlerManage.getPayHandler();
		this.libao = libao;
		this.libaoType = libaoType;
		this.res = res;
		this.eventCallback = eventCallback;

		// UIWidgetInit reads libao, libaoType, res and isHasAward, so they are assigned before the
		// editor is built.
		isHasAward = libao.isHasAward(libaoType);

		ue = UIEditor.create(res.ueRes,this);
		ue.setEventCallback(this);
		addChild(ue);
		

		setContentSize(ue.getSize().width,ue.getSize().height-(isHasAward ? 0 : 60));
		// The box is centred using the trimmed size set on the line above.
		setPosition(Screen.HALF_SW - size.width / 2, Screen.HALF_SH - size.height / 2);
	}

	@Override
	public Node listItem(int index) {
		TextLable textLable = TextLable.create(libaoInfoTexts.getPartText(index), GFont.create(25,
				0xf1e199));
		textLable.setAnchor(10);
		textLable.setBold(true);
		return textLable;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (payHandler.awardLibaoEnable) {// 领取大礼包成功
			// The flag is cleared first so one successful reply is handled only once.
			payHandler.awardLibaoEnable = false;
			WaitingShow.cancel();
			// A tuhao pack with packs still left keeps the box open and just shows the new count.
			// Every other success notifies the caller with event 0 and closes.
			if (libao.isTuhao(libaoType) && libao.tuhaoLibaoCount > 0) {
				awardCountLable.setText(libao.tuhaoLibaoCount + "");
			} else {
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0),
							eventCallback);
				}
				closeBox();
			}
		}
	}
}
