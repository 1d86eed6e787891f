/*
 * An overlay shown while the arena room is matching. It draws a boxed panel with two text images
 * and a centred number that rises by 2 each time the accumulated frame delta reaches 2. Images for
 * the box and digits are loaded through a GLImageLoaderManager that this layer owns and releases
 * in clean(). reset() sets the count back to 0 when a new match begins.
 */
package xyj.game.room.arena;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import loader.GLImageLoaderManager;

import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.resource.Numbers;
import xyj.window.control.NumberImage;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.NumbersLable;

public class MatchView extends Layer{

	public static Layer create() {
		return create_2();
	}
	
	public static MatchView create_2() {
		MatchView mv = new MatchView();
		mv.init();
		return mv;
	}
	
 
	private GLImageLoaderManager loaderManager;
	private NumbersLable matchCountdown;
	private int countdown;
	private float time; 
	@Override
	public void clean() { 
		super.clean();
		// The manager is set to null after recycling, so a second clean() does nothing.
		if (loaderManager != null) {
			loaderManager.recycle();
			loaderManager = null;
		}
	}
	
	@Override
	protected void init() {
		super.init();
		// The loader must exist before the box and number images are created through it.
		loaderManager=new GLImageLoaderManager();
		countdown = 0;
		
		Image imgBoxes =Boxes.createBoxesImage(loaderManager,"game_bg_07.png");
		Image imgMatchText =ImagesUtil.createImage("images/battle/match_text.png");
		Image imgMatchText2 =ImagesUtil.createImage("images/battle/match_text2.png");
		NumberImage niNumbers=Numbers.createImage(loaderManager,(byte) 3);
		
		BoxesLable box=BoxesLable.create(imgBoxes, new RectangleF(350,220,590,256));
		addChild(box);
		
		Sprite sp=Sprite.create(imgMatchText);
		sp.setPosition(box.getWidth()/2f,61);
		box.addChild(sp);
		
		sp=Sprite.create(imgMatchText2);
		sp.setPosition(box.getWidth()-18,box.getHeight()-18);
		sp.setAnchor(20);
		box.addChild(sp);
		
		matchCountdown=Numbers.createNumberLayer(niNumbers, 0, 2, box.getWidth()/2f, box.getHeight()/2f,66);
		matchCountdown.setNum(countdown);
		box.addChild(matchCountdown);
	}
	
	public void reset() {
		time = 0;
		countdown = 0;
		matchCountdown.setNum(countdown);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		time += delta;
		// Any time left over past 2 is dropped. For example, deltas of 0.7, 0.7 and 0.7 reach 2.1,
		// the count goes from 0 to 2, and time restarts at 0.
		if(time >= 2) {
			countdown += 2;
			time = 0;
			matchCountdown.setNum(countdown);
		}
	}
	
}
