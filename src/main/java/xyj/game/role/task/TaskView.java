/*
 * Runs the task screen: tabs of task types, a list of the tasks of the selected type, a detail
 * panel and one action button that claims a finished task's award, jumps to the task's target
 * view, or offers a quick finish. Opening goes through LoadActivity, which calls init. onEnter
 * builds the layout and the first onResume asks TaskList to update. Server replies arrive as
 * boolean flags on the shared TaskHandler, which update polls each frame and clears before
 * refreshing the tabs, list, detail or award animation. The selected type and row live in the
 * TaskList singleton, which the view reads and writes as tabs and rows are clicked. It also
 * registers with NewhandGuide so guide steps 8 and 9 can target and press the action button.
 */
package xyj.game.role.task;

import com.solderen.xdw.R;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.interval.ActionSynchronous;
import com.qq.engine.action.interval.FadeTo;
import com.qq.engine.action.interval.ScaleTo;
import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.task.TaskList;
import xyj.data.task.TaskVo;
import xyj.game.GameController;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.room.controller.ArenaController;
import xyj.game.room.controller.DuplicateController;
import xyj.game.square.mall.MallView;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.TaskAwardGuideStep;
import xyj.game.square.newhand.guide.step.TaskJumpBtnGuideStep;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.TaskHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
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
 * Acts as callback target for the editor, tab layer, button layer, list and message boxes;
 * eventCallback tells them apart by comparing the source object.
 */
public class TaskView extends Activity implements IEventCallback, IGuideStepCreate, IGuideStepHandle, IListItemSelected {
	private ArrayList<TaskVo> currentTaskList;
	private ButtonLayer buttonLayer;
	private UIEditor uiEditor;
	private TabLayer tabLayer;
	private TaskHandler taskHandler;
	/** 任务类型Id */
	private int taskType;
	/** 任务列表 */
	private ListView list;
	/**
	 * Task shown in the detail panel, read from TaskList; null until data arrives, and every
	 * action method checks for that.
	 */
	private TaskVo task;
	/**
	 * Row index of task in the current list, sent with the award request.
	 */
	private int taskIndex;
	private TaskRes taskRes;
	private TaskDetail taskDetail;
	/**
	 * Quick-finish confirmation box; eventCallback matches replies against this reference.
	 */
	private MessageBox qucikMb;
	/**
	 * Replaced in initBtn by TaskList's own array; only the first four entries map to tab buttons.
	 */
	private boolean[] tabVisiable;
	/**
	 * Tab positions from the editor layout, recorded before initBtn moves any tab so visible tabs
	 * can be packed into the first slots.
	 */
	private Point[] tabPositions;
	private MessageBox messageBox;
	/**
	 * Matches btn.setTag(1) in taskListItem so listItemSelected can find the row's button.
	 */
	private final int BUTTON_TAG = 1;
	/**
	 * Marks the badge sprite on a tab so getTaskList can remove the old badge before adding a new
	 * one.
	 */
	private final int SPRITE_TAG = 1000;
	private String strGet;
	private TextLable award1;
	private TextLable award2;
	private TextLable award3;
	/**
	 * Set false by selectedItem so the next list event is swallowed once in eventCallback instead
	 * of re-running getTaskInfo.
	 */
	private boolean needFresh = true;
	/** 左下角的可点击按钮 */
	private ButtonSprite bsOption;
	public static final byte FLAG_INIT = 1;
	private AnimiSprite playerAni;
	/**
	 * Reward choice sent with the award request when the task has isChoose; -1 otherwise, and
	 * reset to -1 after a successful award.
	 */
	private int selectedID;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;

	public TaskView() {

	}

	public static Layer create() {
		return createActivity();
	}

	public static Activity createActivity() {
		// load builds and initialises the view, and loading reports its load progress to the
		// loading screen.
		return LoadActivity.create(new ILoading() {
			TaskView lv = null;

			@Override
			public Activity load() {
				lv = new TaskView();
				lv.init();
				return lv;
			}

			@Override
			public float loading() {
				return lv.getLoadProgress();
			}
		});
	}

	private void enableRightButton() {
		if (task != null) {
			// A finished task claims its award. Otherwise the player jumps to the task's target,
			// but only if it has a jump type and passes isChallenge; a task without one is offered
			// to be finished at once.
			if (task.isOk) {
				receiveAward();
			} else if (task.quickJumpType > 0) {
				if (isChallenge(task)) {
					quickJump(task);
				}
			} else {
				quickFinish(false);
			}
		}
	}

