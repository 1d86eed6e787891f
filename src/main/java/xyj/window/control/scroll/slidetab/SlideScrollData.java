/*
 * Scroll data for a SlideTab. init creates the SlideCommand, makes it the common command and
 * switches to it, and the index setters forward to it. getTouchCommand returns null until init or
 * setmSlideCommand has supplied a command; after that it returns a SlideTouchCommand tied to that
 * command.
 */
package xyj.window.control.scroll.slidetab;

import com.qq.engine.drawing.SizeF;

import xyj.window.control.scroll.IScrolling;
import xyj.window.control.scroll.ScrollData;
import xyj.window.control.scroll.command.AutoScrollCommand;
import xyj.window.control.scroll.command.TouchCommand;

public class SlideScrollData extends ScrollData {
	private SlideTab mSlideTab;
	private SlideCommand mSlideCommand;

	public SlideScrollData(SizeF mScrollSize, SizeF mScrollContentSize,
			IScrolling mScrolling, int mScrollDirection, SlideTab slide) {
		super(mScrollSize, mScrollContentSize, mScrolling, mScrollDirection);
		mSlideTab = slide;
	}

	@Override
	public TouchCommand getTouchCommand() {
		return mSlideCommand != null ? new SlideTouchCommand(mSlideCommand)
				: null;
	}

	public SlideCommand getmSlideCommand() {
		return mSlideCommand;
	}

	@Override
	public void init() {
		mSlideCommand = new SlideCommand(mSlideTab);
		mCommonCommand = mSlideCommand;
		mAutoScrollCommand = new AutoScrollCommand();
		gotoCommonCommand();
	}

	public void setSelectedIndex(int index) {
		// Requires init or setmSlideCommand to have run, since the call goes straight to
		// mSlideCommand.
		mSlideCommand.setSelectIndex(index);
	}
	
	public void setTargetIndex(int index) {
		mSlideCommand.setTargetIndex(index);
	}
	public void setmSlideCommand(SlideCommand mSlideCommand) {
		this.mSlideCommand = mSlideCommand;
	}

}
