/*
 * Runs the main town screen: a scaled background with a SquareBuilding on top. While the screen is
 * entered, systems newly reported by SystemOpenManager are queued and replayed one per frame as
 * building open animations. Steps of the newcomer guide for the arena (event 1) and the dup
 * building (event 17) are also created here, each pointing at the matching building button and
 * switching controllers when handled.
 */
package xyj.game.square.square;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.GameController;
import xyj.game.square.CitySquare;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.OpenArenaGuideStep;
import xyj.game.square.newhand.guide.step.OpenDupGuideStep;
import xyj.game.view.IOnOpenListener;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.SystemOpenVo;
import xyj.net.handler.HandlerManage;
import xyj.window.Activity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;

/**
 * 主界面
 * 
 */
public class SquareView extends Activity implements IEventCallback, IGuideStepCreate, IGuideStepHandle,
		IOnOpenListener {

	private SquareBuilding buildings;
	private Sprite squareBg;
	private ArrayList<SystemOpenVo> openSystem;
	
    /**
     * Queued instead of animated at once, so that updateOpenBuliding can play one per frame and
     * only while the screen is starting.
     */
    private void addOpenSystems(SystemOpenVo vo){
    	openSystem.add(vo);
    }

	public static SquareView create_2() {
		SquareView square = new SquareView();
		square.init();
		return square;
	}

	public static Layer create() {
		return create_2();
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		CitySquare.getInstance().setMenuBtnsVisible(true);
		// The listener is registered only between onEnter and onExit, so openings that happen
		// while the screen is off are not queued.
		SystemOpenManager.getInstance().addOpenListener(this);
	}
	
	@Override
	public void onExit() {
		super.onExit();
		SystemOpenManager.getInstance().removeOpenListener(this);
	}

	@Override
	protected void init() {
		super.init();
		openSystem = new ArrayList<SystemOpenVo>();
		squareBg = Sprite.create(SquareRes.imgSquareBg);
		// The background is scaled by 1.25 and centred on the activity size.
		squareBg.setScale(1.25f, 1.25f);
		squareBg.setPosition(size.width / 2.0f, size.height / 2.0f);
		addChild(squareBg);

		buildings = SquareBuilding.create(this);
		addChild(buildings);
		
		// 新手指导
		NewhandGuide.getInstance().addCreater(this);
	}

	private void updateOpenBuliding(){
		// While isOnStarting is false, queued openings stay in the list and play later.
		if(isOnStarting()){
			if(openSystem.size()>0){
				SystemOpenVo vo=openSystem.get(0);
				openSystem.remove(0);
				buildings.openBuliding(vo.viewFlag);
			}
		}
	}
	
	@Override
	public void clean() {
		super.clean();
		NewhandGuide.getInstance().removeCreater(this);
		WaitingShow.cancel();
	}

	@Override
	public void eventCallback(EventResult result, Object host) {
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// When the PVE handler raises its world boss flag, the flag is reset and the waiting
		// indicator is dismissed.
		if(HandlerManage.getPveHandler().battleWorldBossEnable){
			HandlerManage.getPveHandler().battleWorldBossEnable = false;
			WaitingShow.cancel();
		}
		updateOpenBuliding();
	}

	@Override
	public GuideStep createGuideStep(int event) {
		// Gives no step while the view is not starting, and also for any event other than 1 or 17.
		if(isOnStarting())
		{
			GuideStep step = null;
			switch (event) {
				case 1:
					step = OpenArenaGuideStep.create(getArenaBtn());
					step.setHandle(this);
					break;
				case 17:
					step = OpenDupGuideStep.create(buildings.getDupBtn());
					step.setHandle(this);
					break;
			}
			
			return step;
		}
		return null;
		
	}

	@Override
	public boolean guideHandle(int flag) {
		// Flag 1 (arena) opens controller 2 and flag 17 (dup) opens controller 3; other flags are
		// not handled.
		if(flag == 1)
		{
			GameController.getInstance().gotoController((byte) 2);
			return true;
		}
		else if(flag == 17)
		{
			GameController.getInstance().gotoController((byte) 3);
			return true;
		}
		return false;
	}

	@Override
	public boolean remove(int flag) {
		// Steps with flags 1 and 17 report that they can be removed.
		if(flag == 1)
		{
			return true;
		}
		if(flag == 17)
		{
			return true;
		}
		return false;
	}

	public Button getArenaBtn(){
		return buildings.getArenaBtn();
	}

	@Override
	public void onOpenListener(SystemOpenVo vo) {
		addOpenSystems(vo);
	}

	@Override
	public void back() {
		GameController.getInstance().returnLoginView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
