/*
 * Runs the newcomer tutorial as a single top-level layer. openGuide builds one Guide for a type
 * key, and each update frame drives it. The Guide asks guideCreateStep for its current step view,
 * which polls the registered IGuideStepCreate creators in order and shows the first non-null
 * result as a child of this layer through showGuideStep. Tapping that step advances the guide
 * through nextStep until overCurrentGuide clears it. Input reaches the base layer handling only
 * while a guide is open and not paused.
 */
package xyj.game.square.newhand;

import com.qq.engine.events.Event;
import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;
import java.util.Iterator;

import xyj.data.role.HeroData;
import xyj.data.task.TaskVo;
import xyj.game.GameController;
import xyj.game.square.newhand.guide.ArenaGuide;
import xyj.game.square.newhand.guide.DupGuide;
import xyj.game.square.newhand.guide.EquipWeaponGuide;
import xyj.game.square.newhand.guide.Guide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.SmithyStrengthGuide;
import xyj.game.square.newhand.guide.StudySkillGuide;
import xyj.game.square.newhand.guide.step.GuideStep;

/**
 * 新手指导层
 *
 */
public class NewhandGuide extends Layer {

	/**
	 * Built lazily by getInstance and reset to null by clean, so the next getInstance builds and
	 * attaches a fresh layer.
	 */
	private static NewhandGuide instance;
	
	private Guide currentGuide;
	
	/**
	 * 引导是否已启动
	 */
	private boolean start;
	
	/**
	 * 暂停引导
	 */
	private boolean pause;
	
	/**
	 * 向引导注册的步骤创建者
	 */
	private ArrayList<IGuideStepCreate> guideStepCreateList = new ArrayList<IGuideStepCreate>();
	
	private GameController game = GameController.getInstance();
	
	
	/**
	 * Maps a guide type key to a new guide; any key outside the five GUIDE_TYPE constants yields
	 * null.
	 */
	public static Guide creatGuide(int key){
		Guide guide = null;
		
		if(key == Guide.GUIDE_TYPE_ARENA){
			guide = new ArenaGuide();
		}else if(key == Guide.GUIDE_TYPE_EQUIP_CLOTH){
			guide = new EquipWeaponGuide();
		}else if(key == Guide.GUIDE_TYPE_SKILL){
			guide = new StudySkillGuide();
		}else if(key == Guide.GUIDE_TYPE_DUP){
			guide = new DupGuide();
		}else if(key == Guide.GUIDE_TYPE_SMITHY){
			guide = new SmithyStrengthGuide();
		}
		
		return guide;
	}
	
	public static NewhandGuide getInstance(){
		if(null == instance){
			instance = new NewhandGuide();
			instance.init();
		}
		return instance;
	}
	
	/**
	 * A creator already in the list is ignored, so repeated registration does not make it be
	 * polled twice.
	 */
	public void addCreater(IGuideStepCreate stepCreate){
		if(!guideStepCreateList.contains(stepCreate)){
			guideStepCreateList.add(stepCreate);
		}
	}
	
	/**
	 * Guides open only while the hero is below level 7: level 6 opens one, level 7 does not.
	 */
	public boolean canOpenGuide(){
		return HeroData.getInstance().level < 7;
	}

	@Override
	public void clean() {
		super.clean();
		guideStepCreateList.clear();
		instance = null;
	}
	
	/**
	 * Returns -1 when no guide is open, and GuideStep treats that value as matching no step.
	 */
	public int getCurStep(){
		return isGuideOpen() && currentGuide != null ? currentGuide.curStep : -1;
	}

	public Guide getCurrentGuide() {
		return currentGuide;
	}
	
	public void guideCreateStep(Guide guide){
		if(!isGuideOpen() || null == guide){
			return;
		}
		
		// Each createGuideStep call overwrites the guide's curGuideStep, so the first creator that
		// returns a view wins and the loop stops; if none does, curGuideStep ends null and
		// Guide.update retries on the next frame.
		for(Iterator<IGuideStepCreate> stepCreateIt = guideStepCreateList.iterator(); stepCreateIt.hasNext();){
			IGuideStepCreate createStep = stepCreateIt.next();
			if(guide.createGuideStep(createStep)){
			    break;
			}
		}
	}

	@Override
	public void handle(Event event) {
		//已启动并且未暂停
		if(start && !pause && currentGuide != null && isVisible()){
			super.handle(event);
		}else{
			event.handled(this);
		}
	}

	@Override
	protected void init() {
		super.init();
		
		setTouchEnabled(true);
		setKeyEnabled(true);
		setSwallowsTouches(true);
		start = false;
		
		// Runs once per singleton, from getInstance, and attaches this layer to the game
		// controller with 10000 as the second argument.
		game.addChild(this, 10000);
	}
	
	public boolean isGuideOpen(){
		return start && currentGuide != null;
	}
	
	/**
	 * 开启并且未暂停
	 * @return
	 */
	public boolean isGuildTouch(){
		return isGuideOpen() && !pause;
	}

	public boolean isPause() {
		return pause;
	}

	public void nextStep(){
		if(isGuideOpen()){
			currentGuide.nextStep();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode) {
		// The key and touch-begin callbacks all report isGuildTouch, so they return true only
		// while a guide is open and not paused.
		return isGuildTouch();
	}
	
	@Override
	public boolean onKeyUp(int keyCode) {
		return isGuildTouch();
	}
	
	@Override
	public boolean onTouchBegan(int x, int y) {
		return isGuildTouch();
	}
	
	public void openGuide(int key){
		if(canOpenGuide()){
			Debug.i(this, " open key=",  key);
			// An unknown key leaves currentGuide null, so start becomes true yet isGuideOpen stays
			// false.
			currentGuide = creatGuide(key);
			start = true;
			setVisible(true);
			pause = false;
		}
	}
	
	public void overCurrentGuide(){
		if(currentGuide != null){
			// Removes any step view still on screen before the guide reference is dropped.
			currentGuide.over();
		}
		start = false;
		currentGuide = null;
	}

	public void removeCreater(IGuideStepCreate createStep){
		if(currentGuide != null && currentGuide.curGuideStep != null){
			// The shown view is torn down only when the leaving creator confirms through remove
			// that it owns the current step value; clearing createdStep makes Guide.update ask the
			// remaining creators again.
			if(createStep.remove(currentGuide.curStep)){
				currentGuide.curGuideStep.removeSelf();
				currentGuide.curGuideStep = null;
				currentGuide.createdStep = false;
			}
		}
		// The creator is dropped from the list in every case, even when no guide is running.
		guideStepCreateList.remove(createStep);
	}
	
	public void setPause(boolean pause) {
		this.pause = pause;
		Debug.i(this, "  onsetPasue pasue=",  pause);
	}

	public void showGuideStep(GuideStep guideStep){
		addChild(guideStep);
	}
	
	@Override
	public void update(float dt) {
		if(isGuideOpen() && currentGuide != null){
			currentGuide.update(dt);
		}
	}
	
	public void updateTaskVo(TaskVo vo){
		// Reacts only to task id 1 once it is reported done: it tries to open the arena guide,
		// then flags task completion on whatever guide is current after that attempt.
		if(vo.id == 1 && vo.isOk){
			openGuide(Guide.GUIDE_TYPE_ARENA);
			if(currentGuide != null){
				currentGuide.setTaskFinish(true);
			}
		}
	}
	
}
