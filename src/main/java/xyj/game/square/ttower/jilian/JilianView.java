/*
 * Single-jilian popup built from the tower3 UI pack, adding upgrade, icon, cost label and slot
 * activation handling to JilianBase. create constructs the box; the constructor builds the editor,
 * whose UIWidgetInit callbacks capture widgets before init runs, and init then asks for the latest
 * lock record. Presses arrive in eventCallback, confirmation boxes report back to the same method
 * by sender, and update adds the upgrade response. The batch button replaces this box with
 * BatchJilianView for the same shenshou.
 */
package xyj.game.square.ttower.jilian;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.lianhun.AddPro;
import xyj.data.lianhun.PropertyType;
import xyj.data.lianhun.PropertyTypeVo;
import xyj.data.lianhun.ShenShouVo;
import xyj.game.square.ttower.TTowerRes;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class JilianView extends JilianBase {
	private Button upgradeBtn;
	private Node upgradeText;
	private int jihuoIndex;
	protected MessageBox jihuoMb;
	private MessageBox upgradeMb;

	protected JilianView(ShenShouVo shenshou, IEventCallback eventCallback) {
		super(shenshou, eventCallback);
		// Keys per slot in the layout JilianBase expects; index 3 holds the activation widgets,
		// whose first key starts the activation query.
		activeItemUEKeys = new short[][][] { { { 8 }, { 5 }, { 14, 19, 31 }, { 25, 27 } },
				{ { 9 }, { 6 }, { 21, 23, 32 }, { 15, 18 } },
				{ { 10 }, { 7 }, { 22, 24, 33 }, { 26, 28 } } };
		// The pack must load before UIEditor.create, which uses it and calls UIWidgetInit on this
		// object.
		res.loadTower3Res();
		ue = UIEditor.create(res.tower3Res, this);
		ue.setEventCallback(this);
		addChild(ue);
	}

	public static JilianView create(ShenShouVo data, IEventCallback eventCallback) {
		JilianView jilian = new JilianView(data, eventCallback);
		jilian.init();
		return jilian;
	}

	/**
	 * Two steps: the query remembers the slot and asks for confirmation; confirming comes back
	 * through eventCallback with jihuoMb as sender, which sends 1-based shenshou and slot numbers
	 * and stores activeIndex for update.
	 */
	private void reqActivePro(int index, boolean isQuery) {
		if (isQuery) {
			jihuoIndex = index;
			jihuoMb = MessageBox.createQuery(Strings.format(R.string.tower_tip14,
					new Object[] { PropertyType.jihuoPay }));
			jihuoMb.setIEventCallback(this);
			show(jihuoMb);
		} else {
			activeIndex = (byte) index;
			towerHandler.reqActivePro(shenshou.index + 1, activeIndex + 1);
			WaitingShow.show();
		}
	}

	private void reqUpgrade(boolean isQuery) {
		// Sends 0 to query and 1 to perform; update answers option 0 with a confirmation built
		// from the handler's message and option 1 with a full refresh.
		towerHandler.reqShenshouUpgrade((byte) (shenshou.index + 1),
				isQuery ? (byte) 0 : 1);
		WaitingShow.show();
		towerHandler.upgradeShenshou = shenshou;
	}

	private void updateUpgradeBtn() {
		// Full colour when shenshou.upgrade is set, half grey otherwise; presses still arrive, and
		// eventCallback then shows a tip.
		upgradeBtn.setColor(shenshou.upgrade ? new Color(1f, 1f, 1f, 1f) : new Color(0.5f, 0.5f, 0.5f, 1f));
		upgradeText.setColor(shenshou.upgrade ? new Color(1f, 1f, 1f, 1f) : new Color(0.5f, 0.5f, 0.5f, 1f));
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
		super.UIWidgetInit(widget);
		Rectangle rect = widget.getRect();
		Node layer = widget.layer;
		// Runs during UIEditor.create, so upgradeBtn, upgradeText and jilianCostLable are set
		// before init uses them.
		switch (widget.key) {
		case 11:
		{
			jilianCostLable = TextLable.create("", 0xBE9A53);
			jilianCostLable.setBold(true);
			jilianCostLable.setPosition(rect.w / 2, 0);
			jilianCostLable.setAnchor(66);
			layer.addChild(jilianCostLable);
			break;
		}
		case 12:// 升级
		{
			upgradeBtn = (Button) layer;
			break;
		}
		case 29: // 大图标
		{
			// Icons are indexed by the 0-based shenshou index.
			Sprite sprite = Sprite.create(TTowerRes.shenshouIconBigs[shenshou.index]);
			sprite.setPosition(rect.w / 2, rect.h / 2);
			layer.addChild(sprite);
			break;
		}
		case 30: // 文字图标
		{
			Sprite sprite = Sprite.create(TTowerRes.shenshouIconTexts[shenshou.index]);
			sprite.setPosition(rect.w / 2, rect.h / 2);
			layer.addChild(sprite);
			break;
		}
		case 36: // 升级文本
		{
			upgradeText = layer;
			break;
		}
		case 38:
		{
			BarLable boxes = BarLable.create(res.imgBar1, rect.w);
			widget.layer.addChild(boxes);
			break;
		}
		default: {
		}
		}
	}

	@Override
	protected void callbackUe(int value) {
		super.callbackUe(value);
		// 激活
		for (int i = 0; i < activeItemUEKeys.length; i++) {
			if (activeItemUEKeys[i][3][0] == value) {
				reqActivePro(i, true);
			}
		}
	}

	@Override
	public void eventCallback(EventResult event, Object sender) {
		super.eventCallback(event, sender);
		if (event.event == 0) {
			if (sender == ue) {
				if (event.value == 17) // 关闭
				{
					closeBox();
				} else if (event.value == 16) // 单次激灵魂
				{
					// Confirmation is asked only when the last known cost includes jinbi;
					// otherwise the request goes out at once.
					reqJilian(towerHandler.costJinbi > 0, false);
				} else if (event.value == 34) // 多次激灵魂
				{
					// Swaps this box for the batch view with the same data and owner callback.
					replace(BatchJilianView.create(shenshou, eventCallback));
				} else if (event.value == 12) // 升级
				{
					if (shenshou.upgrade) {
						reqUpgrade(true);
					} else {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(Strings.format(
										R.string.tower_tip15,
										new Object[] { shenshou.unlockTowerFloor })));
					}
				} else {
					callbackUe(event.value);
				}
			} else if (sender == jilianMb) {
				reqJilian(false, false);
			} else if (sender == jihuoMb) {
				reqActivePro(jihuoIndex, false);
			} else if (sender == upgradeMb) {
				reqUpgrade(false);
			}
		}
	}

	@Override
	protected void init() {
		super.init();
		// The answer is applied in JilianBase.update, which rebuilds the static lock array for
		// this shenshou.
		towerHandler.reqLastestLock((byte) (shenshou.index + 1));
		WaitingShow.show();
	}

	@Override
	protected void initData() {
		super.initData();
		updateUpgradeBtn();
	}

	@Override
	protected void jilianReqCallback(boolean isBatch, boolean successOpt) {
		// After a successful single jilian, only active slots left unlocked in the handler's locks
		// array are redrawn.
		if (!isBatch) {
			if (successOpt) {
				for (int i = 0; i < towerHandler.locks.length; i++) {
					if (towerHandler.locks[i] == false) {
						if (shenshou.addPros[i].active) {
							updateActiveValue(i);
						}
					}
				}
			}
		}
	}

	@Override
	protected void openLockBtn(int index, boolean b) {
		super.openLockBtn(index, b);
		// Unlike the base, the third lock widget stays hidden here, leaving only the second shown.
		short key = activeItemUEKeys[index][2][2];
		ue.getWidget(key).layer.setVisible(false);
	}

	@Override
	protected void reqJilianCost() {
		reqJilianCost(false);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (towerHandler.shenshouUpgradeEnable) {
			towerHandler.shenshouUpgradeEnable = false;
			if (towerHandler.shenshouUpgradeOption == 0) {
				upgradeMb = MessageBox
						.createQuery(towerHandler.shenshouUpgradeQueryMsg);
				upgradeMb.setIEventCallback(this);
				show(upgradeMb);
			} else if (towerHandler.shenshouUpgradeOption == 1) {
				initData();
			}
			WaitingShow.cancel();
		}
	}

	@Override
	protected void updateActiveBtn(int type) {
		super.updateActiveBtn(type);
		AddPro pro = shenshou.addPros[type];
		// A slot can be activated only after the one before it; slot 0 has no predecessor.
		// Example: active flags true, false, false show activation widgets for slot 1 only.
		boolean unlock = true;
		if (type > 0) {
			unlock = shenshou.addPros[type - 1].active;
		}
		short[] keys = activeItemUEKeys[type][3];
		for (int i = 0; i < keys.length; i++) {
			short key = keys[i];
			ue.getWidget(key).layer.setVisible(!pro.active
					&& unlock);
		}
	}

	@Override
	protected void updateActiveValue(int type) {
		AddPro pro = shenshou.addPros[type];
		short key = activeItemUEKeys[type][1][0];
		UEWidget widget = ue.getWidget(key);
		Rectangle rect = widget.getRect();
		MultiTextLable lbl = null;
		// The label is made once per slot and reused on later refreshes.
		if (textLables[type] == null) {
			lbl = MultiTextLable.create("", 1, 400);
			lbl.setTextColor(0xFFFFFF);
			lbl.setAnchor(40);
			lbl.setPosition(10f, rect.h / 2);
			widget.layer.addChild(lbl);
			textLables[type] = lbl;
		} else {
			lbl = (MultiTextLable) textLables[type];
		}
		if (pro.active) {
			// valueRanges is indexed by level - 1, so level 1 reads row 0.
			int level = shenshou.level - 1;
			PropertyTypeVo vo = PropertyType.getVo(pro.type);
			StringBuffer sb = new StringBuffer();
			sb.append(vo.string).append("+").append(pro.value);
			StringBuffer sb2 = null;
			// Below the row's maximum, the coloured text is followed by the uncoloured range:
			// value 30 with range 10 to 50 gives name+30 then (10~50); at the maximum the tip5
			// text goes inside the coloured part instead.
			if (pro.value < vo.valueRanges[level][1]) {
				sb2 = new StringBuffer(Styles.getColorString(ShenShouVo
						.getProColors(pro.quality), sb.toString()));
				sb2.append("(").append(vo.valueRanges[level][0]).append("~")
						.append(vo.valueRanges[level][1]).append(")");
			} else {
				sb.append("(")
						.append(Strings.getString(R.string.tower_tip5))
						.append(")");
				sb2 = new StringBuffer(Styles.getColorString(ShenShouVo
						.getProColors(pro.quality), sb.toString()));
			}
			lbl.setText(sb2.toString());
			lbl.setTextColor(0xFFFFFF);
			lbl.setTextSize(22);
		} else {
			lbl.setText(Strings.getString(R.string.tower_tip4));
			lbl.setTextColor(0x98999B);
			lbl.setTextSize(22);
		}
	}
}