	/**
	 * With list true the list and tab badges are rebuilt first; then the selection is read from
	 * TaskList, highlighted without triggering a refresh, and the detail panel and action button
	 * are updated.
	 */
	private void getTaskInfo(boolean list) {
		if (list) {
			getTaskList();
		}
		task = TaskList.getInstance().getSelectedTaskVo();
		taskIndex = TaskList.getInstance().selectListId;
		selectedItem(taskIndex);
		if (task != null) {
			if (task.isAddDetailInfo) {
				taskDetail.initTaskValue(task);
			}
			showButtonOption(task);
		}
	}

	/**
	 * taskType is 1-based while tab flags are 0-based, so type 2 selects tab 1.
	 */
	private void getTaskList() {
		currentTaskList = TaskList.getInstance().getCurrentTaskList();
		list.resumeItems(currentTaskList.size());
		taskType = TaskList.getInstance().selectTypeId;
		tabLayer.setSelectBtn(taskType - 1);

		// 显示菜单项
		for (int i = 0; i < tabVisiable.length; i++) {
			// Only four tab buttons exist, although tabVisiable can be longer.
			if (i < 4) {
				Button btn = tabLayer.getButtonByFlag(i);

				btn.removeChildByTag(SPRITE_TAG);
				// Badges go only on visible tabs other than the current one; a finished task takes
				// priority over a new one, so a type with both shows only the finished badge.
				if (taskType != i + 1 && btn.isVisible()) {
					if (TaskList.getInstance().isHasOkTask(i + 1)) {
						Sprite s = Sprite.create(taskRes.imgWan);
						s.setPosition(8, 22);
						s.setTag(SPRITE_TAG);
						btn.addChild(s);
					} else if (TaskList.getInstance().isHasNewTask(i + 1)) {
						Sprite s = Sprite.create(taskRes.imgNew);
						s.setPosition(8, 22);
						s.setTag(SPRITE_TAG);
						btn.addChild(s);
					}
				}
			}
		}
	}

	/**
	 * Hides all four tabs until initBtn shows the ones TaskList marks visible.
	 */
	private void hintButton() {
		for (int i = 0; i < 4; i++) {
			Button btn = tabLayer.getButtonByFlag(i);
			btn.setVisible(false);
		}
	}

	/**
	 * Visible tabs are packed into slots in order; with visiables {true, false, true, true}, tab 0
	 * goes to slot 0, tab 1 is hidden, tab 2 to slot 1 and tab 3 to slot 2.
	 */
	private void initBtn() {
		int index = 0;
		tabVisiable = TaskList.getInstance().visiables;

		for (int i = 0; i < tabVisiable.length; i++) {
			if (i < 4) {
				Button btn = tabLayer.getButtonByFlag(i);
				if (tabVisiable[i]) {
					btn.setVisible(true);
					btn.setPosition(tabPositions[index].x, tabPositions[index].y);
					index++;
				} else {
					btn.setVisible(false);
				}
			}
		}
	}

	/**
	 * Runs after initLayout in onEnter; the six-entry false array is only a placeholder until
	 * initBtn reads TaskList.
	 */
	private void initData() {
		flag = FLAG_INIT;
		tabVisiable = new boolean[6];
		selectedID = -1;
		taskIndex = 0;
	}

