/*
 * Base tutorial step layer that plays an animation centred on one target button and moves it with
 * the button's world rect on every update. A touch that begins inside that button, while this
 * step's type equals the open guide's current step value, selects the button. Ending the touch
 * then asks the handle whether the step succeeded and, if so, advances the guide, which removes
 * this view. Subclasses set currentStepType and the animation action in their init.
 */
package xyj.game.square.newhand.guide.step;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.window.control.button.Button;

/**
 * 引导UI 步骤——基类
 *
 */
public abstract class GuideStep extends Layer{

	public static final short GUIDE_STEP_ENTER_ARENA = 1;
	public static final short GUIDE_STEP_CREATE_ARENA_ROOM = 2;
	public static final short GUIDE_STEP_START_ARENA_BATTLE = 3;
	public static final short GUIDE_STEP_OPEN_TASK = 4;
	public static final short GUIDE_STEP_OPEN_SKILL = 5;//打开技能
	public static final short GUIDE_STEP_OPEN_SMITHY = 6;//打开锻造
	public static final short GUIDE_STEP_OPEN_BAG = 7;//打开背包
	public static final short GUIDE_STEP_TASK_JUMP = 8;
	public static final short GUIDE_STEP_TASK_AWARD = 9;
	public static final short GUIDE_STEP_SELECT_WEAPON = 10;
	public static final short GUIDE_STEP_EQUIP_WEAPON = 11;
	public static final short GUIDE_STEP_STUDY_SKILL = 12;
	public static final short GUIDE_STEP_DUP_SELECT = 13;
	public static final short GUIDE_STEP_SMITHY_SELECT_STONE = 14;
	public static final short GUIDE_STEP_SMITHY_SELECT_WEAPON = 15;
	public static final short GUIDE_STEP_SMITHY_STRENGTH = 16;
	public static final short GUIDE_STEP_ENTER_DUP = 17;
	public static final short GUIDE_STEP_SMITHY_CLICK_STONE = 18;
	public static final short GUIDE_STEP_SMITHY_PUT = 19;
	
	public static final short GUIDE_STEP_NULL = -1;
	
	
	public static final short GUIDE_STATE_START = 1;
	public static final short GUIDE_STATE_PAUSE = 2;
	public static final short GUIDE_STATE_STOP = 3;
	
	//动作
	protected static final byte ACTION_TOP = 0;
	protected static final byte ACTION_RIGHT_TOP = 1;
	protected static final byte ACTION_RIGHT = 2;
	protected static final byte ACTION_RIGHT_BOTTOM = 3;
	protected static final byte ACTION_BOTTOM = 4;
	protected static final byte ACTION_LEFT_BOTTOM = 5;
	protected static final byte ACTION_LEFT = 6;
	protected static final byte ACTION_LEFT_TOP = 7;

	
	/**
	 * Compared with NewhandGuide.getCurStep to decide whether this step may react to touches;
	 * subclasses set it in init.
	 */
	public int currentStepType;
	protected int currentState;
	protected TextLable tl;
	protected AnimiSprite animiSprite;
	protected Button btn;
	protected boolean pressOk;
	protected boolean active;
	protected boolean show;//步骤图标是否显示
	/**
	 * Decides in stepCallOk whether a completed tap advances the guide; with no handle set, a tap
	 * does not advance it.
	 */
	protected IGuideStepHandle handle;
	
	protected GuideStep(){}
	
	/**
	 * 检查是否可以进行指定引导步骤
	 * @return
	 */
	protected boolean checkIsCurrentStepGuide(){
		boolean isCurrent = false;
		if(NewhandGuide.getInstance().isGuideOpen()){
			int curStep = NewhandGuide.getInstance().getCurStep();
			// The -1 test keeps a step whose type is GUIDE_STEP_NULL, such as a MenuBtnsOpenGuide
			// built with an unknown flag, from matching a current step value of -1.
			if(curStep != -1 && curStep == currentStepType){
				isCurrent = true;
			}
		}
		
		return isCurrent;
	}
	
	public IGuideStepHandle getHandle() {
		return handle;
	}

	/**
	 * Subclass init methods call this first, because it creates animiSprite, which they then set
	 * an action on.
	 */
	protected void init(Button btn) {
		super.init();
		
		setTouchEnabled(true);
		
		this.btn = btn;
		animiSprite = AnimiSprite.create(AnimiInfo.create("animi/citysquare/ui_tishi_jt"));
		animiSprite.setDuration(2);
		animiSprite.start();
		addChild(animiSprite);
	}
	
	public boolean isPause() {
		return currentState == GUIDE_STATE_PAUSE;
	}
	
	public boolean isShow() {
		return show;
	}

	public boolean isStart() {
		return currentState == GUIDE_STATE_START;
	}
	
	public boolean isStop() {
		return currentState == GUIDE_STATE_STOP;
	}
	
	public void nextStep(){
		NewhandGuide.getInstance().nextStep();
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		pressOk = false;
		if(null != btn && checkIsCurrentStepGuide()){
			// Only touches inside the button's world rect are claimed; the method returns false
			// for outside taps and whenever this is not the current step.
			pressOk = RectangleF.isIn(x, y, btn.getWorldRect());
			if(pressOk){
				btn.selected();
			}
		}
		return pressOk;
	}
	@Override
	public void onTouchEnded(int x, int y) {
		super.onTouchEnded(x, y);
		// The button is unselected on every touch end, even when the press began outside it.
		if(null != btn){
			btn.unselected();
		}
		
		// Completion depends only on where the touch began; the end position is not checked.
		if(pressOk){
			stepCallOk();
			pressOk = false;
		}
	}
	@Override
	public void onTouchInterrupted() {
		super.onTouchInterrupted();
		// Clearing the flag stops an interrupted touch from completing the step on a later touch
		// end.
		pressOk = false;
	}
	
	public void setHandle(IGuideStepHandle handle) {
		this.handle = handle;
	}
	
	public void setShow(boolean show) {
		this.show = show;
	}
	
	protected void stepCallOk(){
		// If guideHandle returns false the step stays shown and can be tapped again.
		if(null != handle && handle.guideHandle(currentStepType)){
			nextStep();
		}
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		if(null != btn){
			updatePosition();
		}
	}
	
	protected void updatePosition(){
		RectangleF rect = btn.getWorldRect();
		// Centres the animation on the button: a rect at x 100, y 40, 60 wide and 20 high places
		// it at 130, 50.
		animiSprite.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
	}
}
