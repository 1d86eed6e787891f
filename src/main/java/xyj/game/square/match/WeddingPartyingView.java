/*
 * Shows the wedding party screen: the two newlywed figures, a guest list, a start button for the
 * owner of the city, and a button that throws candy for the owner or fireworks for a guest. Player
 * actions send requests through the shared WeddingHandler. Replies arrive as flags on that
 * handler, which update polls, clears and turns into button states, item counts, gain texts and
 * queued animation counts. checkHideAnimi starts a queued candy or firework burst only once the
 * previous burst has fully hidden. init must allocate the sprite and button arrays before the UI
 * editor fills them through UIWidgetInit.
 */
package xyj.game.square.match;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.instant.CallbackNDAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.ActionSynchronous;
import com.qq.engine.action.interval.BezierTo;
import com.qq.engine.action.interval.FadeTo;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.action.interval.RotateTo;
import com.qq.engine.action.interval.ScaleTo;
import com.qq.engine.drawing.BezierConfig;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.match.Master;
import xyj.game.resource.show.RoleShow;
import xyj.game.square.chat.battle.BattleChatView;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.utils.GameUtils;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * Popup view that is also its own UI widget initializer, event callback and timer callback, so the
 * editor, the chat button layer, the confirm dialog and the timer all report back into this one
 * object.
 */
