/*
 * Abstract base of a tutorial: steps holds the step values, index the position in it and curStep
 * the value at that position. On each update, until createdStep is true, it asks NewhandGuide for
 * a matching step view and shows it. gotoStep discards that view when moving on and ends the whole
 * guide once the index passes maxStep.
 */
package xyj.game.square.newhand.guide;

import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.step.GuideStep;

public abstract class Guide {

	public static final byte GUIDE_TYPE_ARENA = 1;
	public static final byte GUIDE_TYPE_EQUIP_CLOTH = 2;
	public static final byte GUIDE_TYPE_SKILL = 3;
	public static final byte GUIDE_TYPE_DUP = 4;
	public static final byte GUIDE_TYPE_SMITHY = 5;
	public int guideType;
	public boolean createdStep;
	
	public int key;
	protected int maxStep;//步骤数量
	public int index;//当前步骤
	public int taskId;
	public int curStep;//当前步骤对应的值
	public GuideStep curGuideStep;//步骤实体
	public int[] steps;
	public Guide nextGuide;
	protected NewhandGuide newhandGuide;
	private boolean taskFinish;
	protected boolean pause;
	protected boolean stop;
	
	public Guide(){
		newhandGuide = NewhandGuide.getInstance();
	}
	
	protected void createCurrentStep(){
		newhandGuide.guideCreateStep(this);
	}
	
	public boolean createGuideStep(IGuideStepCreate createStep){
		// Reads steps[index], which gotoStep keeps equal to curStep while the index is in range.
		curGuideStep = createStep.createGuideStep(steps[index]);
		return null != curGuideStep;
	}
	
	/**
	 * 进入指定步骤
	 * @param step
	 */
	protected void gotoStep(int step){
		if(null != curGuideStep){
			curGuideStep.removeSelf();
		}
		createdStep = false;
		curGuideStep = null;
		// With maxStep 5, for example, gotoStep(5) finds no step and ends the guide through
		// overCurrentGuide.
		if(step < maxStep){
			curStep = steps[step];
		}else{
			NewhandGuide.getInstance().overCurrentGuide();
		}
	}
	
	public boolean isTaskFinish() {
		return taskFinish;
	}

	public void nextStep(){
		index++;
		gotoStep(index);
	}
	
	public void over(){//引导结束时,步骤还没执行完
		if(null != curGuideStep){
			curGuideStep.removeSelf();
			curGuideStep = null;
		} 
	}

	public void setTaskFinish(boolean taskFinish) {
		this.taskFinish = taskFinish;
	}
	
	public void update(float dt) {
		if(!createdStep){
			createCurrentStep();
			// When no creator produced a view, createdStep stays false and the lookup repeats on
			// the next frame.
			createdStep = (curGuideStep != null);
			if(createdStep){
				newhandGuide.showGuideStep(curGuideStep);
			}
		}
	}
	
}
