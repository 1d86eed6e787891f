/*
 * Runs the skill screen. Two tabs each list the skills of one type from SkillArray, the selected
 * skill fills a SkillDetail panel, and one button studies or upgrades it. Requests go through the
 * shared SkillHandler, whose replies come back as flag fields that update() polls each frame; each
 * flag is cleared before it is handled, so one reply is acted on once. The skill list arrives
 * first, or is reused if already requested, then initSkillList picks a tab and listItem builds the
 * rows on demand. The view also registers with NewhandGuide to offer and carry out guide step 12,
 * the first study.
 */
package xyj.game.role.skill;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.skill.SkillArray;
import xyj.data.skill.SkillValue;
import xyj.game.commonui.items.SimpleIcon;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.StudySkillGuideStep;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.SkillHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * Serves as the list's row factory and selection source, the UI editor widget initializer, the
 * event sink for the editor, tab layer, list and query box, and a guide step creator and handler.
 */
public class SkillView extends Activity implements IEventCallback, IListItem,
		IUIWidgetInit, IGuideStepCreate, IGuideStepHandle, IListItemSelected {
	/**
	 * Tab values: 0 shows skills of type 0 and 1 shows type 1, as fetched with
	 * SkillArray.getSkillsByType.
	 */
	private static final byte FLAG_TAG_0 = 0;
	private static final byte FLAG_TAG_1 = 1;

	/**
	 * Study/upgrade button taken from editor widget 0; initSelectSkill swaps its icon child.
	 */
	private ButtonSprite button;

	private UIEditor ue;

	private ListView skillList;

	private SimpleIcon sii;

	private Node nodeIcon;

	private RectangleF rect;

	private MessageBox mb;

	private AnimiSprite playerAni;

	private Node nodeListItem;

	private PointF positionAni;

	/**
	 * Child tags inside a list row for the skill icon and the row button, looked up again by
	 * playerAni and listItemSelected.
	 */
	private final int TAG_CION = 1;
	private final int TAG_BUTTON = 3;

	/**
	 * Tag of the icon sprite on the study button, removed before a new one is added so only one
	 * icon shows.
	 */
	private final int STUDY_BTN_TAG = 2;

	private SkillRes skillRes;

	private SkillHandler skillHandler;

	public static Layer create() {
		return create_2();
	}

	private SkillDetail skillDetail;

	public static Activity create_2() {
		// LoadActivity calls load to build and init the view, and loading to report its progress.
		return LoadActivity.create(new ILoading() {
			SkillView lv = null;

			@Override
			public float loading() {
				return lv.getLoadProgress();
			}

			@Override
			public Activity load() {
				lv = new SkillView();
				lv.init();
				return lv;
			}
		});
	}

	private ArrayList<SkillValue> currentSkillList;

	private HeroPropertyUIFactory mHeroPropertyUIFactory;

	private TabLayer skillTypeTab;

	/**
	 * Scans the current list for the first skill that can be studied or upgraded, falling back to
	 * index 0 when none can; if that row exists it is selected so the button reflects that skill.
	 * Example: [max level, can study, can upgrade] selects index 1.
	 */
	private Button getStudyBtn() {
		int itemIndex = 0;
		for (int i = 0; i < currentSkillList.size(); i++) {
			SkillValue sv = currentSkillList.get(i);
			if (sv.isCanStudy() || sv.isCanUpgrade()) {
				itemIndex = i;
				break;
			}
		}
		nodeListItem = skillList.getListItem(itemIndex);
		if (nodeListItem != null) {
			selectSkill(itemIndex);
		}
		return button;
	}

	/**
	 * Rebuilds one row from scratch; sv may be null, in which case the skill is read from
	 * currentSkillList at itemIndex. Normal and selected states carry the same texts in a light
	 * and a dark colour.
	 */
	private void initListItem(Layer lable, SkillValue sv, int itemIndex) {
		lable.removeAll();
		if (sv == null) {
			sv = currentSkillList.get(itemIndex);
		}
		ButtonSprite itemBtn = ButtonSprite.create(skillRes.imgSkillListNormal,
				skillRes.imgSkillListSelect, itemIndex);
		lable.setContentSize(itemBtn.getSize());

		TextLable tlSkillName = TextLable.create(sv.name, 0xF1E199);
		tlSkillName.setTextSize(27);
		tlSkillName.setBold(true);
		tlSkillName.setStroke(false);
		// The name sits 16 above the row's middle and the level 16 below it; for a 100-high row
		// that is y 34 and y 66, both at x 116 to the right of the icon.
		tlSkillName.setPosition(116, itemBtn.getSize().height / 2 - 16);
		tlSkillName.setAnchor(40);

		TextLable tlSkillNameSelected = TextLable.create(sv.name, 0x894B08);
		tlSkillNameSelected.setTextSize(27);
		tlSkillNameSelected.setBold(true);
		tlSkillNameSelected.setStroke(false);
		tlSkillNameSelected.setPosition(116, itemBtn.getSize().height / 2 - 16);
		tlSkillNameSelected.setAnchor(40);

		// Level 0 shows the not-studied text, otherwise the level label followed by the number.
		TextLable tlSkillLevel = TextLable.create(
				sv.level == 0 ? Strings.getString(R.string.skill_no_study)
						: Strings.getString(R.string.user_level) + sv.level,
				0xF1E199);
		tlSkillLevel.setTextSize(27);
		tlSkillLevel.setBold(true);
		tlSkillLevel.setStroke(false);
		tlSkillLevel.setPosition(116, itemBtn.getSize().height / 2 + 16);
		tlSkillLevel.setAnchor(40);

		TextLable tlSkillLevelSelected = TextLable.create(
				sv.level == 0 ? Strings.getString(R.string.skill_no_study)
						: Strings.getString(R.string.user_level) + sv.level,
				0x894B08);
		tlSkillLevelSelected.setTextSize(27);
		tlSkillLevelSelected.setBold(true);
		tlSkillLevelSelected.setStroke(false);
		tlSkillLevelSelected.setPosition(116, itemBtn.getSize().height / 2 + 16);
		tlSkillLevelSelected.setAnchor(40);

		itemBtn.getNormal().addChild(tlSkillName);
		itemBtn.getSelect().addChild(tlSkillNameSelected);
		itemBtn.getNormal().addChild(tlSkillLevel);
		itemBtn.getSelect().addChild(tlSkillLevelSelected);

		sii = SimpleIcon.create(sv.di);
		sii.setPosition(66, lable.getSize().height / 2 - 1);
		sii.setTag(TAG_CION);
		itemBtn.setTag(TAG_BUTTON);
		lable.addChild(itemBtn);
		// Rows for skills that can be neither studied nor upgraded are tinted half grey.
		lable.setColor(sv.isCanStudy() || sv.isCanUpgrade() ? new Color(1.0f, 1.0f, 1.0f,
				1.0f) : new Color(0.5f, 0.5f, 0.5f, 1.0f));
		lable.addChild(sii);
	}

	private SkillValue selectedSkill;

	private ArrayList<SkillValue> skillProLists;

	private ArrayList<SkillValue> skillTouchLists;

	private int selectIndex;

	private boolean playing;

	/**
	 * Applies selectIndex: highlights the row, picks the button icon and enables the button only
	 * when the action is possible. An out-of-range index clears selectedSkill, and the detail
	 * panel is then filled with null.
	 */
	private void initSelectSkill() {
		if (selectIndex > -1 && selectIndex < currentSkillList.size()) {
			Sprite spr;
			boolean b = false;
			selectedSkill = currentSkillList.get(selectIndex);
			selectedItem(selectIndex);
			// A skill in study state that cannot yet be studied gets icon 0 but a grey, disabled
			// button; a skill in neither study nor upgrade state gets icon 2 and is always
			// disabled.
			if (selectedSkill.isStudy()) {
				spr = Sprite.create(skillRes.imgSkillBtnIcos[0]);
				if (!selectedSkill.isCanStudy()) b = true;
			} else if (selectedSkill.isUpgrade()) {
				spr = Sprite.create(skillRes.imgSkillBtnIcos[1]);
				if (!selectedSkill.isCanUpgrade()) b = true;
			} else {
				spr = Sprite.create(skillRes.imgSkillBtnIcos[2]);
				b = true;
			}
			spr.setPosition(button.getSize().width / 2,
					button.getSize().height / 2);
			spr.setTag(STUDY_BTN_TAG);
			button.removeChildByTag(STUDY_BTN_TAG);
			button.addChild(spr);
			button.setGray(b);
			button.setEnabled(!b ? true : false);
		} else {
			selectedSkill = null;
		}
		skillDetail.initSkillValue(selectedSkill);
	}

	/**
	 * Reloads both type lists. On the first build it opens tab 0 if its first skill can be studied
	 * or upgraded, else tab 1 if its first skill can, else keeps the current tab; selectSkillType
	 * is then forced with refresh, so selectIndex is kept.
	 */
	private void initSkillList(boolean first) {
		skillTouchLists = SkillArray.getInstance().getSkillsByType(0);
		skillProLists = SkillArray.getInstance().getSkillsByType(1);
		if (first) {
			if (skillTouchLists.size() > 0
					&& (skillTouchLists.get(0).isCanStudy() || skillTouchLists
							.get(0).isCanUpgrade())) {
				flag = FLAG_TAG_0;
				skillTypeTab.setSelectBtn(flag);
			} else if (skillProLists.size() > 0
					&& (skillProLists.get(0).isCanStudy() || skillProLists.get(0).isCanUpgrade())) {
				flag = FLAG_TAG_1;
				skillTypeTab.setSelectBtn(flag);
			}
		}
		if (flag >= 0) {
			selectSkillType(flag, true);
		}
	}

	/**
	 * Moves the level-up animation onto the selected row's icon in world space; if the icon is
	 * missing or its rect has a non-positive x or y, the last position is kept, which starts as
	 * the screen centre.
	 */
	private void playerAni(int actionIndex) {
		nodeListItem = skillList.getListItem(skillList.getSelectedBtnFlag());
		if (nodeListItem != null) {
			nodeIcon = nodeListItem.getChildByTag(TAG_CION);
			if (nodeIcon != null) {
				rect = nodeIcon.getWorldRect();
				if (rect.x > 0 && rect.y > 0) {
					positionAni.set(rect.x, rect.y);
				}
			}
		}
		playerAni.setPosition(positionAni);
		playerAni.setCurrentAction(actionIndex);
		playerAni.start(false);
	}

	/**
	 * Refetches only the list for the current tab and makes it current; the other tab's list is
	 * left as it was.
	 */
	private void reSetCurrentSkillList() {
		switch (flag) {
		case FLAG_TAG_0:
			skillTouchLists = SkillArray.getInstance().getSkillsByType(0);
			currentSkillList = skillTouchLists;
			break;
		case FLAG_TAG_1:
			skillProLists = SkillArray.getInstance().getSkillsByType(1);
			currentSkillList = skillProLists;
			break;
		}
	}

	/**
	 * If SkillArray has already been requested, the handler is marked as having a list reply with
	 * option 0, so update() builds the list next frame without a request; otherwise a waiting
	 * indicator is shown and the list is requested.
	 */
	private void reqSkillList() {
		if (SkillArray.getInstance().isReq) {
			skillHandler.skillListEnable = true;
			skillHandler.skillListOption = 0;
		} else {
			skillHandler.skillListEnable = false;
			WaitingShow.show();
			skillHandler.reqSkillList();
		}
	}

	/**
	 * Both must be true for reqStudySkill to act: enableClick1 is set again when a skill list
	 * reply is handled, enableClick2 when a study or upgrade reply is handled.
	 */
	private boolean enableClick1 = true;

	private boolean enableClick2 = true;

	/**
	 * isForsure is true after the player confirms the query box. A skill with payType 0 first asks
	 * for confirmation, showing the price, the action word and the name; any other payType, or a
	 * confirmed request, is sent at once.
	 */
	private void reqStudySkill(boolean isForsure) {
		if (enableClick1 && enableClick2) {
			if (null == selectedSkill) {
				return;
			}

			String name = selectedSkill.name;
			String ones = "";

			if (selectedSkill.level == 0) {
				ones = Strings.getString(R.string.btn_study);
			} else {
				ones = Strings.getString(R.string.btn_upgrade);
			}
			String fs = Strings.getString(R.string.skill_query_study);
			int gold = selectedSkill.money;

			if (selectedSkill.unlock
					&& (selectedSkill.isCanUpgrade() || selectedSkill
							.isCanStudy())) {
				if (selectedSkill.payType != 0 || isForsure) {
					// Level below 1 means a first study, otherwise an upgrade; both send nextId
					// and clear the matching reply flag before waiting.
					if (selectedSkill.level < 1) {
						skillHandler.studySkillEnable = false;
						skillHandler.reqStudySkill(selectedSkill.nextId);
						WaitingShow.show();
					} else {
						skillHandler.upgradeSkillEnable = false;
						skillHandler.reqUpgrdeSkill(selectedSkill.nextId);
						WaitingShow.show();
					}
					// Blocks further presses until both the list reply and the action reply have
					// been handled.
					enableClick1 = false;
					enableClick2 = false;
				} else {
					fs = String.format(fs, gold, ones, name);
					mb = MessageBox.createQuery(fs);
					mb.setIEventCallback(SkillView.this);
					show(mb);
				}
			} else {
				// Locked skills, or ones that can be neither studied nor upgraded, only get a tip
				// message.
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(String.format(Strings
								.getString(R.string.skill_study_tip), ones,
								ones)));
			}
		}
	}

	/**
	 * Clearing needFresh makes eventCallback skip the next list selection event once, so selecting
	 * a row from code does not run selectSkill again.
	 */
	private void selectedItem(int index) {
		needFresh = false;
		skillList.selectedItem(index);
	}

	private void selectSkill(int index) {
		if (index > -1 && index < currentSkillList.size()) {
			selectIndex = index;
			initSelectSkill();
		}
	}

	/**
	 * Switches currentSkillList to the tab's list and rebuilds rows for its size; nothing happens
	 * when the tab is unchanged unless isRefresh is set. A refresh keeps selectIndex, while a real
	 * tab change resets it to 0.
	 */
	private void selectSkillType(byte type, boolean isRefresh) {
		if (isRefresh || flag != type) {
			flag = type;
			switch (flag) {
			case FLAG_TAG_0:
				currentSkillList = skillTouchLists;
				break;
			case FLAG_TAG_1:
				currentSkillList = skillProLists;
				break;
			}
			NewhandGuide.getInstance().removeCreater(this);
			skillList.resumeItems(currentSkillList.size());
			NewhandGuide.getInstance().addCreater(this);
			if (!isRefresh) {
				selectIndex = 0;
			}
			initSelectSkill();
		}
	}

	private boolean needFresh = true;

	/**
	 * Handles a list reply with option 1. When the changed skill (changedSV) is the selected one
	 * and not at max level, only its row is rebuilt and reselected; otherwise the whole list is
	 * rebuilt through initSkillList(false).
	 */
	private void updateSkillValue() {
		reSetCurrentSkillList();
		initSelectSkill();
		if (!SkillArray.getInstance().changedSV.isMaxLevel
				&& selectedSkill != null
				&& selectedSkill.index == SkillArray.getInstance().changedSV.index) {
			nodeListItem = skillList.getListItem(selectIndex);
			if (nodeListItem != null) {
				initListItem((Layer) nodeListItem, selectedSkill, selectIndex);
				selectedItem(selectIndex);
			}
			NewhandGuide.getInstance().removeCreater(this);
			NewhandGuide.getInstance().addCreater(this);
		} else {
			initSkillList(false);
		}
	}

	/**
	 * Called by UIEditor per widget: key 0 supplies the action button, key 10 hosts the list view
	 * above its frame, and the other listed keys get a framed box sized to the widget.
	 */
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle widgetRect = widget.getRect();
		switch (widget.key) {
		case 0:
			button = (ButtonSprite) widget.layer;
			break;
		case 1: {
			BoxesLable box = BoxesLable.create(skillRes.imgBox02,
					new RectangleF(0, 0, widgetRect.w, widgetRect.h));
			widget.layer.addChild(box);
			break;
		}
		case 2: {
			BoxesLable box = BoxesLable.create(skillRes.imgBox02,
					new RectangleF(0, 0, widgetRect.w, widgetRect.h));
			widget.layer.addChild(box);
			break;
		}
		case 5:
			// The talent entry is greyed below hero level 19, matching the check for key 5 in
			// eventCallback.
			widget.layer.setGray(HeroData.getInstance().level < 19);
			break;
		case 10: {
			BoxesLable box = BoxesLable.create(skillRes.imgBox03,
					new RectangleF(0, 0, widgetRect.w, widgetRect.h));
			widget.layer.addChild(box);
			widget.layer.addChild(skillList, 5);
		}
		// falls through to 13
		case 13: {
			BoxesLable box = BoxesLable.create(skillRes.imgBox03,
					new RectangleF(0, 0, widgetRect.w, widgetRect.h));
			widget.layer.addChild(box);
			break;
		}
		case 14: {
			BoxesLable box = BoxesLable.create(skillRes.imgBox03,
					new RectangleF(0, 0, widgetRect.w, widgetRect.h));
			widget.layer.addChild(box);
			break;
		}
		case 15: {
			BoxesLable box = BoxesLable.create(skillRes.imgBox03,
					new RectangleF(0, 0, widgetRect.w, widgetRect.h));
			widget.layer.addChild(box);
			break;
		}
		case 44: {
			BoxesLable box = BoxesLable.create(skillRes.imgBox01,
					new RectangleF(0, 0, widgetRect.w, widgetRect.h));
			widget.layer.addChild(box);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Releases what init acquired: menu open state, resources, waiting indicator, sound effect,
	 * guide registration and the currency label factory.
	 */
	@Override
	public void clean() {
		MenuBtns.setCurrentOpenFlag(-1);
		skillRes.recycle();
		WaitingShow.cancel();
		SoundManager.getInstance().unloadEffect(
				SoundManager.ID_EVENT_SKILL_STUDY_UP);
		super.clean();
		NewhandGuide.getInstance().removeCreater(this);
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
	}

	/**
	 * Only step 12 gets a step, and only while the view is starting; it is built around the study
	 * button after getStudyBtn has selected the first studyable skill.
	 */
	@Override
	public GuideStep createGuideStep(int stepFlag) {
		if (stepFlag == 12 && isOnStarting()) {
			Button btn = getStudyBtn();
			if (btn != null) {
				GuideStep step = StudySkillGuideStep.create(btn);
				step.setHandle(this);
				return step;
			}
		}
		return null;
	}

	@Override
	public void eventCallback(EventResult eventResult, Object obj) {
		// Editor keys: 0 studies or upgrades the selected skill unless it is at max level, 5 opens
		// the talent screen from hero level 19, and 11 goes back. Tab values go to
		// selectSkillType, and list values select a row.
		if (eventResult.event == 0) {
			if (eventResult.value > -1) {
				if (obj == ue) {
					switch (eventResult.value) {
					case 0:
						if (selectedSkill != null) {
							if (!selectedSkill.isMaxLevel) {
								reqStudySkill(false);
							}
						}
						break;
					case 5:
						if (HeroData.getInstance().level < 19) {
							MessageManager.getInstance()
							.addMessageItem(
									new MessageItemString(Strings.format(
											R.string.user_level_open,
											new Object[] { (byte) 19 })));
							break;
						}
						show(SkillTalentView.create_2());
						break;
					case 11:
						back();
						break;
					}
				} else if (obj == skillTypeTab) {
					selectSkillType((byte) eventResult.value, false);
				} else if (obj == skillList) {
					if (needFresh) {
						if (eventResult.value > -1
								&& eventResult.value < currentSkillList.size()) {
							selectSkill(eventResult.value);
						}
					} else {
						needFresh = true;
					}
				}
			}
			// The query box reply is checked outside the value > -1 test because confirmation
			// arrives as -1; it closes the box and sends the request as confirmed.
			if (obj == mb) {
				if (eventResult.value == -1) {
					mb.closeBox();
					reqStudySkill(true);
				}
			}
		}
	}

	/**
	 * Returns the list for type 0 or 1, and null for any other type.
	 */
	public ArrayList<SkillValue> getSkillList(int type) {
		if (type == 0) {
			return skillTouchLists;
		} else if (type == 1) {
			return skillProLists;
		}
		return null;
	}

	/**
	 * Carries out guide step 12 by studying the first skill of the current tab directly, without
	 * the query box or waiting indicator; any other step returns false.
	 */
	@Override
	public boolean guideHandle(int stepFlag) {
		if (stepFlag == 12 && isOnStarting()) {
			SkillValue sv = currentSkillList.get(0);
			if (sv != null) {
				Debug.i(this, " sv=" + sv, "  name=" + sv.name, "  gold="
						+ sv.money, "  makl=" + sv.isMaxLevel, " paytype="
						+ (int) sv.payType + " type=" + (int) sv.type);

				skillHandler.studySkillEnable = false;
				skillHandler.reqStudySkill(sv.nextId);
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the screen in order: currency labels, resources and handler, list view, editor layout
	 * with tabs, detail panels placed on widgets 13 to 15, labels, animation and sound, then the
	 * skill list request. The list view is created before the editor because widget 10 adds it in
	 * UIWidgetInit.
	 */
	@Override
	public void init() {
		super.init();
		MenuBtns.setOpening(8, true);

		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createGoldLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		mHeroPropertyUIFactory.createYinBiLayer();

		skillRes = new SkillRes(loaderManager);
		skillHandler = HandlerManage.getSkillHandler();

		skillList = ListView.create(SizeF.create(447, 392),
				0, this, this);
		skillList.setPosition(10, 10);
		skillList.setListItemSelected(this);
		skillList.openKeepSelectState(-1);
		ue = UIEditor.create(skillRes.ueRes, this);
		ue.setEventCallback(this);
		ue.setPosition(size.width / 2 - ue.getSize().width / 2, size.height
				/ 2 - ue.getSize().height / 2);
		addChild(ue);
		// One entry per tab, so tab values 0 and 1 match FLAG_TAG_0 and FLAG_TAG_1.
		short[][] fIDMapID = { { 3 }, { 4 } };
		skillTypeTab = ue.getTabLayer(fIDMapID, this);
		ue.addChild(skillTypeTab);

		skillDetail = SkillDetail.create(null);
		skillDetail.layer1.setPosition(ue.getWidget(13).getRect().x,
				ue.getWidget(13).getRect().y);
		skillDetail.layer2.setPosition(ue.getWidget(14).getRect().x,
				ue.getWidget(14).getRect().y);
		skillDetail.layer3.setPosition(ue.getWidget(15).getRect().x,
				ue.getWidget(15).getRect().y);
		ue.addChild(skillDetail.layer1);
		ue.addChild(skillDetail.layer2);
		ue.addChild(skillDetail.layer3);

		// Each label is anchored beside the left edge of widget 6, 7 or 8, shifted right by widget
		// 41's width plus 2; all three use widget 6's vertical middle, so they stay on one row.
		TextLable lable1 = mHeroPropertyUIFactory.goldLable;
		lable1.setAnchor(40);
		lable1.setPosition(
				ue.getWidget(6).getRect().x
						+ ue.getWidget(41).getRect().w
						+ 2,
				ue.getWidget(6).getRect().y
						+ ue.getWidget(6).getRect().h
						/ 2);
		ue.addChild(lable1);
		TextLable lable2 = mHeroPropertyUIFactory.yinBiLable;
		lable2.setAnchor(40);
		lable2.setPosition(
				ue.getWidget(7).getRect().x
						+ ue.getWidget(41).getRect().w
						+ 2,
				ue.getWidget(6).getRect().y
						+ ue.getWidget(6).getRect().h
						/ 2);
		ue.addChild(lable2);
		TextLable lable3 = mHeroPropertyUIFactory.tongBiLable;
		lable3.setAnchor(40);
		lable3.setPosition(
				ue.getWidget(8).getRect().x
						+ ue.getWidget(41).getRect().w
						+ 2,
				ue.getWidget(6).getRect().y
						+ ue.getWidget(6).getRect().h
						/ 2);
		ue.addChild(lable3);
		rect = new RectangleF(size.width / 2, size.height / 2, 0, 0);
		positionAni = PointF.create(rect.x, rect.y);
		playerAni = AnimiSprite.create(AnimiInfo
				.create("animi/citysquare/tx_ui_jinengshenji"));
		playerAni.setDuration(3);
		ue.addChild(playerAni, 5);
		// Empty lists until the reply arrives, so getSkillList and the tab code have lists to
		// read.
		skillProLists = new ArrayList<SkillValue>();
		skillTouchLists = new ArrayList<SkillValue>();

		SoundManager.getInstance().loadEffect(
				SoundManager.ID_EVENT_SKILL_STUDY_UP);
		// Tab 0 is the default when initSkillList finds no tab whose first skill can be studied or
		// upgraded.
		flag = 0;
		reqSkillList();
	}

	/**
	 * Returns null for indexes past the current list's size.
	 */
	@Override
	public Node listItem(int itemIndex) {
		Layer lable = null;
		if (itemIndex < currentSkillList.size()) {
			lable = Layer.create();
			initListItem(lable, null, itemIndex);
		}
		return lable;
	}

	/**
	 * Gives the list the row's button child for a row tag, or null when the tag is negative or the
	 * row or button is missing.
	 */
	@Override
	public Button listItemSelected(int itemTag) {
		if (itemTag > -1) {
			Node node = skillList.getListItem(itemTag);
			if (node != null) {
				node = node.getChildByTag(TAG_BUTTON);
			}
			if (node != null) {
				return (Button) node;
			}
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuBtns.setOpening(8, false);
	}

	/**
	 * The view is taken off guide step 12 only.
	 */
	@Override
	public boolean remove(int guideid) {
		return guideid == 12;
	}

	/**
	 * Polls the handler's reply flags each frame.
	 */
	@Override
	public void update(float frame) {
		super.update(frame);
		if (skillHandler.skillListEnable) {
			skillHandler.skillListEnable = false;
			// Option 0 builds the list fully, and option 1 refreshes it after a change.
			if (skillHandler.skillListOption == 0) {
				initSkillList(true);
			} else if (skillHandler.skillListOption == 1) {
				updateSkillValue();
			}
			enableClick1 = true;
			WaitingShow.cancel();
		}
		if (skillHandler.studySkillEnable) {
			skillHandler.studySkillEnable = false;
			// A successful study plays action 1 with the sound and refreshes SkillArray's unlock
			// and study state; option 1 shows the handler's error text.
			if (skillHandler.studySkillOption == 0) {
				playerAni(1);
				playing = true;
				SoundManager.getInstance().playEffect(
						SoundManager.ID_EVENT_SKILL_STUDY_UP);
				SkillArray.getInstance().unlockSkill();
				SkillArray.getInstance().checkHasStudySkill();
			} else if (skillHandler.studySkillOption == 1) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(skillHandler.studySkillError));
			}
			WaitingShow.cancel();
			enableClick2 = true;
		}
		if (skillHandler.upgradeSkillEnable) {
			skillHandler.upgradeSkillEnable = false;
			WaitingShow.cancel();
			// A successful upgrade plays action 0; SkillArray's unlock and study checks run
			// whatever the option.
			if (skillHandler.upgradeSkillOption == 0) {
				playerAni(0);
				SoundManager.getInstance().playEffect(
						SoundManager.ID_EVENT_SKILL_STUDY_UP);
			}
			SkillArray.getInstance().unlockSkill();
			SkillArray.getInstance().checkHasStudySkill();
			enableClick2 = true;
		}
	}
}