	/**
	 * Depends on taskRes and mHeroPropertyUIFactory, both created in init.
	 */
	private void initLayout() {
		uiEditor = UIEditor.create(taskRes.ueRes, new IUIWidgetInit() {
			@Override
			public void UIWidgetInit(UEWidget widget) {
				Rectangle rect = widget.getRect();
				switch (widget.key) {
				case 0:
					BoxesLable box0 = BoxesLable.create(taskRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box0);
					break;
				case 1:
					BoxesLable box1 = BoxesLable.create(taskRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box1);
					break;
				case 2:
					BoxesLable box2 = BoxesLable.create(taskRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box2);
					break;
				// Widgets 10 and 16 get a background but stay hidden.
				case 10:
				case 16:
					BoxesLable box10 = BoxesLable.create(taskRes.imgBox10, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box10);
					widget.layer.setVisible(false);
					break;
				case 13:
					BoxesLable box13 = BoxesLable.create(taskRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box13);
					break;
				case 14:
					BoxesLable box14 = BoxesLable.create(taskRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box14);
					break;
				case 15:
					BoxesLable box15 = BoxesLable.create(taskRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box15);
					break;
				// Widget 30 is the action button; it stays hidden until showButtonOption runs, and
				// the award animation is centred on it.
				case 30:
					bsOption = (ButtonSprite) widget.layer;
					bsOption.setVisible(false);
					playerAni = AnimiSprite.create(AnimiInfo.create("animi/citysquare/tx_ui_renwulinqu"));
					playerAni.setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
					playerAni.setDuration(3);
					break;
				case 44:
					BoxesLable box41 = BoxesLable.create(taskRes.imgBox01, new RectangleF(0, 0, rect.w, rect.h));
					widget.layer.addChild(box41);
					break;
				default:
					break;
				}
			}
		});
		uiEditor.setEventCallback(this);
		// Centres the editor inside this view.
		uiEditor.setPosition(size.width / 2 - uiEditor.getSize().width / 2, size.height / 2 - uiEditor.getSize().height / 2);
		addChild(uiEditor);

		// One key per tab; tab flags 0 to 3 become task types 1 to 4.
		tabLayer = uiEditor.getTabLayer(taskTypeKeys, this);
		tabPositions = new Point[4];
		for (int i = 0; i < tabPositions.length; i++) {
			tabPositions[i] = new Point();
			tabPositions[i].x = (int) tabLayer.getButtonByFlag(i).getPosition().x;
			tabPositions[i].y = (int) tabLayer.getButtonByFlag(i).getPosition().y;
		}

		uiEditor.addChild(tabLayer);
		initRectList(uiEditor.getWidget(0));
		UEWidget value = uiEditor.getWidget(6);
		UEWidget level = uiEditor.getWidget(7);
		UEWidget exp = uiEditor.getWidget(8);
		UEWidget str1 = uiEditor.getWidget(41);

		award1 = mHeroPropertyUIFactory.goldLable;
		award1.setAnchor(40);
		award2 = mHeroPropertyUIFactory.yinBiLable;
		award2.setAnchor(40);
		award3 = mHeroPropertyUIFactory.tongBiLable;
		award3.setAnchor(40);

		// Each award label sits right of widget 6, 7 or 8, offset by widget 41's width plus 2
		// pixels and centred vertically on its row.
		award1.setPosition(value.getRect().x + str1.getRect().w + 2, value.getRect().y + value.getRect().h / 2);
		award2.setPosition(level.getRect().x + str1.getRect().w + 2, level.getRect().y + level.getRect().h / 2);
		award3.setPosition(exp.getRect().x + str1.getRect().w + 2, exp.getRect().y + exp.getRect().h / 2);
		uiEditor.addChild(award1);
		uiEditor.addChild(award2);
		uiEditor.addChild(award3);
		// Layer 5 draws the award animation above the panel.
		uiEditor.addChild(playerAni, 5);
		// Clicks on the button layer also reach enableRightButton through eventCallback.
		buttonLayer = ButtonLayer.create(this);
		uiEditor.addChild(buttonLayer);
	}

	private void initRectList(UEWidget widget) {
		list = ListView.create(new SizeF(447, 392), 0, taskListItem, this);
		list.setListItemSelected(this);
		list.openKeepSelectState(-1);
		list.setPosition(10, 10);
		widget.layer.addChild(list);
	}

