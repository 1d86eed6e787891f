/*
 * Shared base for a popup that shows the three property slots of a ShenShouVo and lets the player
 * lock slots, activate them and send jilian requests through TowerHandler. Each request goes to
 * the handler and raises a WaitingShow overlay. Each frame, update checks the handler's *Enable
 * flags, clears each one and applies the result to shenshou, the lock array and the widgets.
 * Subclasses fill activeItemUEKeys and ue, and must do so before init, because initData reads
 * both. The lock array is static, so every instance shares its state.
 */
package xyj.game.square.ttower.jilian;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.lianhun.AddPro;
import xyj.data.lianhun.ShenShouVo;
import xyj.data.role.HeroData;
import xyj.game.commonui.res.CommonStrings;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.TowerHandler;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public abstract class JilianBase extends PopBox implements IUIWidgetInit {
	/**
	 * One lock flag per property slot, indexed like shenshou.addPros and sent whole with each cost
	 * and jilian request; being static it persists between popups until update rebuilds it from
	 * the handler's lock record.
	 */
	protected static boolean[] lock = new boolean[3];
	protected ShenShouVo shenshou;
	protected TowerHandler towerHandler;
	/**
	 * For slot i: [i][0][0] is the icon button, [i][1][0] the value widget, and [i][2] the lock
	 * widgets, whose first key is the toggle matched in callbackUe and whose other two show while
	 * locked; [i][3] is not read here.
	 */
	protected short[][][] activeItemUEKeys;
	protected UIEditor ue;
	protected JilianRes res;
	protected boolean jilianing;
	protected byte activeIndex;
	protected Node[] textLables;
	/**
	 * Slot last handed to openLockBtn by checkLock; -1 after init.
	 */
	protected byte lastUnlockIndex;
	protected TextLable[] textLockLables;
	protected MessageBox jilianMb;
	protected TextLable jilianCostLable;

	/**
	 * Stores references and creates resources only; the subclass builds ue and activeItemUEKeys
	 * after this returns.
	 */
	protected JilianBase(ShenShouVo shenshou, IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
		this.shenshou = shenshou;
		towerHandler = HandlerManage.getTowerHandler();
		res = new JilianRes(loaderManager);
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		Node layer = widget.layer;
		// Keys 0 to 2 get a box background sized to the widget; subclasses call this first and
		// then handle their own keys.
		switch (widget.key) {
		case 0:
		{
			BoxesLable boxes = BoxesLable.create(res.imgBox04, new RectangleF(
					0, 0, rect.w, rect.h));
			widget.layer.addChild(boxes);
			break;
		}
		case 1:
		{
			BoxesLable boxes = BoxesLable.create(res.imgBox02, new RectangleF(
					0, 0, rect.w, rect.h));
			widget.layer.addChild(boxes);
			break;
		}
		case 2:
		{
			BoxesLable boxes = BoxesLable.create(res.imgBox03, new RectangleF(
					0, 0, rect.w, rect.h));
			widget.layer.addChild(boxes);
			break;
		}
		default: {
		}
		}
	}

	@Override
	public void back() {
		if (eventCallback != null) {
			// The owner gets event 0 before the box closes.
			eventCallback.eventCallback(new EventResult(0), eventCallback);
		}
		super.back();
	}

	protected void callbackUe(int value) {
		// 锁
		for (int i = 0; i < activeItemUEKeys.length; i++) {
			// Only the first key of a slot's lock group toggles, flipping that slot's current
			// lock.
			if (activeItemUEKeys[i][2][0] == value) {
				lockPro(i, !lock[i]);
			}
		}
	}

	/**
	 * Counts active and locked slots and remembers the last active slot that is unlocked; returns
	 * -1 while fewer than activeCount - 1 slots are locked, else that index. Example: three active
	 * slots with slot 0 locked gives 1 < 2, so -1; with slots 0 and 1 locked it returns 2.
	 */
	protected byte checkCanLock() {
		byte activeCount = 0;
		byte lockCount = 0;
		byte tmp = 0;
		AddPro pro;
		boolean active = false;
		for (byte i = 0; i < shenshou.addPros.length; i++) {
			pro = shenshou.addPros[i];
			if (pro.active) {
				activeCount++;
				active = true;
			} else {
				active = false;
			}
			if (lock[i]) {
				lockCount++;
			} else {
				if (active) {
					tmp = i;
				}
			}
		}
		if (lockCount < activeCount - 1) {
			tmp = -1;
		}
		return tmp;
	}

	/**
	 * True only when all three hero balances cover their costs; update uses it to pick the cost
	 * label colour.
	 */
	protected boolean checkEnough(int zhanhun, int jinbi, int tongbi) {
		HeroData hero = HeroData.getInstance();
		if (hero.zhanhun >= zhanhun && hero.gold >= jinbi
				&& hero.copper >= tongbi) {
			return true;
		}
		return false;
	}

	/**
	 * When one active slot is left unlocked, its lock widgets are shown through openLockBtn, which
	 * subclasses may narrow.
	 */
	protected void checkLock() {
		byte canLock = checkCanLock();
		if (canLock > -1) {
			openLockBtn(canLock, false);
			lastUnlockIndex = canLock;
		}
	}

	/**
	 * A non-positive amount becomes an empty argument, so only charged currencies appear, each
	 * followed by its text and a comma; costs 0, 5, 0 give "", "5" + jinbiText + ",", "".
	 */
	protected String getCostMoney(int key, int zhanhun, int jinbi, int tongbi) {
		return Strings.format(key, new Object[] {
				zhanhun > 0 ? zhanhun + CommonStrings.zhanhunText + "," : "",
				jinbi > 0 ? jinbi + CommonStrings.jinbiText + "," : "",
				tongbi > 0 ? tongbi + CommonStrings.tongbiText + "," : "" });
	}

	@Override
	protected void init() {
		super.init();
		lastUnlockIndex = -1;
		initData();
	}

	protected void initData() {
		// Created once and kept across repeated initData calls, so value labels are reused rather
		// than added again.
		if (textLables == null) {
			textLables = new Node[3];
		}
		for (int i = 0; i < shenshou.addPros.length; i++) {
			updateActiveIcon(i);
			updateActiveValue(i);
			updateActiveBtn(i);
		}
	}

	protected abstract void jilianReqCallback(boolean isBatch,
			boolean successOpt);

	/**
	 * Locking is refused with a tip whenever checkCanLock finds a slot, which keeps at least one
	 * active slot unlocked: with two active slots and one locked, a second lock is rejected.
	 * Unlocking skips that check. An inactive slot is just forced unlocked. Otherwise the two
	 * extra lock widgets follow the new state and the cost is asked again, since it depends on the
	 * lock array.
	 */
	protected void lockPro(int index, boolean b) {
		if (b && checkCanLock() > -1) {
			MessageManager
					.getInstance()
					.addMessageItem(
							new MessageItemString(
									Strings.getString(R.string.tower_tip9)));
			return;
		}
		if (shenshou.addPros[index].active == false) {
			lock[index] = false;
			return;
		}
		lock[index] = b;
		short key = activeItemUEKeys[index][2][1];
		ue.getWidget(key).layer.setVisible(b);
		key = activeItemUEKeys[index][2][2];
		ue.getWidget(key).layer.setVisible(b);
		reqJilianCost();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cost is requested again on every resume.
		reqJilianCost();
	}

	protected void openLockBtn(int index, boolean b) {
		short key = activeItemUEKeys[index][2][1];
		ue.getWidget(key).layer.setVisible(!b);
		key = activeItemUEKeys[index][2][2];
		ue.getWidget(key).layer.setVisible(!b);
	}

	protected void reqJilian(boolean isQuery, boolean batch) {
		if (isQuery) {
			// The confirmation box reports to this object; the subclass routes its event back to
			// reqJilian(false, ...) to send the request.
			jilianMb = MessageBox.createQuery(getCostMoney(
					R.string.tower_tip7, towerHandler.costZhanhun,
					towerHandler.costJinbi, towerHandler.costTongbi));
			jilianMb.setIEventCallback(this);
			show(jilianMb);
			return;
		}
		// Sends the 1-based shenshou index with the current lock array; the overlay stays until
		// update sees jilianEnable.
		jilianing = true;
		towerHandler.reqJilian((byte) (shenshou.index + 1), lock, batch);
		WaitingShow.show();
	}

	protected abstract void reqJilianCost();

	protected void reqJilianCost(boolean batch) {
		towerHandler.reqJilianCost((byte) (shenshou.index + 1), lock, batch);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Each flag is cleared before handling so a response is applied once; the lock, activation
		// and jilian branches cancel the overlay whatever the option.
		if (towerHandler.lastestLockEnable) {
			towerHandler.lastestLockEnable = false;
			if (towerHandler.lastestLockOption == 0) {
				// Locks are cleared first so lockPro rebuilds them in slot order from the record;
				// each call also asks for the cost again.
				for (int i = 0; i < lock.length; i++) {
					lock[i] = false;
				}
				for (int i = 0; i < towerHandler.lockRecord.length; i++) {
					lockPro(i, towerHandler.lockRecord[i]);
				}
			}
			WaitingShow.cancel();
		}
		if (towerHandler.activeProEnable) {
			towerHandler.activeProEnable = false;
			if (towerHandler.activeProOption == 0) {
				// Copies the activated property into the slot picked by the last activation
				// request, then refreshes that slot and the next slot's buttons, which may now
				// become available.
				shenshou.addPros[activeIndex].active = true;
				shenshou.addPros[activeIndex].type = towerHandler.activePro.type;
				shenshou.addPros[activeIndex].value = towerHandler.activePro.value;
				shenshou.addPros[activeIndex].quality = towerHandler.activePro.quality;
				updateActiveBtn(activeIndex);
				updateActiveIcon(activeIndex);
				updateActiveValue(activeIndex);
				// With three slots, only slots 0 and 1 have a next slot.
				if (activeIndex < 2) {
					updateActiveBtn((byte) (activeIndex + 1));
				}
				checkLock();
			}
			WaitingShow.cancel();
		}
		if (towerHandler.jilianCostEnable) {
			towerHandler.jilianCostEnable = false;
			if (towerHandler.jilianCostOption == 0) {
				// Option 0 shows the formatted cost, 0xFF9933 when checkEnough passes and 0xFF0000
				// otherwise; any other option blanks the label.
				jilianCostLable
						.setText("  "
								+ getCostMoney(R.string.tower_tip6,
										towerHandler.costZhanhun,
										towerHandler.costJinbi,
										towerHandler.costTongbi));
				jilianCostLable.setTextColor(checkEnough(
						towerHandler.costZhanhun, towerHandler.costJinbi,
						towerHandler.costTongbi) ? 0xFF9933
						: 0xFF0000);
			} else {
				jilianCostLable.setText("");
			}
		}
		if (towerHandler.jilianEnable) {
			towerHandler.jilianEnable = false;
			jilianing = false;
			// Success means jilianOption 0; the cost is asked again afterwards.
			jilianReqCallback(towerHandler.isBatchJilian,
					towerHandler.jilianOption == 0);
			reqJilianCost();
			WaitingShow.cancel();
		}
	}

	/**
	 * Lock widget 0 shows whenever the slot is active; widgets 1 and 2 show only while the slot is
	 * also locked. The label on the third widget is created once per slot.
	 */
	protected void updateActiveBtn(int type) {
		AddPro pro = shenshou.addPros[type];
		short[] keys = activeItemUEKeys[type][2];
		for (int i = 0; i < keys.length; i++) {
			short key = keys[i];
			Node layer = ue.getWidget(key).layer;
			if (textLockLables == null) {
				textLockLables = new TextLable[3];
			}
			if (textLockLables[type] == null && i == 2) {
				textLockLables[type] = TextLable.create(
						Strings.getString(R.string.tower_tip10),
						GFont.create(25, 0xFF9933));
				textLockLables[type].setPosition(
						ue.getWidget(key).getRect().w / 2,
						ue.getWidget(key).getRect().h / 2);
				layer.addChild(textLockLables[type]);
			}
			if (i > 0) {
				layer.setVisible(lock[type] && pro.active);
			} else {
				layer.setVisible(pro.active);
			}
		}
	}

	protected void updateActiveIcon(int type) {
		AddPro pro = shenshou.addPros[type];
		short key = activeItemUEKeys[type][0][0];
		Button btn = (Button) ue.getWidget(key).layer;
		// The icon takes no input; its selected look only mirrors whether the slot is active.
		btn.setEnabled(false);
		if (pro.active) {
			btn.selected(false);
		} else {
			btn.unselected();
		}
	}

	protected abstract void updateActiveValue(int type);
}
