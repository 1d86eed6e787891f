/*
 * Runs the tower screen: a UI-editor layout with creature buttons, FiveVo buttons, hero currency
 * labels and an experience orb. create_2 wraps construction in a loading activity. init builds the
 * resources, lays out the editor, registers as a hero delegate, and sends the creature-data and
 * unsaved-data requests. The replies are not delivered as callbacks; update polls flags on the
 * tower handler and then refreshes the buttons and feeds experience to TowerAnimi. Button taps,
 * editor events and TowerAnimi progress all arrive through eventCallback, and clean removes the
 * hero delegate that init added.
 */
package xyj.game.square.ttower;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.lianhun.FiveVo;
import xyj.data.lianhun.FiveVos;
import xyj.data.lianhun.PropertyType;
import xyj.data.lianhun.ShenShouVo;
import xyj.data.lianhun.ShenShouVos;
import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.data.role.TProperty;
import xyj.game.square.ttower.jilian.BatchJilianView;
import xyj.game.square.ttower.jilian.JilianView;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.TowerHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiSprite;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.ClipLayer;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class TTowerView extends Activity implements IUIWidgetInit, IEventCallback, IHeroDelegate {

	public static Layer create() {
		return create_2();
	}
	public static Activity create_2() {

		// load() builds and initialises the view. loading() reports progress through the mv field
		// that load sets.
		return LoadActivity.create(new ILoading() {
			TTowerView mv = null;

			@Override
			public Activity load() {
				mv = new TTowerView();

				mv.init();
				return mv;
			}

			@Override
			public float loading() {
				return mv.getLoadProgress();
			}
		});
	}

	private ShenShouVos shenShouVos;
	/**
	 * Pairs of UI editor keys, one pair per button: six for creatures and five for FiveVo entries.
	 * The button for vo index i is fetched by flag i.
	 */
	private static short[][] shenShouUEKeys;
	private static short[][] fiveUEKeys;
	private ButtonLayer shenShouBtns;
	private ButtonLayer fiveBtns;

	private UIEditor ue;
	private FiveVos fiveVos;
	private TowerHandler towerHandler;
	private TTowerRes res;
	private TextLable zhanhunLable;
	private TextLable shenshiLable;

	private TowerAnimi mTowerAnimi;

	private TextLable expLable;
	private Sprite spShuibo;
	private TextLable expMaxLable;
	private Sprite animiBg;
	private ClipLayer clipLayer;
	private AnimiSprite animiTX;
	private AnimiSprite animiShenji;

	private AnimiSprite animiAdd;

	private JilianView mJilianView;
	private BatchJilianView mBatchJilianView;

	private TextLable tlFiveLevel;
	private MultiTextLable slFivePros;
	static {
		shenShouUEKeys = new short[][] { { 12, 23 }, { 13, 24 }, { 14, 25 }, { 15, 26 }, { 16, 27 }, { 17, 28 } };
		fiveUEKeys = new short[][] { { 18, 29 }, { 19, 30 }, { 20, 31 }, { 21, 32 }, { 22, 33 } };
	}

	/**
	 * Locked entries are dimmed to half brightness and show their mask with the unlock message.
	 * Unlocked entries get full color and a hidden mask. This runs again on every creature-data
	 * reply.
	 */
	private void initFiveBtns() {

		FiveVo vo;
		Node btn;
		for (int i = 0; i < fiveVos.vos.length; i++) {
			vo = fiveVos.vos[i];
			btn = fiveBtns.getButtonByFlag(i);
			btn.getChildByTag(0).setVisible(false);
			btn.setColor(vo.unlock ? new Color(1, 1, 1, 1) : new Color(0.5f, 0.5f, 0.5f, 1));
			if (vo.unlock == false) {
				Node mask = btn.getChildByTag(0);
				mask.setVisible(true);
				// The tag-10 check stops repeated refreshes from stacking a second unlock label on
				// the same mask.
				if (mask.getChildByTag(10) == null) {
					TextLable tl = TextLable.create(vo.unlockMsg, GFont.create(25, 0xDDDD99));
					tl.setPosition(mask.getWidth() / 2.0f, mask.getHeight() / 2.0f);
					tl.setTag(10);
					mask.addChild(tl);
				}
			}
		}

		// tlFiveLevel and slFivePros are assigned in UIWidgetInit for key 38, so that widget must
		// exist before this runs.
		tlFiveLevel.setText(
				Strings.format(R.string.tower_tip1, new Object[] { FiveVos.changeToJIE(fiveVos.level), FiveVos.changeToJI(fiveVos.level) }));
		slFivePros.setText(fiveVos.proString);
	}

	private void initShenShouBtns() {

		ShenShouVo vo;
		Node btn;
		MultiTextLable tl;
		for (int i = 0; i < shenShouVos.vos.length; i++) {
			vo = shenShouVos.vos[i];
			btn = shenShouBtns.getButtonByFlag(i);
			// Removes the label from the previous refresh, so at most one tag-1000 label remains.
			// A new label is added only when proString is non-empty.
			btn.removeChildByTag(1000);
			btn.setColor(vo.unlock ? new Color(1, 1, 1, 1) : new Color(0.5f, 0.5f, 0.5f, 1));
			if (vo.proString.length() > 0) {
				tl = MultiTextLable.create(vo.proString, 1, 130, GFont.create(25, 0xffffff));
				tl.setAnchor(40);
				tl.setTag(1000);
				tl.setPosition(122, btn.getHeight() / 2.0f);
				btn.addChild(tl);
			}
			Node mask = btn.getChildByTag(0);
			// Level icons exist for levels 1 to 3 and are picked at index level - 1. A level of 0
			// leaves the mask untouched, including any icon added earlier.
			if (vo.level > 0) {
				mask.removeChildByTag(2);
				Sprite spLevel = Sprite.create(TTowerRes.shenshouLevelIcons[vo.level - 1]);
				spLevel.setTag(2);
				spLevel.setPosition(mask.getWidth() / 2.0f, mask.getHeight() / 2.0f);
				mask.addChild(spLevel, -1);
			}
		}
	}

	private void reqShenShowDatas() {
		// 请求神兽数据
		towerHandler.reqShenShouDatas();
	}

	/**
	 * The waiting indicator shown here is cancelled in update once the unsaved-data reply flag is
	 * set, whatever the reply option.
	 */
	private void reqUnsaveData() {
		towerHandler.reqUnsaveJilian();
		WaitingShow.show();
	}

	@Override
	protected void init() {
		super.init();
		PropertyType.reqVos();
		res = new TTowerRes(loaderManager);
		towerHandler = HandlerManage.getTowerHandler();
		shenShouVos = ShenShouVos.getInstance();
		fiveVos = FiveVos.getInstance();

		Sprite sp;
		sp = Sprite.create(res.bg);
		// Scales the background separately on each axis so it fills the whole view, then centers
		// it.
		sp.setScale(size.width / sp.getWidth(), size.height / sp.getHeight());
		sp.setPosition(size.width / 2.0f, size.height / 2.0f);
		addChild(sp);

		// ue
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		ue.setPosition(size.width / 2.0f - ue.getSize().width / 2.0f, size.height / 2.0f - ue.getSize().height / 2.0f);
		addChild(ue);

		shenShouBtns = ue.getButtonLayer(shenShouUEKeys, this);
		ue.addChild(shenShouBtns);
		fiveBtns = ue.getButtonLayer(fiveUEKeys, this);
		ue.addChild(fiveBtns);

		mTowerAnimi = new TowerAnimi(this);
		// Registers for hero property changes. clean removes this registration again.
		HeroData.getInstance().addDelegate(this);

		// Both requests are answered asynchronously, and update picks up their replies.
		reqShenShowDatas();
		reqUnsaveData();
	}

	@Override
	public void eventCallback(EventResult er, Object obj) {
		// Only event 0 is handled. Any other event type is ignored.
		if (er.event != 0)
			return;
		if (obj == ue) {
			switch (er.value) {
			case 45:
				// 返回
				back();
				break;
			case 37:
				ViewJump.getInstance().jumpView(14);
				break;
			}
		} else if (obj == shenShouBtns) {
			// 神兽
			if (er.value > -1 && shenShouVos.vos != null && er.value < shenShouVos.vos.length) {
				ShenShouVo vo = shenShouVos.vos[er.value];
				if (vo.unlock) {
					mJilianView = JilianView.create(vo, this);
					show(mJilianView);
				} else {
					MessageManager.getInstance().addMessageItem(new MessageItemString(vo.proString));
				}
			}
		} else if (obj == fiveBtns) {
			if (er.value > -1 && fiveVos.vos != null && er.value < fiveVos.vos.length) {
				float x = 0, y = 0;
				Node btn = fiveBtns.getButtonByFlag(er.value);
				if (btn != null) {
					// Buttons 0 to 2 place the popup 5 pixels right of the button, and buttons 3
					// and 4 place it 5 pixels left. Vertically, 0 aligns the tops, 1 and 4 shift
					// the popup up by half its height, and 2 and 3 align the bottoms. For example,
					// a button at (600, 200) sized 80 by 60 with a 200 by 160 popup, case 3 gives
					// x = 600 - 5 - 200 = 395 and y = 200 + 60 - 160 = 100.
					FivePopbox popbox = FivePopbox.create(fiveVos.vos[er.value], fiveVos.level);
					// 布局
					switch (er.value) {
					case 0:
						x = btn.getPositionX() + btn.getWidth() + 5;
						y = btn.getPositionY();
						break;
					case 1:
						x = btn.getPositionX() + btn.getWidth() + 5;
						float height = popbox.getHeight();
						y = btn.getPositionY() - height / 2.0f;
						break;
					case 2:
						x = btn.getPositionX() + btn.getWidth() + 5;
						y = btn.getPositionY() + btn.getHeight() - popbox.getHeight();
						break;
					case 3:
						x = btn.getPositionX() - 5 - popbox.getWidth();
						y = btn.getPositionY() + btn.getHeight() - popbox.getHeight();
						break;
					case 4:
						x = btn.getPositionX() - 5 - popbox.getWidth();
						height = popbox.getHeight();
						y = btn.getPositionY() - height / 2.0f;
						break;

					default:
						break;
					}
					popbox.setPosition(x, y);
					show(popbox);
				}
			}
		} else if (obj == this) {
			// Events whose source is this view itself trigger a fresh creature-data request.
			reqShenShowDatas();
		} else if (obj == mTowerAnimi) {
			// TowerAnimi codes work as follows: 1 redraws the orb fill, 2 updates the maximum
			// label, and 3 restarts the upgrade effect from frame 0 and shows it. update hides the
			// effect again at its last frame.
			if (er.value == 1) {
				updateFiveExp();
			} else if (er.value == 2) {
				expMaxLable.setText("/" + mTowerAnimi.drawMaxExp);
			} else if (er.value == 3) {
				// 升级效果
				animiShenji.setCurrentFrame(0);
				animiShenji.draw(animiShenji.getCurrentAction(), 0);
				animiShenji.setVisible(true);
			}
		}
	}

	private void updateFiveExp() {
		// Fill ratio of the orb. With a 200-pixel background, drawExp 30 and targetMaxExp 120,
		// percent is 0.25, y is 150, the clip height is 50, and animiTX moves to 100 - 150 = -50.
		// A targetMaxExp of 0 gives Infinity or NaN in this float division.
		float percent = mTowerAnimi.drawExp * 1.0f / mTowerAnimi.targetMaxExp;
		// The add effect restarts from frame 0 only while it is hidden, so repeated calls during
		// playback don't reset it.
		if(!animiAdd.isVisible()){
			animiAdd.draw(animiAdd.getCurrentAction(), 0);
			animiAdd.setVisible(true);
		}
		
		float y = animiBg.getHeight() * (1.0f - percent);
		float clipH = animiBg.getHeight() * percent;
		clipLayer.setContentSize(animiBg.getWidth(), clipH);
		animiTX.setPositionY(animiBg.getHeight() / 2.0f - y);
		animiBg.setPery(-percent);
		animiAdd.setPositionY(y);
		expLable.setText("" + mTowerAnimi.drawExp);
		spShuibo.setPositionY(y);
	}

	@Override
	public void clean() {
		super.clean();
		HeroData.getInstance().removeDelegate(this);
	}

	@Override
	public void heroPropertyUpdata(int propertyFlag) {
		// Each property bit is tested separately, so one update carrying both flags refreshes both
		// labels.
		if ((TProperty.SHENSHI.POS & propertyFlag) == TProperty.SHENSHI.POS) {
			shenshiLable.setText(HeroData.getInstance().shenshi + "");
		}
		if ((TProperty.ZHANHUN.POS & propertyFlag) == TProperty.ZHANHUN.POS) {
			zhanhunLable.setText(HeroData.getInstance().zhanhun + "");
		}
	}

	@Override
	public void UIWidgetInit(UEWidget editWidget) {

		Rectangle rect = editWidget.getRect();
		Node node = editWidget.layer;

		// Keys not listed here get no extra setup.
		switch (editWidget.key) {

		case 0:
			BoxesLable bgHead = BoxesLable.create(res.imgBox04, new RectangleF(0, 0, rect.w, rect.h));

			editWidget.layer.addChild(bgHead);

			break;

		case 1:
			BoxesLable bgCity = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h));

			editWidget.layer.addChild(bgCity);

			break;
		case 2:
			BoxesLable bgPlace = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));

			editWidget.layer.addChild(bgPlace);

			break;
		case 4:
			BoxesLable bg4 = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));

			editWidget.layer.addChild(bg4);

			break;

		case 5:
			BoxesLable bg5 = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));

			editWidget.layer.addChild(bg5);

			break;

		case 36:
			BarLable bar = BarLable.create(res.imgBox13, rect.w);

			editWidget.layer.addChild(bar);

			break;
		case 38:
			tlFiveLevel = TextLable.create("", GFont.create(27, 0xFFFF99));
			tlFiveLevel.setAnchor(18);
			tlFiveLevel.setPosition(rect.w - 20, 18);
			editWidget.layer.addChild(tlFiveLevel);

			slFivePros = MultiTextLable.create("", 0, 500, GFont.create(25, 0x22DD24));
			slFivePros.setPosition(0, 50);
			editWidget.layer.addChild(slFivePros);
			break;
		case 39:

			// Keys 39 and 40 reuse the editor's own layer, which must be a TextLable for this
			// cast.
			zhanhunLable = (TextLable) editWidget.layer;

			zhanhunLable.setText(HeroData.getInstance().zhanhun + "");
			break;
		case 40:

			shenshiLable = (TextLable) editWidget.layer;

			shenshiLable.setText(HeroData.getInstance().shenshi + "");
			break;
		case 46:

			// Key 46 builds the experience orb. The widget layer itself becomes animiBg, so it
			// must be a Sprite, and updateFiveExp later moves these children according to the fill
			// level.
			spShuibo = Sprite.create(res.imgShuibo);
			spShuibo.setPosition(rect.w / 2, 0);
			node.addChild(spShuibo);
			
			animiShenji = AnimiSprite.create(res.animiinfoLianhun);
			animiShenji.setPosition(rect.w / 2, rect.h / 2);
			animiShenji.setDuration(2);
			// The upgrade effect plays once and stays hidden until TowerAnimi sends code 3.
			animiShenji.start(false);
			animiShenji.setVisible(false);
			node.addChild(animiShenji);
			// 裁剪层
			{
				// 水球
				clipLayer = ClipLayer.create_2();
				clipLayer.setContentSize(SizeF.create(rect.w, rect.h));
				clipLayer.setPosition(rect.w / 2, rect.h);
				clipLayer.setAnchor(68);
				animiTX = AnimiSprite.create(res.animiinfoLianhun);
				animiTX.setPosition(rect.w / 2, rect.h / 2);
				animiTX.setCurrentAction(2);
				animiTX.start();
				clipLayer.addChild(animiTX);
				node.addChild(clipLayer);
			}

			animiAdd = AnimiSprite.create(res.animiinfoLianhun);
			animiAdd.setPosition(rect.w / 2, rect.h / 2);
			animiAdd.setDuration(2);
			animiAdd.setCurrentAction(1);
			animiAdd.start();
			animiAdd.setVisible(false);
			node.addChild(animiAdd);


			expLable = TextLable.create("0", GFont.create(25, 0xFFFF99));
			expLable.setAnchor(48);
			expLable.setPosition(rect.w / 2 - 10, rect.h / 2);
			node.addChild(expLable);

			expMaxLable = TextLable.create("/0", GFont.create(25, 0xFFFF99));
			expMaxLable.setAnchor(40);
			expMaxLable.setPosition(rect.w / 2 - 10, rect.h / 2);
			node.addChild(expMaxLable);

			animiBg = (Sprite) node;

			break;

		}

	}

	@Override
	public void update(float dt) {
		super.update(dt);

		mTowerAnimi.update(dt);
		// When the upgrade effect reaches its last frame, it is hidden and TowerAnimi moves on
		// through doNext.
		if(mTowerAnimi.upgrade && animiShenji.isLastFrame()){
			animiShenji.setVisible(false);
			mTowerAnimi.doNext();
		}
		if(!mTowerAnimi.adding && animiAdd.isLastFrame()){
			// 关闭effect
			animiAdd.setVisible(false);
		}
		
		// 请求神兽数据  回包
		if (towerHandler.shenShouDatasEnable) {
			// Each flag is cleared before handling, so a reply is processed only once. Only option
			// 0 refreshes the buttons and experience.
			towerHandler.shenShouDatasEnable = false;
			if (towerHandler.shenShouDatasOption == 0) {
				initFiveBtns();
				initShenShouBtns();
				mTowerAnimi.setCurrentExp(fiveVos.curExp, fiveVos.maxExp);
			}
		}
		// 请求未保存连魂数据  回包
		if (towerHandler.unsaveJilianEnable) {
			towerHandler.unsaveJilianEnable = false;
			if (towerHandler.unsaveJilianOption == 0) {
				// 打开连魂界面
				mBatchJilianView = BatchJilianView.create(ShenShouVos.getInstance().getShenShou(towerHandler.shenshouIndex-1), this);
				mBatchJilianView.resBatchJilianOk();
				show(mBatchJilianView);
			}
			WaitingShow.cancel();
		}
	}
}