	/**
	 * Builds a list row for an index, or returns null past the end of currentTaskList; two labels
	 * with the same text in two colours serve the normal and selected states.
	 */
	private IListItem taskListItem = new IListItem() {
		@Override
		public Node listItem(int index) {
			Node itemNode = null;
			if (index < currentTaskList.size()) {
				TaskVo vo = currentTaskList.get(index);
				Layer layer = Layer.create();
				ButtonSprite btn = ButtonSprite.create(taskRes.imgTaskListNormal, taskRes.imgTaskListSelect, index);
				layer.setContentSize(btn.getSize());
				TextLable tl1 = TextLable.create(Strings.format(R.string.task_bracket, new Object[] { vo.minLevel }) + "    " + vo.name, 0xf1e199);
				tl1.setTextSize(27);
				tl1.setBold(true);
				tl1.setStroke(false);
				tl1.setPosition(40, btn.getSize().height / 2);
				tl1.setAnchor(40);

				TextLable tl2 = TextLable.create(Strings.format(R.string.task_bracket, new Object[] { vo.minLevel }) + "    " + vo.name, 0x894b08);
				tl2.setTextSize(27);
				tl2.setBold(true);
				tl2.setStroke(false);
				tl2.setPosition(40, btn.getSize().height / 2);
				tl2.setAnchor(40);

				btn.getNormal().addChild(tl1);
				btn.getSelect().addChild(tl2);
				if (vo.isOk) {
					AnimiSprite s = AnimiSprite.create(AnimiInfo.create("animi/citysquare/ui_wanchen"));
					s.setDuration(3);
					s.setPosition(btn.getWidth() - 50, btn.getHeight() / 2);
					s.start(true);
					btn.addChild(s);
				} else if (vo.isNew) {
					Sprite s = Sprite.create(taskRes.imgNewBig);
					s.setPosition(btn.getWidth() - 50, btn.getHeight() / 2);
					s.setScale(2f, 2f);
					s.setAlpha(0);
					btn.addChild(s);
					s.runAction(EaseOut.create(ActionSynchronous.create(ScaleTo.create(0.5f, 1f, 1f), FadeTo.create(0.5f, 255)), 0.4f));
				}
				btn.setTag(1);
				layer.addChild(btn);

				itemNode = layer;
			}
			return itemNode;
		}
	};
	/**
	 * Lets onResume load data only on the first resume.
	 */
	private boolean first = true;
	/**
	 * True while the award animation plays; update clears it on the last frame.
	 */
	private boolean playing;

	/**
	 * Type 5 needs VIP status and type 6 needs isHasSociaty; every other type passes.
	 */
	private boolean isChallenge(TaskVo task) {
		boolean ischallenge = false;
		if (task.type == 5) {
			ischallenge = HeroData.getInstance().isVip;
		} else if (task.type == 6) {
			ischallenge = HeroData.getInstance().isHasSociaty();
		} else {
			ischallenge = true;
		}
		return ischallenge;
	}

	/**
	 * Works in two steps: with isFirst false it shows a query with the remaining count, and
	 * eventCallback then calls it with true to send the request; nothing happens when the count is
	 * zero or the task is finished.
	 */
	private void quickFinish(boolean isFirst) {
		if (task != null && !task.isOk) {
			if (task.quickFinishCount > 0) {
				if (isFirst) {
					taskHandler.reqQuickFinish(task.id);
				} else {
					qucikMb = MessageBox.createQuery(Strings.format(R.string.task_tip1, new Object[] { task.quickFinishCount }));
					qucikMb.setIEventCallback(this);
					show(qucikMb);
				}
			}
		}
	}

	/**
	 * 任务快速跳转
	 * 
	 * @param vo
	 */
	private void quickJump(TaskVo vo) {
		byte quickJumpId = vo.quickJumpType;

		if (quickJumpId != 0) {
			if (isChallenge(vo)) {
				// destroy runs before checkOpen, so the view closes whether or not the jump
				// happens.
				destroy();
				if (SystemOpenManager.getInstance().checkOpen(quickJumpId)) {
					if (quickJumpId == 1) {
						/** 进入竞技场，开始挑战 */
						ViewJump.getInstance().jumpView((byte) quickJumpId);
						ArenaController.getInstance().createRoom();
					} else if (quickJumpId == 37) {
						// 跳转到大陆,并马上进入挑战副本
						ViewJump.getInstance().jumpView((byte) quickJumpId);
						DuplicateController.getInstance().setQuickJumpByMainland(vo.mainlandID, vo.dupPassDif);
					} else {
						// The mall menu ids are set only around this jump and reset to -1
						// afterwards, so they apply to this opening alone.
						if (quickJumpId == 32) {// 商城
							 MallView.jumpBaseId = vo.mallBaseMenuId;
							 MallView.jumpSecondId = vo.mallSecondMenuId;
						}
						ViewJump.getInstance().jumpView((byte) quickJumpId);
						if (quickJumpId == 32) {// 商城
							 MallView.jumpBaseId = -1;
							 MallView.jumpSecondId = -1;
						}
					}
				}
			}
		}
	}

