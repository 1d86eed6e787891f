/*
 * Builds the bottom menu bar from a UI layout and shows only the buttons whose systems are open,
 * packed into consecutive slots in OPEN_VIEW_FALGS order. Systems that open later are queued by
 * onOpenListener; update opens at most one per frame, and openBtn slides later buttons one slot
 * along before popping the new one in. Each frame, update also polls task, skill and mail state to
 * toggle hint sprites, and it resizes the background bar to reach the last packed button. Static
 * state records the view being opened so repeat taps are dropped. create runs init first, onEnter
 * lays out buttons and registers listeners, and onExit unregisters them.
 */
package xyj.game.square.menu;

import com.qq.engine.action.ease.EaseBounceOut;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.instant.CallbackNAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.ActionSynchronous;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.FadeIn;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.action.interval.RotateBy;
import com.qq.engine.action.interval.ScaleTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.events.Event;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.skill.SkillArray;
import xyj.data.task.TaskList;
import xyj.game.GameController;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.MenuBtnsOpenGuide;
import xyj.game.view.IOnOpenListener;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.SystemOpenVo;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.resource.ImagesUtil;
import xyj.resource.animi.AnimiSprite;
import xyj.resource.download.DownloadImage;
import xyj.service.SoundManager;
import xyj.utils.GameUtils;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BarLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class MenuBtns extends Node implements IEventCallback,
		IGuideStepCreate, IGuideStepHandle, IUIWidgetInit, IOnOpenListener {

	// 按钮显示顺序
	private static final short[] OPEN_VIEW_FALGS = { 32, 13, 31, 12, 15, 11,
			9, 7, 2, 8, 30 };
	
	/**
	 * View flag of the view currently open, or -1 for none; jumpView ignores a request for this
	 * same flag.
	 */
	private static int currentOpenFlag;
	/**
	 * True while a view is opening; jumpView ignores every request until this is cleared.
	 */
	private static boolean opening = false;

	/**
	 * Set in onEnter and cleared in onExit and clean, so getInstane returns null while the menu is
	 * not entered.
	 */
	private static MenuBtns instance;

	public static int getCurrentOpenFlag() {
		return currentOpenFlag;
	}

	public static MenuBtns getInstane() {
		return instance;
	}

	public static boolean isOpening() {
		return opening;
	}

	public static void setCurrentOpenFlag(int currentOpenFlag) {
		MenuBtns.currentOpenFlag = currentOpenFlag;
		// Only -1 clears opening; any other value leaves it as it was.
		if (currentOpenFlag == -1) {
			opening = false;
		}
	}

	public static void setOpening(int viewId, boolean open) {
		// Opening makes viewId the current flag. Closing clears opening only if viewId is still
		// current, so a late close of an older view does not unblock jumpView for a newer one.
		if (open) {
			setCurrentOpenFlag(viewId);
		}
		if (viewId == currentOpenFlag) {
			opening = open;
		}
	}

	/**
	 * Slot table: entry j holds the OPEN_VIEW_FALGS index of the button shown at positions[j];
	 * filled entries are ascending and packed at the front, the rest are -1.
	 */
	private int[] openedIndexs;
	/**
	 * Layout point of each flag's button as read in initBtns; open buttons are moved onto the
	 * first of these points in order.
	 */
	private PointF[] positions;
	/**
	 * Button in the last filled slot; updateMenuBg sizes the background from its left edge.
	 */
	private Node leftNode;
	private float length;
	private Image imgMenuBg;

	
	private UIEditor ue;

	private boolean hasNewTask;
	private boolean hasOkTask;

	private boolean hasStudySkill;
	private AnimiSprite okTaskSp;
	private AnimiSprite newTaskSp;
	private AnimiSprite studySkillSp;
	private AnimiSprite newEmailSp;

	private BarLable menuBgLable;

	/**
	 * Systems opened while the menu is shown, oldest first, drained by updateOpening.
	 */
	private ArrayList<SystemOpenVo> openSystems;
	/**
	 * Time of the last openBtn call, for the 2000 ms fallback in updateOpening.
	 */
	private long time;
	/**
	 * Set by the openOver callback when the pop-in ends, or by that timeout.
	 */
	private boolean canOpenNext;
	private boolean hasNewEmail;

	private boolean enableResponse = true;

	private GLImageLoaderManager loaderManager;

	/**
	 * 该位置的按钮是否已打开
	 * 
	 * @param index
	 * @return
	 */
	private boolean checkIsOpen(int index) {
		boolean res = false;
		// Linear scan; an index of -1 matches any unused slot.
		int len = openedIndexs.length;
		for (int i = 0; i < len; i++) {
			if (openedIndexs[i] == index) {
				res = true;
				break;
			}
		}
		return res;
	}

	public static MenuBtns create() {
		MenuBtns node = new MenuBtns();
		node.init();
		return node;
	}

	private AnimiSprite createSprite(boolean isOk, float x, float y) {
		// Reads the static animations set by MenuBtnRes's constructor, so they are null until one
		// has been built.
		AnimiSprite sprite = AnimiSprite.create(isOk ? MenuBtnRes.animiOk
				: MenuBtnRes.animiNew);
		sprite.setPosition(x, y);
		sprite.setDuration(2);
		return sprite;
	}

	private void initBtns() {
		int len = OPEN_VIEW_FALGS.length;
		Button btn;
		int j = 0;
		for (int i = 0; i < len; i++) {
			short flag = OPEN_VIEW_FALGS[i];
			boolean open = SystemOpenManager.getInstance().checkOpen(flag,
					false);
			btn = getMenuBtn(flag);
			btn.setAnchor(96);
			// Shifts the point by half the size after the anchor change; positions[i] records this
			// shifted point.
			btn.setPosition(btn.getPositionX() + btn.getWidth() / 2f,
					btn.getPositionY() + btn.getHeight() / 2f);
			positions[i] = PointF.create(btn.getPosition());
			btn.setVisible(open);
			// Cleared before any write at step i; j never exceeds i, so a slot filled at an
			// earlier step is never reset.
			openedIndexs[i] = -1;
			if (open) {
				// Open buttons are packed: if only flags 13 and 12 (indices 1 and 3) are open,
				// they take positions[0] and positions[1], and the table starts 1, 3, -1.
				btn.setPosition(positions[j]);
				openedIndexs[j] = i;
				j++;
				leftNode = btn;
			}
		}
		// The first updateMenuBg call only reveals the background; its length is set on the next
		// update.
		if (j > 0) {
			updateMenuBg();
		}
	}

	private void openBtn(int openViewFlag) {
		// Blocks the queue until openOver or the timeout, even when the method returns early
		// below.
		canOpenNext = false;
		time = System.currentTimeMillis();
		int im = -1;
		int len = OPEN_VIEW_FALGS.length;
		for (int i = 0; i < len; i++) {
			if (OPEN_VIEW_FALGS[i] == openViewFlag) {
				im = i;
				break;
			}
		}
		if (checkIsOpen(im)) {
			return;
		}
		Debug.i(getClass().getSimpleName(), "openBtn  index=" + im);
		if (im == -1) {
			return;
		}
		Button btn = getMenuBtn(openViewFlag);
		int realIndex = -1;
		boolean hasFind = false;
		// Walks the filled slots: each button that sorts after the new one slides one slot along,
		// and the first such slot becomes the insertion slot. Reaching a free slot with no match
		// puts the new button at the end as leftNode.
		for (int i = 0, openedIndex; i < openedIndexs.length; i++) {
			openedIndex = openedIndexs[i];
			if (openedIndex != -1) {
				if (openedIndex >= im) {
					if (!hasFind) {
						hasFind = true;
						realIndex = i;
					}
					Button nextBtn = getMenuBtn(OPEN_VIEW_FALGS[openedIndex]);
					nextBtn.runAction(MoveTo.create(0.5f, positions[i + 1]));
				}
			} else {
				if (!hasFind) {
					leftNode = btn;
					realIndex = i;
				}
				break;
			}
		}
		// With slots 1, 3, -1 and flag 31 (index 2): slot 1 holds 3 ≥ 2, so realIndex is 1, the
		// flag-12 button moves to positions[2], and the table becomes 1, 2, 3, -1.
		if (realIndex > -1) {
			for (int i = openedIndexs.length - 1; i > realIndex; i--) {
				openedIndexs[i] = openedIndexs[i - 1];
			}
			openedIndexs[realIndex] = im;
		}
		btn.setVisible(true);
		btn.setPosition(positions[realIndex]);
		// Starts small and waits 0.5 s, the slide time, before bouncing to full size; openOver
		// then frees the queue.
		btn.setScale(0.2f, 0.2f);
		btn.runAction(ActionSequence.create(DelayAction.create_2(0.5f),
				EaseBounceOut.create(ScaleTo.create(0.5f, 1f, 1f)),
				CallbackAction.create(this, "openOver")));
		SoundManager.getInstance().playEffect(SoundManager.ID_BUILDING_OPEN);
	}

	private void updateOpening() {
		// Fallback if openOver never fires: after 2000 ms the next queued system may open anyway.
		if (!canOpenNext) {
			long limit = System.currentTimeMillis() - time;
			if (limit > 2000) {
				canOpenNext = true;
			}
		}
		// At most one queued system opens per frame.
		if (canOpenNext && openSystems.size() > 0) {
			SystemOpenVo vo = openSystems.get(0);
			openSystems.remove(vo);
			openBtn(vo.viewFlag);
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		// Hint sprites are centred on the widgets for keys 2, 4 and 11, which getUeKeyByView gives
		// to views 8, 9 and 31; key 4 gets both a new-task and a ready-task sprite. All start
		// hidden and update toggles them.
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 2:// 技能
			studySkillSp = createSprite(false, rect.w / 2, rect.h / 2);
			studySkillSp.start();
			studySkillSp.setVisible(false);
			widget.layer.addChild(studySkillSp);
			break;
		case 4:
			newTaskSp = createSprite(false, rect.w / 2, rect.h / 2);
			newTaskSp.start();
			newTaskSp.setVisible(false);
			widget.layer.addChild(newTaskSp);
			okTaskSp = createSprite(true, rect.w / 2, rect.h / 2);
			okTaskSp.start();
			okTaskSp.setVisible(false);
			widget.layer.addChild(okTaskSp);
			break;
		case 11:// 邮件
			newEmailSp = createSprite(false, rect.w / 2, rect.h / 2);
			newEmailSp.start();
			newEmailSp.setVisible(false);
			widget.layer.addChild(newEmailSp);
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
		// Release all image resources when MenuBtns is cleaned.
		loaderManager.recycle();
		instance = null;
	}

	@Override
	public GuideStep createGuideStep(int guideStepType) {
		// Only guide types 4 to 7 yield a step, for the buttons of views 9, 8, 2 and 30; other
		// types return null.
		GuideStep step = null;
		int flag = getViewFlagByGuideStepType(guideStepType);
		if (flag != -1) {
			step = MenuBtnsOpenGuide.create(getMenuBtn(flag), flag);
			step.setHandle(this);
		}
		return step;
	}

	@Override
	public void eventCallback(EventResult result, Object target) {
		// Only event 0 from the layout is handled; result.value is the widget key, mapped back to
		// a view flag, e.g. key 4 to view 9.
		if (target == ue && result.event == 0) {
			switch (result.value) {
			case 1:// 角色
				jumpView(30);
				break;
			case 2:// 技能
				jumpView(8);
				break;
			case 3:// 背包
				jumpView(2);
				break;
			case 4:// 任务
				jumpView(9);
				break;
			case 5:
				jumpView(11);
				break;
			case 6:// 组队
				jumpView(15);
				break;
			case 7:// 散仙
				jumpView(12);
				break;
			case 8:// 地图
				jumpView(13);
				break;
			case 9:// 商城
				jumpView(32);
				break;
			case 10:// 竞斗
				jumpView(23);
				break;
			case 11:// 邮件
				jumpView(31);
				break;
            case 12://签到
				jumpView(7);
				break;
			}
		}
	}

	public Button getMenuBtn(int openViewFlag) {
		// Returns null for a flag with no widget key; otherwise the widget's layer is cast to
		// Button.
		short k = getUeKeyByView(openViewFlag);
		return k > -1 ? (Button) ue.getWidget(k).layer : null;
	}

	protected short getUeKeyByView(int openViewFlag) {
		// Unlisted flags keep -1, which getMenuBtn treats as no button.
		int key = -1;
		switch (openViewFlag) {
		case 8:
			key = 2;
			break;
		case 2:
			key = 3;
			break;
		case 9: // 任务
			key = 4;
			break;
		case 11:
			key = 5;
			break;
		case 15: // 组队
			key = 6;
			break;
		case 12: // 散仙
			key = 7;
			break;
		case 13: // 地图
			key = 8;
			break;
		case 32: // 商城
			key = 9;
			break;
		case 23: // 竞技
			key = 10;
			break;
		case 31: // 邮件
			key = 11;
			break;
		case 30: // 角色
			key = 1;
			break;
		case 7: // 签到
			key = 12;
			break;
		}
		return (short) key;
	}

	protected int getViewFlagByGuideStepType(int guideStepType) {
		int flag = -1;
		switch (guideStepType) {
		case 4:
			flag = 9;
			break;
		case 5:
			flag = 8;
			break;
		case 6:
			flag = 2;
			break;
		case 7:
			flag = 30;
			break;
		}
		return flag;
	}

	@Override
	public boolean guideHandle(int guideStepType) {
		// Requests the jump, then reports whether the target system is open; jumpView may have
		// ignored the request while another view was opening.
		boolean bool = false;
		int flag = getViewFlagByGuideStepType(guideStepType);
		if (flag != -1) {
			jumpView(flag);
			Debug.i(this, " ---------- guideHandler flag=", flag);
			bool = SystemOpenManager.getInstance().checkOpen(flag);
		}
		return bool;
	}

	@Override
	public void handle(Event event) {
		// While disabled, events do not reach the base handler, so the menu ignores input.
		if (enableResponse) {
			super.handle(event);
		}
	}

	@Override
	protected void init() {
		super.init();
		setZOrder(10000);
		// Both arrays hold one entry per OPEN_VIEW_FALGS flag; initBtns fills them on enter.
		positions = new PointF[OPEN_VIEW_FALGS.length];
		openedIndexs = new int[OPEN_VIEW_FALGS.length];
		openSystems = new ArrayList<SystemOpenVo>();
		// True so the first queued system can open without waiting.
		canOpenNext = true;
		loaderManager = new GLImageLoaderManager();
		imgMenuBg = ImagesUtil.createImage(loaderManager,
				"images/meau/menu_table.png");
		// Passing this node lets UIWidgetInit add hint sprites to the layout's widgets.
		ue = UIEditor.create(loaderManager, "ui/meau_bottom", this);
		ue.setEventCallback(this);
		setContentSize(ue.getSize());
		addChild(ue);
		menuBgLable = BarLable.create(imgMenuBg, 100f);
		menuBgLable.setVisible(false);
		menuBgLable.setAnchor(20);
		// Placed at the content size's (width, height) and drawn behind the layout at z -1; it
		// stays hidden until updateMenuBg finds a leftNode.
		menuBgLable.setPosition(size.width, size.height);
		addChild(menuBgLable, -1);
		enableResponse = true;
	}

	public boolean isEnableResponse() {
		return enableResponse;
	}

	public void jumpView(int openViewFlag) {
		// Dropped while any view is opening, or when the flag is already the current view.
		if (openViewFlag == currentOpenFlag || opening) {
			return;
		}
		ViewJump.getInstance().jumpView(openViewFlag);
	}

	public void moveAnimiOk(Node node) {
		Debug.i(getClass().getSimpleName(), "  moveAnimiOk  tag=",
				node.getTag(), "  node=", node);
		// Last callback of each playAnimi label's action sequence; removes the label from its
		// parent.
		if (node != null)
			node.removeSelf();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Runs on every enter, reading open state afresh, before the listeners are added.
		initBtns();
		SystemOpenManager.getInstance().addOpenListener(this);
		NewhandGuide.getInstance().addCreater(this);
		instance = this;
	}

	@Override
	public void onExit() {
		super.onExit();
		SystemOpenManager.getInstance().removeOpenListener(this);
		NewhandGuide.getInstance().removeCreater(this);
		instance = null;
	}

	@Override
	public void onOpenListener(SystemOpenVo vo) {
		Debug.i(getClass().getSimpleName(), "  onOpenListener  viewFlag=",
				vo.viewFlag);
		// Queued rather than animated at once, so several systems opening together pop in one
		// after another.
		openSystems.add(vo);
	}

	public void openOver() {
		canOpenNext = true;
	}

	public void playAnimi(final String[] imgs) {
		Debug.i(getClass().getSimpleName(), "  playAnimi  size=", imgs.length);
		ArrayList<DownloadImageLable> list = new ArrayList<DownloadImageLable>();
		for (String img : imgs) {
			DownloadImageLable lable = DownloadImageLable
					.create(new DownloadImage((byte) 1, img + ".png"));
			list.add(lable);
		}
		// The labels fan out around the button for view 30 and then fly into its position.
		Button btn = getMenuBtn(30);
		PointF center = PointF.create(btn.getPosition().x,
				btn.getPosition().y);
		// Angle step is 10° for up to five labels; beyond that 40° is split over the gaps, so 7
		// labels give about 6.67°, spanning 70° to 110°.
		float jiao = 10;
		int len = list.size();
		if (len > 5) {
			jiao = 1f * 40 / (len - 1);
		}
		PointF[] endPoints = new PointF[len];
		for (int i = 0; i < len; i++) {
			// Angles alternate around 90°: i = 0, 1, 2, 3 give offsets 0, +step, −step, +2·step.
			// With an even count the fan shifts by half a step, so 4 labels at 10° sit at 85°,
			// 95°, 75° and 105°.
			int j = (i + 1) / 2;
			float s = i % 2 == 0 ? -j * jiao : j * jiao;
			float jiao0 = 90 + s - (len % 2 == 0 ? jiao / 2 : 0);
			PointF p = PointF.zeroPoint();
			// Each end point lies 200 units from the centre; at 90° it is (cx, cy − 200).
			p.x = (float) (center.x - 200 * Math.cos(Math.toRadians(jiao0)));
			p.y = (float) (center.y - 200 * Math.sin(Math.toRadians(jiao0)));
			endPoints[i] = p;
		}
		float deley = 0;
		for (int i = 0; i < endPoints.length; i++) {
			// Each label fades in while scaling from 1.6 to 1 over 0.3 s, then moves to the
			// centre, shrinking to 0.2 and spinning 720° over 0.6 s, and is then removed by
			// moveAnimiOk.
			ActionSequence seq = ActionSequence.create(DelayAction.create_2(deley),
					ActionSynchronous.create(
							EaseOut.create(ScaleTo.create(0.3f, 1f, 1f), 0.5f),
							EaseOut.create(FadeIn.create_2(0.3f), 0.5f)),
					ActionSynchronous.create(
							EaseOut.create(
									MoveTo.create(0.6f,
											center), 0.5f),
							EaseOut.create(ScaleTo.create(0.6f, 0.2f, 0.2f),
									0.5f),
							EaseOut.create(RotateBy.create_2(0.6f, 720f), 0.5f)),
					DelayAction.create_2(0.1f), CallbackNAction.create_2(this,
							"moveAnimiOk"));
			DownloadImageLable sprite = list.get(i);
			// Tags 2000 + i identify the labels in the removal log.
			sprite.setTag(2000 + i);
			sprite.setPosition(endPoints[i]);
			sprite.setScale(1.6f, 1.6f);
			sprite.setAlpha(0);
			sprite.runAction(seq);
			GameController.getInstance().addChild(sprite, 10300);
			// Staggers the starts: each later label waits a further random fraction of 0.2 s taken
			// from getRnd(5, 10).
			deley += GameUtils.getRnd(5, 10) / 10f * 0.2f;
		}
	}

	@Override
	public boolean remove(int step) {
		// Accepts exactly the guide types createGuideStep builds, 4 to 7.
		boolean bool = true;
		switch (step) {
		case 4:
		case 5:
		case 6:
		case 7:
			break;
		default:
			bool = false;
			break;
		}
		return bool;
	}

	public void setEnableResponse(boolean enableResponse) {
		this.enableResponse = enableResponse;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		boolean change = false;
		// Hint sprites are refreshed only when a polled flag changes.
		if (TaskList.getInstance().isHasOKTask() != hasOkTask) {
			hasOkTask = TaskList.getInstance().isHasOKTask();
			change = true;
		}
		// A ready task outranks a new one: while hasOkTask is true the new-task check is skipped
		// and hasNewTask is forced false, so only the ready sprite shows. When it turns false, the
		// next check picks up the new-task state again.
		if (!hasOkTask
				&& TaskList.getInstance().isHasNewTask() != hasNewTask) {
			hasNewTask = TaskList.getInstance().isHasNewTask();
			change = true;
		}
		if (change) {
			if (hasOkTask) {
				hasNewTask = false;
			}
			okTaskSp.setVisible(hasOkTask);
			newTaskSp.setVisible(hasNewTask);
		}
		if (SkillArray.getInstance().isHasStudySkill() != hasStudySkill) {
			hasStudySkill = SkillArray.getInstance().isHasStudySkill();
			studySkillSp.setVisible(hasStudySkill);
		}
		if (hasNewEmail != HandlerManage.getMailHandler().tipReadMail) {
			hasNewEmail = HandlerManage.getMailHandler().tipReadMail;
			newEmailSp.setVisible(hasNewEmail);
		}
		// Runs every frame so the background follows leftNode while it slides.
		updateOpening();
		updateMenuBg();
	}

	protected void updateMenuBg() {
		if (menuBgLable.isVisible()) {
			// The background runs from 30 units left of leftNode's left edge to x = size.width,
			// and it is rebuilt only when that length changes.
			float lastLeftX = leftNode.getPositionX() - leftNode.getWidth() / 2f
					- 30;
			float l = size.width - lastLeftX;
			if (l != length) {
				length = l;
				menuBgLable.initWithLength(length);
			}
		} else if (leftNode != null) {
			menuBgLable.setVisible(true);
		}
	}

}
