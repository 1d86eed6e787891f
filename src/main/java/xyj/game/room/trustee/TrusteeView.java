/*
 * Shows a popup for the trustee feature: it builds its layout through a UI editor, fills labels
 * and a count bar from the shared PveHandler, and sends restore requests. init creates the
 * resources and the clock background before the editor, because the editor's widget callback
 * (UIWidgetInit) uses them, and it fills the data only after that callback has made the labels.
 * Button presses reach eventCallback, huifu opens a confirm or tip box, and the box's answer comes
 * back through eventCallback to jump views or send the request. update polls flags on the handler
 * to redraw counts and the clock.
 */
package xyj.game.room.trustee;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.game.square.smithy.popbox.HelpTipBox;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PveHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.ImageClock;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 托管类
 */
public class TrusteeView extends PopBox implements IUIWidgetInit, IEventCallback {
	public final static byte TYPE_JUMP = 1;
	public final static byte TYPE_RESTORE = 2;
	public final static byte TYPE_RESTORE_GOLD = 3;
	public final static byte TYPE_DISABLED = 4;

	/**
	 * Static, so every instance shares one value; huifu, updateTime and eventCallback all read it
	 * to pick the jump, gold-check or disabled path.
	 */
	public static byte type = 0;

	private Button button;// 按钮
	int index;
	private PveHandler pveHandler;

	private TextLable timeLabel;// 倒计时
	private MultiTextLable descLabel;// 回复描述
	private TextLable detailLabel1;// 回复提示
	private TextLable detailLabel2;// 回复提示
	private TextLable detailLabel3;// 回复提示

	private TrusteeRes trusteeRes;
	private UIEditor uiEditor;
	private Sprite spColockBg;// 恢复时钟背景
	private ImageClock imgClock;// 恢复时钟
	private TextLable tlCountCur;
	private TextLable tlCountMax;
	private Sprite spBarTuoguan;// 托管条
	private Sprite spHuifu;// 恢复按钮
	private Sprite spKaitong;// 开通按钮

	private MessageBox messageBox;

	/**
	 * Set to 47 in init; it picks which texts, widgets and request argument are used.
	 */
	private int viewFlag;

	public static Layer create() {
		return create_2();
	}