	/**
	 * awardTask is kept so update can start the animation when the reply arrives; WaitingShow
	 * stays up until update cancels it.
	 */
	private void receiveAward() {
		if (task != null && task.isOk) {
			awardTask = task;
			WaitingShow.show();
			taskHandler.reqTaskAward((byte)taskType, taskIndex, task.isChoose ? selectedID : -1);
		}
	}

	private TaskVo awardTask;

	private void selectedItem(int index) {
		// Cleared before selecting so the list's selection event is ignored once in eventCallback.
		needFresh = false;
		list.selectedItem(index);
	}

	/**
	 * Finished tasks use icons 3 and 4; tasks without a jump type use icon 0 in both states,
	 * greyed; others use icons 1 and 2. Old icons are removed first so they don't stack.
	 */
	private void showButtonOption(TaskVo task) {
		Sprite btn1;
		Sprite btn2;

		if (task.isOk) {
			btn1 = Sprite.create(taskRes.imgTaskBtnIcos[3]);
			btn2 = Sprite.create(taskRes.imgTaskBtnIcos[4]);
			bsOption.setGray(false);
		} else if (task.quickJumpType == 0) {
			btn1 = Sprite.create(taskRes.imgTaskBtnIcos[0]);
			btn2 = Sprite.create(taskRes.imgTaskBtnIcos[0]);
			bsOption.setGray(true);
		} else {
			btn1 = Sprite.create(taskRes.imgTaskBtnIcos[1]);
			btn2 = Sprite.create(taskRes.imgTaskBtnIcos[2]);
			bsOption.setGray(false);
		}
		bsOption.setVisible(true);
		bsOption.getNormal().removeAll();
		bsOption.getSelect().removeAll();
		btn1.setPosition(bsOption.getSize().width / 2, bsOption.getSize().height / 2);
		btn2.setPosition(bsOption.getSize().width / 2, bsOption.getSize().height / 2);
		bsOption.getNormal().addChild(btn1);
		bsOption.getSelect().addChild(btn2);
	}

	/**
	 * 更新信息
	 */
	private void updateData() {
		// update clears taskListEnable before calling this, so a list reply leads to a refresh;
		// onResume calls it directly.
		if (taskHandler.taskListEnable == false) {
			initBtn();
			getTaskInfo(true);
		}
	}

	@Override
	public void clean() {
		MenuBtns.setCurrentOpenFlag(-1);
		MessageManager.getInstance().setCanDoNext(true);
		NewhandGuide.getInstance().removeCreater(this);
		WaitingShow.clean();
		super.clean();
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
		SoundManager.getInstance().unloadEffect(
				SoundManager.ID_EVENT_TASK_GET_REWARD);
	}

	@Override
	public GuideStep createGuideStep(int guideId) {
		GuideStep retValue = null;
		// Steps are created only while this view is starting; step 8 points at the button as a
		// jump, step 9 as an award, and both report back through guideHandle.
		if (this.isOnStarting()) {
			if (guideId == 8) {
				Button btnJump = getTaskJumpBtn();
				if (btnJump != null) {
					retValue = TaskJumpBtnGuideStep.create(btnJump);
				}
			} else if (guideId == 9) {
				Button btnJump = getTaskJumpBtn();
				if (btnJump != null) {
					retValue = TaskAwardGuideStep.create(btnJump);
				}
			}

			if (retValue != null) {
				retValue.setHandle(this);
			}
		}
		return retValue;
	}

	public void drawLayoutItem(Graphics g, int layoutKey, int x, int y, int w, int h, boolean selected) {
		switch (layoutKey) {
		case 1:
			if (task != null && !task.isOk && task.quickJumpType != 0)
				;
			break;
		}
	}

