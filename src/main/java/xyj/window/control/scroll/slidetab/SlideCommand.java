/*
 * Scrolls a SlideTab one item at a time. setTargetIndex, next, prev and initOff raise the frist
 * flag. The next update measures from the current offset to the target's slide point and starts an
 * EaseOut. Later updates move nextx/nexty along that curve until it ends, and selectedCallback
 * then reports the old and new index. A touch hands control to a SlideTouchCommand built around
 * this command.
 */
package xyj.window.control.scroll.slidetab;

import com.qq.engine.action.timer.EaseOut;
import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import xyj.window.control.scroll.command.ScrollCommand;
import xyj.window.control.scroll.command.TouchCommand;

/**
 * 按index逐项缓动滑动，由程序选择目标index
 */
public class SlideCommand extends ScrollCommand {

	private SlideTab mSlideTab;// 必须有

	private float startx, starty;
	private PointF endPoint;
	private float durx, dury;
	private EaseOut mEaseOut;
	private int targetIndex;
	private int selectIndex;
	private static float max_time = 0.5f;
	private boolean  frist; 
 
	

 
	public SlideCommand(SlideTab slide) {
		mSlideTab = slide;
		selectIndex = -1;
	}
	
	/**
	 * The previous selection is kept in tmp so the callback receives both the old and the new
	 * index.
	 */
	private void changeOk() {
		int tmp = selectIndex;
		this.selectIndex = targetIndex;
		mEaseOut = null;
		mSlideTab.selectedCallback(tmp, selectIndex);
	}
	
	private float getEaseTime(float durX, float durY, float sizeX, float sizeY){
		// Time scales with distance measured in item sizes and is capped at max_time. Moving 150
		// px over 300-px items takes 0.25 s; one item or more takes 0.5 s. The larger axis wins.
		float easeTime = 0;
		if(mScrollData.isHorizontalScroll()){
			easeTime = durX/sizeX*max_time;
		}
		if(mScrollData.isVerticalScroll()){
			float easeTimeY = durY/sizeY*max_time;
			if(easeTimeY>easeTime){
				easeTime = easeTimeY;
			}
		}
		easeTime=Math.min(max_time, easeTime); 
		return easeTime;
	}
	
	public int getCurrentCanChangeIndex() {
		return mSlideTab.getSelectIndex(offx, offy);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public int getTargetIndex() {
		return targetIndex;
	}

	@Override
	public void initOff(float initOffx, float initOffy) {
		super.initOff(initOffx, initOffy);
		frist = true;//移动需要一帧的时间启动。
		mEaseOut = null;
	}
	
	@Override
	public boolean isCanbreak() {
		return !frist && mScrollData == null;
	}
 

	public void next() {
		int currentIndex = selectIndex;
		// With no selection (-1), next targets index 1.
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		if (currentIndex > -1 && currentIndex < mSlideTab.getCount()-1) {
			currentIndex = currentIndex + 1;
			setTargetIndex(currentIndex);
		} else {
		}
	}

	public void prev() {
	
		int currentIndex = selectIndex;
		// prev does nothing at index 0 or when no selection is set.
		if (currentIndex > 0&& currentIndex<mSlideTab.getCount() ) {
			currentIndex = currentIndex - 1;
			setTargetIndex(currentIndex);
		} else {
		}
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
	}

	public void setTargetIndex(int index) {
		// Out-of-range indices and the current target are ignored, so no new slide starts for
		// them.
		if (index > -1 && index < mSlideTab.getCount() && targetIndex!=index) {
			targetIndex = index;
			frist = true;
		}
	}
  
	@Override
	public void touchBegan(int x, int y) {
		TouchCommand tc = new SlideTouchCommand(this);
		tc.touchBegan(x, y);
		gotoCommand(tc, true);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (frist) {
		  
		  
			// With no new target, the item under the current offset becomes the target, so a view
			// left between items slides into place. A result of -1 keeps the current target.
			if (targetIndex == selectIndex) {//选择没有变化
				int si = mSlideTab.getSelectIndex(offx, offy);
				Debug.i(this,"  index=",si);
				if(si!=selectIndex && si!=-1){//选择变化了 。
					targetIndex = si;
				}
			}

			endPoint = mSlideTab.getSlideTo(targetIndex);
			// If getSlideTo returns null, no ease starts but frist is still cleared, so the view
			// stays put until a new target is set.
			if (endPoint != null) {
				startx = offx;
				starty = offy;
				durx = endPoint.x - startx;
				dury = endPoint.y - starty;
				Node node = mSlideTab.getListItem(targetIndex);
				float easeTime= getEaseTime(Math.abs(durx), Math.abs(dury),node.getWidth(), node.getHeight());
				mEaseOut = new EaseOut(easeTime, 3);
				mEaseOut.start();
			}
			frist = false;
		} else {
			if (mEaseOut != null) {
				mEaseOut.update(delta);
				nextx = startx + durx * mEaseOut.getPer();
				nexty = starty + dury * mEaseOut.getPer();
				// The slide ends when getPer reaches exactly 1. mEaseOut becomes null, so later
				// updates stop moving.
				if (mEaseOut.getPer() == 1) {
					changeOk();
				}
			}
		}

	}

  

}