	/**
	 * The loader's loading() reads progress from the view field, which is null until load() has
	 * built the view, so progress is only valid after load has run.
	 */
	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {
			TrusteeView view = null;

			@Override
			public Activity load() {
				view = new TrusteeView();
				view.init();
				return view;
			}

			@Override
			public float loading() {
				return view.getLoadProgress();
			};
		});
	}

	/**
	 * For the jump type this switches views at once; for the two restore types it opens a box
	 * instead. The gold type first checks trusteeGold against the hero's gold. Otherwise a count
	 * below the maximum gives a query showing the count and an integer percentage, e.g. cur 3, max
	 * 10 gives 3*100/10 = 30; a full count gives a tip.
	 */
	private void huifu() {

		boolean haveBoxMap = false;
		if (type == TrusteeView.TYPE_JUMP) {
			ViewJump.getInstance().jumpView(17);
		}
		if (type == TrusteeView.TYPE_RESTORE
				|| type == TrusteeView.TYPE_RESTORE_GOLD) {
			if (type == TrusteeView.TYPE_RESTORE_GOLD
					&& pveHandler.trusteeGold > HeroData.getInstance().gold) {
				messageBox = MessageBox.createQuery(Strings.getString(R.string.trustee_tip8));
				haveBoxMap = true;
			} else {
				haveBoxMap = false;
			}
			if (!haveBoxMap) {
				if (pveHandler.trusteeCountCur < pveHandler.trusteeCountMax) {
					if (viewFlag == 47) {
						messageBox = MessageBox.createQuery(String.format(
								Strings.getString(R.string.trustee_tip12),
								pveHandler.trusteeCountCur,
								pveHandler.trusteeCountCur * 100
										/ pveHandler.trusteeCountMax));
					}
					haveBoxMap = true;
				} else {
					// 托管次数满，提示
					if (viewFlag == 47) {
						messageBox = MessageBox
								.createTip(Strings.getString(R.string.trustee_tip10));
					}
					haveBoxMap = true;
				}
			}

		}
		// The box calls back into this view, so the player's answer is handled in eventCallback,
		// not here.
		if (haveBoxMap) {
			messageBox.setIEventCallback(this);
			show(messageBox);
		}
	}

	/**
	 * Indexes 2 to 4 of trusteeDesc go to the detail labels and 0 and 1 are set in updateTime, so
	 * the array must hold at least five entries.
	 */
	private void initData() {
		detailLabel1.setText(pveHandler.trusteeDesc[2]);
		detailLabel2.setText(pveHandler.trusteeDesc[3]);
		detailLabel3.setText(pveHandler.trusteeDesc[4]);
		updateTime();
	}

	/**
	 * Graying also disables the button, so taps on key 11 stop reaching huifu while the type is
	 * disabled.
	 */
	private void setButtonGray(boolean gray) {
		button.setGray(gray);
		button.setEnabled(!gray);
		spHuifu.setGray(gray);
		spHuifu.setGray(gray);

	}

	/**
	 * Redraws everything that changes after a restore; update calls it again when the handler
	 * raises trusteeHuifuEnable.
	 */
	private void updateTime() {
		timeLabel.setText(pveHandler.trusteeDesc[0]);
		descLabel.setText(pveHandler.trusteeDesc[1]);
		tlCountCur.setText("" + pveHandler.trusteeCountCur);
		tlCountMax.setText("/" + pveHandler.trusteeCountMax);
		// The ratio is made negative and clamped at -1, e.g. cur 3, max 10 gives -0.3, while cur
		// 12, max 10 gives -1.2 and becomes -1.
		float percent = pveHandler.trusteeCountCur * -1f
				/ pveHandler.trusteeCountMax;
		spBarTuoguan.setPery(percent < -1.0f ? -1f : percent);
		setButtonGray(type == TrusteeView.TYPE_DISABLED);
	}

	@Override
	public void UIWidgetInit(UEWidget uiWidget) {
		Rectangle r = uiWidget.getRect();
		switch (uiWidget.key) {
		case 0:// 背景
			BoxesLable bl = BoxesLable.create(trusteeRes.imgBox04,
					new RectangleF(0, 0, r.w, r.h));
			uiWidget.layer.addChild(bl);
			break;
		case 1:// 标题背景
			bl = BoxesLable.create(trusteeRes.imgBox02, new RectangleF(0, 0,
					r.w, r.h));
			uiWidget.layer.addChild(bl);
			break;
		case 2:// 托管
			bl = BoxesLable.create(trusteeRes.imgBox05, new RectangleF(0, 0,
					r.w, r.h));
			uiWidget.layer.addChild(bl);
			TextLable tl = TextLable
					.create(
							Strings
									.getString(viewFlag == 47 ? R.string.trustee_tip1
											: R.string.trustee_tip3), GFont
									.create(25, 902643));
			tl.setAnchor(40);
			tl.setBold(true);
			tl.setPosition(130, r.h / 4 + 10);
			uiWidget.layer.addChild(tl);
			tl = TextLable.create(
					Strings.getString(viewFlag == 47 ? R.string.trustee_tip2
							: R.string.trustee_tip6), GFont
							.create(25, viewFlag == 47 ? 902643 : 187914));
			tl.setAnchor(40);
			tl.setBold(true);
			tl.setPosition(130, r.h / 4 * 3 - 10);
			uiWidget.layer.addChild(tl);
			if (viewFlag == 47) {
				imgClock = ImageClock.create(trusteeRes.imgColock);
				imgClock.setPosition(spColockBg.getWidth() / 2.0f,
						spColockBg.getHeight() / 2.0f);
				spColockBg.addChild(imgClock);
				spColockBg.setPosition(250, r.h / 4 + 10);
				uiWidget.layer.addChild(spColockBg);
			}
			// The count labels go on the view itself in init, not on this widget's layer, so they
			// are placed by r.x and r.y to match the widget's spot.
			tlCountCur = TextLable.create("", GFont.create(22, 902643));
			tlCountCur.setAnchor(48);
			tlCountCur.setBold(true);
			tlCountCur.setPosition(r.x + 60, r.y + 97);
			tlCountMax = TextLable
					.create("", GFont.create(22, 0x999999));
			tlCountMax.setAnchor(40);
			tlCountMax.setBold(true);
			tlCountMax.setPosition(r.x + 60, r.y + 97);
			break;
		case 3:// 倒计时
			bl = BoxesLable.create(trusteeRes.imgBox05, new RectangleF(0, 0, r.w,
					r.h));
			uiWidget.layer.addChild(bl);
			timeLabel = TextLable.create("", GFont.create(25, 0xf1e199));
			timeLabel.setAnchor(40);
			timeLabel.setBold(true);
			timeLabel.setPosition(10, r.h / 2);
			uiWidget.layer.addChild(timeLabel);
			break;
		case 4:// 描述
			bl = BoxesLable.create(trusteeRes.imgBox05, new RectangleF(0, 0, r.w,
					r.h));
			uiWidget.layer.addChild(bl);
			descLabel = MultiTextLable.create("", r.w);
			descLabel.setTextColor(0x999999);
			descLabel.setTextSize(25);
			descLabel.setAnchor(40);
			descLabel.setTextBold(true);
			descLabel.setPosition(10, r.h / 2 - 35);
			uiWidget.layer.addChild(descLabel);
			detailLabel1 = TextLable.create("", GFont.create(25, 0x999999));
			detailLabel1.setAnchor(40);
			detailLabel1.setBold(true);
			detailLabel1.setPosition(10, r.h / 2);
			uiWidget.layer.addChild(detailLabel1);
			detailLabel2 = TextLable.create("", GFont.create(25, 0x999999));
			detailLabel2.setAnchor(40);
			detailLabel2.setBold(true);
			detailLabel2.setPosition(10, r.h / 2 + 35);
			uiWidget.layer.addChild(detailLabel2);
			break;
		case 5:
			bl = BoxesLable.create(trusteeRes.imgBox05, new RectangleF(0, 0, r.w,
					r.h));
			uiWidget.layer.addChild(bl);
			break;
		case 6:// 势力卡描述
			bl = BoxesLable.create(trusteeRes.imgBox05, new RectangleF(0, 0, r.w,
					r.h));
			uiWidget.layer.addChild(bl);
			detailLabel3 = TextLable.create("", GFont.create(25, 0x999999));
			detailLabel3.setAnchor(96);
			detailLabel3.setBold(true);
			detailLabel3.setPosition(r.w / 2, r.h / 2);
			uiWidget.layer.addChild(detailLabel3);
			break;
		case 7:
		case 8:
			if (viewFlag == 47)
				uiWidget.layer.setVisible(false);
			break;
		case 9:
		case 18:
			if (viewFlag == 47)
				uiWidget.layer.setVisible(false);
			break;
		case 11:
			button = (Button) uiWidget.layer;
			break;
		case 12:// 恢复按钮
			spHuifu = (Sprite) uiWidget.layer;
			// Restore shows only with a vipLevel above zero and the open button only at zero, so
			// exactly one of the two is visible.
			if (HeroData.getInstance().vipLevel == 0) {
				spHuifu.setVisible(false);
			}
			break;
		case 13:// 开通按钮
			spKaitong = (Sprite) uiWidget.layer;
			if (HeroData.getInstance().vipLevel > 0) {
				spKaitong.setVisible(false);
			}
			break;
		case 14:
		case 15:
		case 16:
			// Keys 14 to 16 are hidden when viewFlag is 48; otherwise key 16 becomes the bar that
			// updateTime scales.
			if (viewFlag == 48) {
				uiWidget.layer.setVisible(false);
			} else if (uiWidget.key == 16) {
				spBarTuoguan = (Sprite) uiWidget.layer;
			}
			break;
		case 17:
		case 19:
			if (viewFlag == 48) {
				uiWidget.layer.setVisible(false);
			}
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void eventCallback(EventResult event, Object source) {
		// Values of zero or more are editor button keys; -1 is the confirming answer from the
		// message box.
		if (event.event == 0) {
			if (event.value > -1) {// button
				if (source == uiEditor) {
					switch (event.value) {
					case 10:
						this.back();
						break;
					case 11:// 恢复
						huifu();
						break;
					case 18:
						this.show(HelpTipBox.create((byte) 2,
								trusteeRes.imgTitleHuoli));
						break;
					case 19:
						this.show(HelpTipBox.create((byte) 1,
								trusteeRes.imgTitleTuoguan));
						break;
					}
				}
			} else if (source == messageBox) {
				// The gold check is repeated here because gold may have changed while the box was
				// open; a shortfall jumps views instead of sending a request.
				if (event.value == -1) {
					if (type == TrusteeView.TYPE_RESTORE_GOLD
							&& pveHandler.trusteeGold > HeroData.getInstance().gold) {
						ViewJump.getInstance().jumpView(17);
					} else if (pveHandler.trusteeCountCur < pveHandler.trusteeCountMax) {
						if (viewFlag == 47)
							pveHandler.reqTrusteeHuifu((byte) 0);
						else if (viewFlag == 48)
							pveHandler.reqTrusteeHuifu((byte) 1);
					}
				}
				// Cleared after any answer, so a later box event is matched only against the box
				// that is currently open.
				messageBox = null;
			}
		}
	}

	@Override
	protected void init() {
		super.init();
		viewFlag = 47;
		pveHandler = HandlerManage.getPveHandler();
		// The clock background must exist before UIEditor.create, since the widget callback for
		// key 2 attaches it.
		trusteeRes = new TrusteeRes(loaderManager);
		spColockBg = Sprite.create(trusteeRes.imgColockBg);
		uiEditor = UIEditor.create(trusteeRes.ueRes, this);
		uiEditor.setEventCallback(this);
		addChild(uiEditor);
		// These labels are created in the widget callback, so they can only be added after the
		// editor has been built.
		addChild(tlCountCur);
		addChild(tlCountMax);
		initData();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Each flag is cleared as soon as it is read, so one change on the handler causes one
		// redraw.
		if (pveHandler.trusteeHuifuEnable) {
			pveHandler.trusteeHuifuEnable = false;
			updateTime();
		}
		if (pveHandler.trusteeCDEnable) {
			pveHandler.trusteeCDEnable = false;
			// The angle is the share of one period left, e.g. trusteeCD 30 with trusteeTimeOne 120
			// gives 90 degrees.
			imgClock.setmAngle(360f * pveHandler.trusteeCD
					/ pveHandler.trusteeTimeOne);
		}
	}

}