	/**
	 * Key sets passed to getTaskTabLayer, in tab-flag order.
	 */
	private short[][] taskTypeKeys = { { 3 }, { 4 }, { 5 }, { 32 } };

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (result.event == 0) {
			if (result.value > -1) {
				if (source == uiEditor) {
					if (result.value == 11) {
						back();
					} else if (result.value == 30) {
						enableRightButton();
					}
				} else if (source == buttonLayer) {
					enableRightButton();
				} else if (source == list) {
					if (needFresh) {
						TaskList.getInstance().selectListId = result.value;
						getTaskInfo(false);
					} else {
						needFresh = true;
					}
				} else if (source == tabLayer) {
					// The tab index plus one becomes the task type; the list reloads only when the
					// type actually changes.
					if (taskType != (byte) (result.value + 1)) {
						taskType = (byte) (result.value + 1);
						TaskList.getInstance().selectTypeId = taskType;
						getTaskInfo(true);
					}
				}
			} else {
				if (source == qucikMb) {
					quickFinish(true);
					qucikMb.destroy();
				} else if (source == messageBox) {
					if (result.value == 2) {
						if (GameController.getInstance().getFlag() != 0) {
							GameController.getInstance().gotoController((byte) 0);
						} else {
							GameController.getInstance().getCurrentController().cleanAllActivity();
						}
					}
				}
			}
		}
	}

	public ListView getList() {
		return list;
	}

	protected Button getTaskJumpBtn() {
		return bsOption;
	}

	@Override
	public boolean guideHandle(int guideId) {
		boolean guideFinished = false;
		if (guideId == 8) {
			if (task != null && task.quickJumpType != 0 && isChallenge(task)) {
				quickJump(task);
				guideFinished = true;
			} else {
				guideFinished = false;
			}
		} else if (guideId == 9) {
			if (task != null && task.isOk) {
				receiveAward();
				guideFinished = true;
			} else {
				guideFinished = false;
			}
		}

		return guideFinished;
	}

	@Override
	protected void init() {
		super.init();
		// Paired with setOpening(9, false) in onResume.
		MenuBtns.setOpening(9, true);
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createGoldLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		mHeroPropertyUIFactory.createYinBiLayer();
		// taskRes uses this activity's loaderManager; initLayout and TaskDetail read its images.
		taskRes = new TaskRes(loaderManager);
		NewhandGuide.getInstance().addCreater(this);
		
		Debug.i(this, "------------init");
		SoundManager.getInstance().loadEffect(
				SoundManager.ID_EVENT_TASK_GET_REWARD);
	}

	@Override
	public Button listItemSelected(int index) {
		if (index > -1) {
			Node n = list.getListItem(index);
			if (n != null) {
				n = n.getChildByTag(BUTTON_TAG);
				if (n != null) {
					return (Button) n;
				}
			}
		}

		return null;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// TaskDetail needs the editor, so it is created after initLayout; the tabs stay hidden
		// until data arrives.
		taskHandler = HandlerManage.getTaskHandler();
		initLayout();
		taskDetail = TaskDetail.creat(this, uiEditor, taskRes);
		hintButton();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuBtns.setOpening(9, false);
		if (first) {
			first = false;
			TaskList.getInstance().updateInit();
			updateData();
		}
		
	}

	@Override
	public boolean remove(int guideId) {
		return guideId == 8 || guideId == 9;
	}

	@Override
	public void update(float f) {
		super.update(f);
		// Each flag is cleared before it is handled, so each reply is handled once.
		if (taskHandler.taskListEnable) {
			taskHandler.taskListEnable = false;
			updateData();
			Debug.i("TaskView.列表");
			WaitingShow.cancel();
		}
		if (taskHandler.taskDetailEnable) {
			taskHandler.taskDetailEnable = false;
			// Only detail option 0 refreshes the panel; WaitingShow is cancelled either way.
			if (taskHandler.taskDetailOption == 0) {
				getTaskInfo(false);
			}
			WaitingShow.cancel();
		}
		if (taskHandler.taskAwardEnable) {
			taskHandler.taskAwardEnable = false;

			// On success the animation plays only if an award was requested from this view; the
			// choice is reset and the sound plays. Otherwise the server's error text is queued as
			// a message.
			if (taskHandler.taskAwardOption == 0) {
				if (awardTask != null) {
					int taskid = awardTask.id;
					playerAni.start(false);
					playing = true;
				}

				awardTask = null;
				selectedID = -1;
				SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_TASK_GET_REWARD);
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItemString(taskHandler.taskAwardError));
			}
			WaitingShow.cancel();
		}

		if (playing && playerAni.isLastFrame()) {
			playing = false;
		}
		// A task removed from the list triggers a full refresh of tabs and list.
		if (taskHandler.delTaskFromListEnable) {
			taskHandler.delTaskFromListEnable = false;
			WaitingShow.cancel();
			updateData();
		}
	}

}