public class WeddingPartyingView extends PopBox
		implements IUIWidgetInit, IEventCallback, IUpdateCallback {
	private final short ID_XITIE = 8101;// 喜帖id
	private final short ID_XITANG = 8102;// 喜糖id
	private final short ID_YANHUA = 8103;// 烟花id
	private final byte POP_XITANG = 0;// 弹出喜糖
	private final byte POP_YANHUA = 1;// 弹出烟花
	/**
	 * Set only by the single-argument init; when set, this view swaps the city background sound
	 * for the wedding one on entry and swaps it back in clean.
	 */
	private boolean isDerectEnter;
	public boolean isMySelf; // 是否为当前用户主城
	public MatchRes matchRes; // 资源类
	private WeddingHandler weddingHandler;
	private String[] tips;
	private UIEditor ue;
	private Sprite[] sprites;
	private ButtonSprite[] buttons;
	private RoleShow[] roleShow;
	private ButtonLayer btnLayer;
	private Button chatBtn;
	private AnimiSprite aniZhaopian;
	private String[] money;
	private TextLable tlAddExp; // 增加经验文字
	private TextLable tlAddQinmi; // 增加亲密度
	private TextLable tlAddTong; // 增加同文字
	private TextLable tlName; // 新人名字
	private TextLable tlCount; // 当前婚礼派对物品数量
	private MessageBox mb;
	private WeddingPartyingGuestLayer guestLayer;
	/**
	 * Remembers which item the open confirm dialog is about, so that eventCallback can send the
	 * matching request when the dialog is confirmed.
	 */
	private byte popType;

	/**
	 * Entry used when no MatchRes is passed in: it marks the view as entered directly, loads the
	 * wedding sound, then delegates so a fresh MatchRes is built on the view's own loader manager.
	 */
	protected void init(boolean isMySelf) {
		isDerectEnter = true;
		SoundManager.getInstance().loadSound(
				SoundManager.IDS_BACKGROUND_WEDDING);
		init(null, isMySelf);
	}

	protected void init(MatchRes matchRes, boolean isMySelf) {
		super.init();
		if (matchRes == null)
			this.matchRes = new MatchRes(super.loaderManager);
		else
			this.matchRes = matchRes;
		this.isMySelf = isMySelf;
		// The popup stays open on taps outside its bounds; it closes only through back or a server
		// reply.
		setCanCloseOutBounds(false);
		weddingHandler = HandlerManage.getWeddingHandler();
		tips = Strings.getStringArray(R.array.wedding_partying_tip);
		money = Strings.getStringArray(R.array.user_money);
		roleShow = new RoleShow[2];
		buttons = new ButtonSprite[2];
		// Seven slots filled by UIWidgetInit: 0 and 1 decorate the start button, 2 and 3 are candy
		// icons, 4 is the item count badge, and 5 and 6 are firework icons.
		sprites = new Sprite[7];
		// The timer gets this view as its IUpdateCallback and is advanced in update, so
		// updateCallback runs from it.
		timer = Timer.create(this, 3);
		tlAddExp = TextLable.create("", GFont.create(25, 65280));
		tlAddQinmi = TextLable.create("", GFont.create(25, 65280));
		tlAddTong = TextLable.create("", GFont.create(25, 65280));
		tlAddExp.setVisible(false);
		tlAddQinmi.setVisible(false);
		tlAddTong.setVisible(false);
		addChild(tlAddExp, 100);
		addChild(tlAddQinmi, 100);
		addChild(tlAddTong, 100);
		// The background is scaled on each axis to fill the view; for example, a 640-pixel-wide
		// image in a 1280-wide view gets an x scale of 2.
		Sprite sp = Sprite.create(this.matchRes.imgBg);
		sp.setScale(size.width / sp.getWidth(), size.height / sp.getHeight());
		sp.setPosition(size.width / 2, size.height / 2);
		addChild(sp);
		// Creating the editor calls UIWidgetInit for each widget, which writes into sprites and
		// buttons, so those arrays must already exist at this point.
		ue = UIEditor.create(this.matchRes.ueRes_weddingPartying(), this);
		ue.setEventCallback(this);
		addChild(ue);
		guestLayer = WeddingPartyingGuestLayer.create(this);
		ue.addChild(guestLayer);
		btnLayer = ButtonLayer.create(this);
		ue.addChild(btnLayer);
		chatBtn = this.matchRes.getChatButton(0);
		btnLayer.addButton(chatBtn);
		createAnimi(); // 创建所有动画
		// isDerectEnter is already set before this point when the single-argument init delegated
		// here, so only that path swaps the music.
		if (isDerectEnter) {
			SoundManager.getInstance().unloadSound(
					SoundManager.ID_BACKGROUND_CITY);
			SoundManager.getInstance().playSound(
					SoundManager.IDS_BACKGROUND_WEDDING, true);
		}
		// The first reply to this request, with option 0, fills in the title, guests, figures and
		// buttons through update.
		weddingHandler.reqWeddingPartying();
	}

	/** 整体创建所有动画 */
	private void createAnimi() {
		// Candies start just below the screen centre, 100 pixels lower than the middle.
		startPosition = PointF.create(size.width / 2, size.height / 2 + 100);// 初始坐标
		spXitang = new Sprite[8]; // 弹出喜糖动画
		for (int i = 0; i < spXitang.length; i++) {
			spXitang[i] = Sprite.create(matchRes.imgXitang);
			spXitang[i].setVisible(false);
			ue.addChild(spXitang[i], 5);
		}
		// One slot more than there are candies: slot 0 says a burst is running, and slot k (1..8)
		// says candy k-1 has been thrown in this burst.
		xitangPlayed = new boolean[spXitang.length + 1];
		// Eight landing paths, one per candy, with end points spaced 123 apart along y 710, from
		// 210 to 1071; the control points fan out the same way so the candies spread left to
		// right.
		bezierConfig = new BezierConfig[8];// 目标点
		bezierConfig[0] = new BezierConfig();
		bezierConfig[0].endPosition = new PointF(210, 710);
		bezierConfig[0].controlPoint_1 = new PointF(500, 450);
		bezierConfig[0].controlPoint_2 = new PointF(300, 360);
		bezierConfig[1] = new BezierConfig();
		bezierConfig[1].endPosition = new PointF(333, 710);
		bezierConfig[1].controlPoint_1 = new PointF(540, 450);
		bezierConfig[1].controlPoint_2 = new PointF(397, 360);
		bezierConfig[2] = new BezierConfig();
		bezierConfig[2].endPosition = new PointF(456, 710);
		bezierConfig[2].controlPoint_1 = new PointF(580, 450);
		bezierConfig[2].controlPoint_2 = new PointF(494, 360);
		bezierConfig[3] = new BezierConfig();
		bezierConfig[3].endPosition = new PointF(579, 710);
		bezierConfig[3].controlPoint_1 = new PointF(620, 450);
		bezierConfig[3].controlPoint_2 = new PointF(591, 360);
		bezierConfig[4] = new BezierConfig();
		bezierConfig[4].endPosition = new PointF(702, 710);
		bezierConfig[4].controlPoint_1 = new PointF(660, 450);
		bezierConfig[4].controlPoint_2 = new PointF(688, 360);
		bezierConfig[5] = new BezierConfig();
		bezierConfig[5].endPosition = new PointF(825, 710);
		bezierConfig[5].controlPoint_1 = new PointF(700, 450);
		bezierConfig[5].controlPoint_2 = new PointF(785, 360);
		bezierConfig[6] = new BezierConfig();
		bezierConfig[6].endPosition = new PointF(948, 710);
		bezierConfig[6].controlPoint_1 = new PointF(740, 450);
		bezierConfig[6].controlPoint_2 = new PointF(882, 360);
		bezierConfig[7] = new BezierConfig();
		bezierConfig[7].endPosition = new PointF(1071, 710);
		bezierConfig[7].controlPoint_1 = new PointF(780, 450);
		bezierConfig[7].controlPoint_2 = new PointF(979, 360);
		// As with candies, slot 0 marks a running burst and slots 1..6 mark which of the six
		// fireworks has been started.
		yanhuanPlayed = new boolean[7];
		// Each firework uses the same animation file but a different action index, so each plays
		// its own effect.
		aniYanhua = new AnimiSprite[6];
		for (int i = 0; i < aniYanhua.length; i++) {
			aniYanhua[i] = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_yanhua"));
			aniYanhua[i].setDuration(2);
			aniYanhua[i].setCurrentAction(i);
			ue.addChild(aniYanhua[i], 5);
		}
		// The fireworks sit in mirrored pairs around the centre: 100 pixels out at height 250, 300
		// out at 290, and 450 out at 320.
		aniYanhua[2].setPosition(size.width / 2 - 100, 250);
		aniYanhua[3].setPosition(size.width / 2 + 100, 250);
		aniYanhua[0].setPosition(size.width / 2 - 300, 290);
		aniYanhua[1].setPosition(size.width / 2 + 300, 290);
		aniYanhua[4].setPosition(size.width / 2 - 450, 320);
		aniYanhua[5].setPosition(size.width / 2 + 450, 320);
		// Photo animation played once when the party begins; checkHideAnimi hides it on its last
		// frame.
		aniZhaopian = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_zhaopian"));
		aniZhaopian.setDuration(4);
		aniZhaopian.setCurrentAction(0);
		aniZhaopian.setPosition(size.width / 2 - 65, size.height / 2);
		ue.addChild(aniZhaopian, 5);
	}

	@Override
	public void update(float deltaTime) {
		// Each handler flag below is reset as soon as it is read, so each server reply is handled
		// exactly once.
		super.update(deltaTime);
		timer.update(deltaTime);
		// Options 0, 4 and 5 resync the newlyweds. Option 0, which answers the initial request,
		// also refreshes the title, guests, item button and count. Option 6 closes the view.
		if (weddingHandler.weddingPartyingEnable) {
			if (weddingHandler.weddingPartyingOption == 0
					|| weddingHandler.weddingPartyingOption == 4
					|| weddingHandler.weddingPartyingOption == 5) {
				weddingHandler.weddingPartyingEnable = false;
				// master and roleShow are indexed together, so the handler must never report more
				// than two masters. A null master removes that figure; a new master gets a figure
				// only if the slot is empty.
				for (int i = 0; i < weddingHandler.master.length; i++) {
					Master master = weddingHandler.master[i];
					if (master == null) {
						if (roleShow[i] != null) {
							roleShow[i].removeSelf();
							roleShow[i] = null;
						}
					} else {
						if (roleShow[i] == null) {
							roleShow[i] = RoleShow.create(master.gender,
									master.equipData);
							roleShow[i].setName(master.name);
							roleShow[i].getHea().setLeft(master.gender == 0);
							// Gender 0 is placed 100 pixels left of centre and faced left; any
							// other gender goes 100 pixels right. With a width of 1280, that gives
							// x 540 or 740.
							roleShow[i].setPosition(size.width / 2
									- (master.gender == 0 ? 1 : -1) * 100,
									size.height / 2 + 100);
							ue.addChild(roleShow[i]);
						}
					}
				}
				// Redone after every resync because the start button is greyed unless both figures
				// are present.
				setButtonVisible(0);
				if (weddingHandler.weddingPartyingOption == 0) {
					tlName.setText(weddingHandler.weddingPartyingTitle);
					guestLayer.updateGuestList();
					setButtonVisible(1);
					setCount();
				}
			} else if (weddingHandler.weddingPartyingOption == 6) {
				weddingHandler.weddingPartyingEnable = false;
				back();
			}
		}
		// Option 0 counts only if the handler also says the party has begun; it then plays the
		// photo animation and shows the item button. For the owner, it also flags on the handler
		// that the party happened. Option 2 closes the view.
		if (weddingHandler.weddingPartyBeginEnable) {
			weddingHandler.weddingPartyBeginEnable = false;
			if (weddingHandler.weddingPartyBeginOption == 0) {
				if (weddingHandler.isWeddingPartyBegan) {
					popZhaopian();
					setButtonVisible(0);
					setButtonVisible(1);
					setCount();
					if (isMySelf) {
						weddingHandler.HadWeddingParty = true; // 婚礼派对开始了
						weddingHandler.matchEnable = true;
					}
				}
			} else if (weddingHandler.weddingPartyBeginOption == 2) {
				back();
			}
		}
		// Option 0 and option 2 both show the gain and queue one candy burst, but only option 0
		// refreshes the button and count. The owner sees an intimacy gain and a guest sees an
		// experience gain.
		if (weddingHandler.weddingPartyingXitangEnable) {
			weddingHandler.weddingPartyingXitangEnable = false;
			if (weddingHandler.weddingPartyingXitangOption == 0
					|| weddingHandler.weddingPartyingXitangOption == 2) {
				if (weddingHandler.weddingPartyingXitangOption == 0) {
					setButtonVisible(1);
					setCount();
				}
				if (isMySelf)
					showAddQinmi(weddingHandler.addQinmi1);
				else
					showAddExp(weddingHandler.addExp);
				aniXitangCount++;// 使喜糖可以弹出
			}
			// Any reply, even a failure option, unlocks the item button again, because
			// reqPopXitangOrYanhua locked it when it sent the request.
			enable = true;
		}
		if (weddingHandler.weddingPartyingYanhuaEnable) {
			weddingHandler.weddingPartyingYanhuaEnable = false;
			if (weddingHandler.weddingPartyingYanhuaOption == 0
					|| weddingHandler.weddingPartyingYanhuaOption == 2) {
				if (weddingHandler.weddingPartyingYanhuaOption == 0) {
					setButtonVisible(1);
					setCount();
				}
				if (isMySelf)
					showAddQinmi(weddingHandler.addQinmi2);
				else
					showAddTong(weddingHandler.addTong);
				aniYanhuaCount++;// 使烟花可以弹出
			}
			enable = true;
		}
		// Fireworks advance every second frame, while candies advance every frame.
		updateControl++;
		if (updateControl == 2) {// 烟花更新
			yanhuaUpdate();
			updateControl = 0;
		}
		// Candies must update before the hide check in the same frame, so a burst started by
		// checkHideAnimi throws its first candy on the next frame.
		xitangUpdate(); // 喜糖更新
		checkHideAnimi(); // 隐藏动画
	}

	@Override
	public void eventCallback(EventResult result, Object caller) {
		// Only event 0 is handled. Values 0 and up come from the editor or the button layer. The
		// dialog branch is reached only with negative values, and it drops the dialog reference
		// after any such value.
		if (result.event == 0) {
			if (result.value > -1) {
				if (caller == ue) {
					// Editor value 0 queues a candy burst locally without any request or item
					// check.
					switch (result.value) {
					case 0:
						aniXitangCount++;// 使喜糖可以弹出
						break;
					case 1:// 弹出喜糖或烟花
						popXitangOrYanhua();
						break;
					case 2:// 返回
						back();
						break;
					case 10:// 开始婚礼派对
						weddingPartyBegin();
						break;
					}
				} else if (caller == btnLayer && result.value == 0
						&& !BattleChatView.isOpen) {
					show(BattleChatView.create(matchRes.chatRes));
					guestLayer.hint();
				}
			} else if (caller == mb) {
				if (result.value == -1) {// 确认
					reqPopXitangOrYanhua(popType);
				}
				mb = null;
			}
		}
	}

	/** 查看背包里是否够婚礼派对物品 */
	private int getCount(short id) {
		// The filter reads ID from the check object, so ID must be set before filtering. Counts
		// are summed over all matching bag stacks; for example, stacks of 3 and 2 give 5, and an
		// empty bag gives 0.
		ID = id;
		int count = 0;
		ItemsArray ia = BagItems.getInstance().filter(check);
		for (int i = 0; i < ia.getSize(); i++) {
			count += ia.getByIndex(i).getCount();
		}
		return count;
	}

	/** 弹出喜糖或烟花 */
	private void popXitangOrYanhua() {
		if (isMySelf) {// 点击弹出喜糖
			popXitang(false);
		} else // 点击弹出烟花
			popYanhua(false);
	}

	/** 弹出喜糖 */
	private void popXitang(boolean boo) {
		// true comes from checkHideAnimi and starts a queued burst. false is a player tap, which
		// shows tips[0] when coast is -1 or tips[1] when coast is -2. Otherwise it asks to buy for
		// coast when the bag has no candy, or sends the request directly.
		if (boo) {
			guestLayer.hint();
			xitangPlayed[0] = true; // 开始弹出喜糖动画
		} else {
			if (weddingHandler.coast == -1) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(tips[0]));
			} else if (weddingHandler.coast == -2) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(tips[1]));
			} else if (getCount(ID_XITANG) == 0) {// 背包里没有喜糖
				popType = POP_XITANG;
				mb = MessageBox.createQuery(Strings.format(
						R.string.wedding_partying_pop_xitang_tip,
						weddingHandler.coast));
				mb.setIEventCallback(this);
				show(mb);
			} else
				reqPopXitangOrYanhua(POP_XITANG);
		}
	}

	/** 弹出烟花 */
	private void popYanhua(boolean boo) {
		// Same pattern as popXitang for guests, but only coast -2 shows a tip (tips[2]). A coast
		// of -1 falls through to the item check.
		if (boo) {
			guestLayer.hint();
			yanhuanPlayed[0] = true; // 开始弹出烟花动画
		} else {
			if (weddingHandler.coast == -2) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(tips[2]));
			} else if (getCount(ID_YANHUA) == 0) {// 背包里没有烟花
				popType = POP_YANHUA;
				mb = MessageBox.createQuery(Strings.format(
						R.string.wedding_partying_pop_yanhua_tip,
						weddingHandler.coast));
				mb.setIEventCallback(this);
				show(mb);
			} else
				reqPopXitangOrYanhua(POP_YANHUA);
		}
	}

	/** 查看主城中是否有2个新人存在 */
	private boolean is2Master() {
		// Returns true only when both figure slots are filled; the first empty slot returns false
		// at once.
		boolean flag = false;
		for (int i = 0; i < roleShow.length; i++) {
			if (roleShow[i] == null)
				return flag;
		}
		flag = true;
		return flag;
	}

	/** 开始婚礼派对 */
	private void weddingPartyBegin() {
		if (is2Master())// 主城是否有两个新人存在
			weddingHandler.reqWeddingPartyBegin();
		else
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(tips[3]));
	}

	/** 新人动画播放 */
	private void popZhaopian() {
		guestLayer.hint();
		aniZhaopian.start(false);
	}

	/** 请求弹出喜糖或烟花 */
	private void reqPopXitangOrYanhua(int type) {
		// enable makes sure only one request is in flight; a second tap before the reply arrives
		// does nothing. Any type other than the two constants also does nothing.
		if (enable) {
			if (type == POP_XITANG) {// 请求弹出喜糖
				enable = false;
				weddingHandler.reqWeddingPartyingXitang();
			} else if (type == POP_YANHUA) {// 请求弹出烟花
				weddingHandler.reqWeddingPartyingYanhua();
				enable = false;
			}
		}
	}

	/** 设置按钮是否在高亮显示还是灰色显示    isSwitch是否能点击 */
	private void setButtonVisible(int type) {
		// Type 0 sets the start button and its two decorations. They are visible only to the owner
		// before the party begins, full colour when both newlyweds are present and greyed to half
		// brightness otherwise.
		boolean isSwitch = false;
		if (type == 0) {// 设置开始婚礼派对按钮高亮和灰色
			buttons[0].setVisible(isMySelf ? !weddingHandler.isWeddingPartyBegan
					: false);
			sprites[0].setVisible(isMySelf ? !weddingHandler.isWeddingPartyBegan
					: false);
			sprites[1].setVisible(isMySelf ? !weddingHandler.isWeddingPartyBegan
					: false);
			if (isMySelf) {
				if (!weddingHandler.isWeddingPartyBegan) {
					isSwitch = is2Master(); // 主城里是否为双方都存在情况
					buttons[0]
							.setColor(isSwitch ? new Color(1.0f, 1.0f, 1.0f,
									1.0f) : new Color(0.5f, 0.5f, 0.5f, 1.0f));
					sprites[0]
							.setColor(isSwitch ? new Color(1.0f, 1.0f, 1.0f,
									1.0f) : new Color(0.5f, 0.5f, 0.5f, 1.0f));
					sprites[1]
							.setColor(isSwitch ? new Color(1.0f, 1.0f, 1.0f,
									1.0f) : new Color(0.5f, 0.5f, 0.5f, 1.0f));
				}
			}
		} else if (type == 1) {
			// 设置喜糖或烟花按钮显示
			buttons[1].setVisible(weddingHandler.isWeddingPartyBegan);
			sprites[2]
					.setVisible(weddingHandler.isWeddingPartyBegan ? isMySelf
							: false);
			sprites[3]
					.setVisible(weddingHandler.isWeddingPartyBegan ? isMySelf
							: false);
			sprites[5]
					.setVisible(weddingHandler.isWeddingPartyBegan ? !isMySelf
							: false);
			sprites[6]
					.setVisible(weddingHandler.isWeddingPartyBegan
							&& !isMySelf ? true : false);
			// Type 1 shows the item button once the party has begun, with candy icons for the
			// owner and firework icons for a guest. All of them are greyed when coast is -2.
			buttons[1]
					.setColor(weddingHandler.coast == -2 ? new Color(0.5f,
							0.5f, 0.5f, 1.0f) : new Color(1.0f, 1.0f, 1.0f,
							1.0f));
			if (isMySelf) {
				sprites[2]
						.setColor(weddingHandler.coast == -2 ? new Color(0.5f,
								0.5f, 0.5f, 1.0f) : new Color(1.0f, 1.0f,
								1.0f, 1.0f));
				sprites[3]
						.setColor(weddingHandler.coast == -2 ? new Color(0.5f,
								0.5f, 0.5f, 1.0f) : new Color(1.0f, 1.0f,
								1.0f, 1.0f));
			} else {
				sprites[5]
						.setColor(weddingHandler.coast == -2 ? new Color(0.5f,
								0.5f, 0.5f, 1.0f) : new Color(1.0f, 1.0f,
								1.0f, 1.0f));
				sprites[6]
						.setColor(weddingHandler.coast == -2 ? new Color(0.5f,
								0.5f, 0.5f, 1.0f) : new Color(1.0f, 1.0f,
								1.0f, 1.0f));
			}
		}
	}

	/** 查看背包内喜糖或烟花物品数量 */
	private void setCount() {
		// Owners count candy and guests count fireworks. The badge and its number show only after
		// the party has begun and only when the count is above zero, so a count of 0 shows an
		// empty label and hides the badge.
		int count = isMySelf ? getCount(ID_XITANG) : getCount(ID_YANHUA);
		tlCount.setText(weddingHandler.isWeddingPartyBegan ? count > 0 ? count
				+ "" : "" : "");
		sprites[4].setVisible(weddingHandler.isWeddingPartyBegan ? count > 0
				: false);
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		// Called by the editor for each widget while it is being created. Widget keys map onto the
		// button and sprite slots, and the title and count labels are created here, so update
		// relies on these keys existing in the layout.
		final Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 1:// 弹出喜糖或烟花按钮
			buttons[1] = (ButtonSprite) widget.layer;
			buttons[1].setVisible(false);
			break;
		case 3:// 新人名字
			tlName = TextLable.create("", GFont.create(25, 0xff0000));
			tlName.setAnchor(96);
			tlName.setPosition(rect.w / 2, rect.h / 2);
			widget.layer.addChild(tlName);
			break;
		case 4:// 喜糖按钮图标
			sprites[2] = (Sprite) widget.layer;
			sprites[2].setVisible(false);
		case 6:
			sprites[3] = (Sprite) widget.layer;
			sprites[3].setVisible(false);
			break;
		case 5:// 烟花按钮图标
			sprites[5] = (Sprite) widget.layer;
			sprites[5].setVisible(false);
		case 7:
			sprites[6] = (Sprite) widget.layer;
			sprites[6].setVisible(false);
			break;
		case 9:// 物品数量
			sprites[4] = (Sprite) widget.layer;
			sprites[4].setVisible(false);
			tlCount = TextLable.create("", GFont.create(25, 0xffff99));
			tlCount.setAnchor(96);
			tlCount.setPosition(sprites[4].getWidth() / 2.0f,
					sprites[4].getHeight() / 2.0f);
			sprites[4].addChild(tlCount);
			break;
		case 10:// 开始婚礼派对按钮
			buttons[0] = (ButtonSprite) widget.layer;
			buttons[0].setVisible(false);
			break;
		case 11:
		case 12:
			// Keys 11 and 12 map to sprite slots 0 and 1 by subtracting 11.
			sprites[widget.key - 11] = (Sprite) widget.layer;
			sprites[widget.key - 11].setVisible(false);
			break;
		}
	}

	/**
	 * The view is constructed when the loader object is made, so loading can report progress
	 * before load runs init on the direct-entry path.
	 */
	public static Activity create(final boolean isMySelf) {
		return LoadActivity.create(new ILoading() {
			WeddingPartyingView view = new WeddingPartyingView();

			public float loading() {
				return view.getLoadProgress(); // 读取进度
			}

			public Activity load() {
				view.init(isMySelf);
				return view;
			}
		});
	}

	/**
	 * Shares an existing MatchRes and leaves the music unchanged, because isDerectEnter stays
	 * false on this path.
	 */
	public static Activity create(final MatchRes matchRes,
			final boolean isMySelf) {
		return LoadActivity.create(new ILoading() {
			WeddingPartyingView view = new WeddingPartyingView();

			public float loading() {
				return view.getLoadProgress(); // 读取进度
			}

			public Activity load() {
				view.init(matchRes, isMySelf);
				return view;
			}
		});
	}

	@Override
	public void clean() {
		// Restores the city background only when this view replaced it on entry.
		if (isDerectEnter) {
			SoundManager.getInstance().unloadSound(
					SoundManager.IDS_BACKGROUND_WEDDING);
			SoundManager.getInstance().playSound(
					SoundManager.ID_BACKGROUND_CITY, true);
		}
		super.clean();
	}

	@Override
	public void onExit() {
		// Tells the server the player left the party before the base class tears the view down.
		weddingHandler.reqQuiteWeddingPartying();
		super.onExit();
	}

	/**
	 * Cleared when a throw request is sent and set again by any candy or firework reply in update.
	 */
	private boolean enable = true; // 弹出喜糖，烟花按钮可以按
	private short ID;
	/**
	 * Matches bag items whose base id equals the current value of ID, which getCount sets just
	 * before filtering.
	 */
	private ICheckItemValue check = new ICheckItemValue() {
		public boolean checkItemValue(ItemValue itemValue) {
			if (itemValue.getItemBase().getId() == ID)
				return true;
			return false;
		}
	};

	private Sprite[] spXitang;
	private Timer timer;
	private boolean xitangPlayed[];
	private PointF startPosition;
	private BezierConfig bezierConfig[];
	private int aniXitangCount;
	private boolean[] yanhuanPlayed;
	private int aniYanhuaCount;
	private AnimiSprite[] aniYanhua;

	/** 隐藏动画 */
	private void checkHideAnimi() {
		// A new candy burst starts only when all eight candies are hidden. That also clears the
		// running flag, and one queued burst is then spent.
		int hide = 0;
		for (int i = 0; i < spXitang.length; i++) {
			if (!spXitang[i].isVisible())
				hide++;
		}
		if (hide == spXitang.length) {// 喜糖动画隐藏
			xitangPlayed[0] = false;
			if (aniXitangCount > 0) { // 有喜糖可以弹出
				aniXitangCount--;// 可弹出次数减1
				popXitang(true);
			}
		}
		hide = 0;
		// A firework is hidden once its animation reaches its last frame. A new burst starts only
		// when all six are hidden and one is queued.
		for (int i = 0; i < aniYanhua.length; i++) {
			if (aniYanhua[i].isVisible()) {// 烟花是否播放结束
				if (aniYanhua[i].isLastFrame())
					aniYanhua[i].setVisible(false);
			}
			if (!aniYanhua[i].isVisible())
				hide++;
		}
		if (hide == aniYanhua.length) {// 隐藏
			if (aniYanhuaCount > 0) {// 可弹出烟花次数大于0
				aniYanhuaCount--;// 可弹出次次数减1
				popYanhua(true);
			}
		}
		if (aniZhaopian.isVisible()) {// 照相动画是否播放结束
			if (aniZhaopian.isLastFrame())
				aniZhaopian.setVisible(false);
		}
	}

	/** 更新弹出喜糖动画 */
	private void xitangUpdate() {
		// A burst throws one random, not-yet-thrown candy per frame. Once all eight flags are set,
		// every flag including slot 0 is cleared and the burst ends.
		if (xitangPlayed[0]) {
			boolean played = true; // 是否全部弹出过了
			for (int i = 1; i < xitangPlayed.length; i++) {
				if (!xitangPlayed[i]) {
					played = false;// 还有未弹过
					break;
				}
			}
			if (played) {// 都弹出操作
				for (int i = 0; i < xitangPlayed.length; i++)
					xitangPlayed[i] = false;
				return;
			}
			int rand;
			// The loop terminates because the check above guarantees an unset slot remains; it
			// relies on getRndAt being able to return each index from 1 to length-1.
			while (true) {
				rand = GameUtils.getRndAt(1, xitangPlayed.length - 1);
				if (!xitangPlayed[rand])// 如果不为真
					break;// 跳出
			}
			xitangPlayed[rand] = true;
			// Slot k in the flags maps to candy k-1, so the flags array index is shifted down by
			// one here.
			popXT(rand - 1);// 弹出喜糖
		}
	}

	/** 更新烟花动画 */
	private void yanhuaUpdate() {
		// Same scheme as xitangUpdate, over six fireworks: flag slot k starts aniYanhua[k-1].
		// Because this runs every second frame, one firework starts per two frames.
		if (yanhuanPlayed[0]) {
			boolean played = true;// 是否全部弹出过了
			for (int i = 1; i < yanhuanPlayed.length; i++) {
				if (!yanhuanPlayed[i]) {
					played = false;
					break;
				}
			}
			if (played) {
				for (int i = 0; i < yanhuanPlayed.length; i++)// 都弹出操作
					yanhuanPlayed[i] = false;
				return;
			}
			int rand;
			while (true) {
				rand = GameUtils.getRndAt(1, yanhuanPlayed.length - 1);
				if (!yanhuanPlayed[rand])// 如果不为真
					break;// 跳出
			}
			yanhuanPlayed[rand] = true;
			aniYanhua[rand - 1].start(false);// 弹出对应的烟花
		}
	}

	/** 播放第i个喜糖的弹出动画 */
	private void popXT(int i) {
		// startAt is the target scale times ten; for example, 15 grows the candy from 0.2 to 1.5.
		int startAt = GameUtils.getRndAt(12, 18);
		spXitang[i].setVisible(true);
		spXitang[i].setPosition(startPosition);
		spXitang[i].setScale(0.2f, 0.2f);
		spXitang[i].setAlpha(136);
		// Starts at a random multiple of 45 degrees, then spins to 3 to 6 full turns; a roll of 4
		// gives 1440 degrees.
		spXitang[i].setRotation(GameUtils.getRndAt(0, 8) * 45);
		// Scaling, fading to opaque, spinning and flying along this candy's path run together
		// under an ease-out of 0.9, and the named callback then hides the sprite.
		spXitang[i].runAction(ActionSequence.create(
				EaseOut.create(
						ActionSynchronous.create(
								ScaleTo.create(0.3f, startAt / 10.0f,
										startAt / 10.0f),
								FadeTo.create(0.02f, 255),
								RotateTo.create(1,
										GameUtils.getRndAt(3, 6) * 360),
								BezierTo.create(1, bezierConfig[i])), 0.9f),
				CallbackNDAction.create(this, "over", i)));
	}

	/**
	 * Called by name from the action in popXT with the candy index; hiding the sprite lets
	 * checkHideAnimi count it as landed.
	 */
	public void over(Integer i) {
		spXitang[i].setVisible(false);
	}

	/**
	 * Counts frames from 0 to 2 so that yanhuaUpdate runs on every second frame.
	 */
	private int updateControl; // 控制烟花的刷新频率

	/** 显示经验增加 */
	private void showAddExp(int value) {
		// The text starts at 0.8 scale and alpha 136, then grows, fades in and rises 50 pixels.
		// The named callback hides it afterwards.
		tlAddExp.setText(money[0] + " +" + value);
		tlAddExp.setPosition(500, 200);
		tlAddExp.setScale(0.8f, 0.8f);
		tlAddExp.setAlpha(136);
		tlAddExp.setVisible(true);
		tlAddExp.runAction(ActionSequence.create(
				EaseOut.create(
						ActionSynchronous.create(
								ScaleTo.create(0.3f, 1.0f, 1.0f),
								FadeTo.create(0.5f, 255),
								MoveTo.create(1.0f, new PointF(500, 150))),
						0.8f), CallbackAction.create(this, "hintAddExp")));
	}

	public void hintAddExp() {
		// Hides the text only if the fade reached full alpha, so a popup restarted midway is not
		// hidden by the earlier sequence.
		if (tlAddExp.getAlpha() == 255)
			tlAddExp.setVisible(false);
	}

	/** 显示亲密度增加 */
	private void showAddQinmi(int value) {
		// Same animation as the experience text, shifted to x 650 and using money label 8, with a
		// slower 0.5-second grow.
		tlAddQinmi.setText(money[8] + " +" + value);
		tlAddQinmi.setPosition(650, 200);
		tlAddQinmi.setScale(0.8f, 0.8f);
		tlAddQinmi.setAlpha(136);
		tlAddQinmi.setVisible(true);
		tlAddQinmi.runAction(ActionSequence.create(
				EaseOut.create(
						ActionSynchronous.create(
								ScaleTo.create(0.5f, 1.0f, 1.0f),
								FadeTo.create(0.5f, 255),
								MoveTo.create(1.0f, new PointF(650, 150))),
						0.8f), CallbackAction.create(this, "hintAddQinmi")));
	}

	public void hintAddQinmi() {
		if (tlAddQinmi.getAlpha() == 255)
			tlAddQinmi.setVisible(false);
	}

	/** 显示增加同文字 */
	private void showAddTong(int value) {
		// Same as the intimacy text, at x 800 and using money label 3.
		tlAddTong.setText(money[3] + " +" + value);
		tlAddTong.setPosition(800, 200);
		tlAddTong.setScale(0.8f, 0.8f);
		tlAddTong.setAlpha(136);
		tlAddTong.setVisible(true);
		tlAddTong.runAction(ActionSequence.create(
				EaseOut.create(
						ActionSynchronous.create(
								ScaleTo.create(0.5f, 1.0f, 1.0f),
								FadeTo.create(0.5f, 255),
								MoveTo.create(1.0f, new PointF(800, 150))),
						0.8f), CallbackAction.create(this, "hintAddTong")));
	}

	public void hintAddTong() {
		if (tlAddTong.getAlpha() == 255)
			tlAddTong.setVisible(false);
	}

	/**
	 * Runs from the timer. While the handler has experience to show and timeNow is below timeTo,
	 * each tick adds the elapsed time and restarts the experience popup, so it keeps replaying
	 * until timeNow reaches timeTo.
	 */
	public void updateCallback(float deltaTime) {
		if (weddingHandler.exp > 0) {// 有经验增加
			if (weddingHandler.timeNow < weddingHandler.timeTo) {// 可继续增加值
				weddingHandler.timeNow += deltaTime;// 累加时间
				showAddExp(weddingHandler.exp);
			}
		}
	}
}
