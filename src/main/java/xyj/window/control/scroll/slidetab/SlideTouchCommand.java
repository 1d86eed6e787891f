/*
 * Ends a touch on a slide tab by turning a drag of more than 10 pixels along the scrolling axis
 * into a one-step change of the SlideCommand's target index.
 */
package xyj.window.control.scroll.slidetab;

import xyj.window.control.scroll.command.TouchCommand;

public class SlideTouchCommand extends TouchCommand {
	// 0不运行 1正向 2反向
	private byte touchDirection;

	private SlideCommand mSlideCommand;

	public SlideTouchCommand(SlideCommand slideCommand) {
		remainTime = 80;
		this.mSlideCommand = slideCommand;
	}

	@Override
	public void touchEnd(int x, int y) {
		touching = false;
		gapx = 0;
		gapy = 0;
		if (mScrollData.isHorizontalScroll()) {
			gapx = startx - endx;
		} else if (mScrollData.isVerticalScroll()) {
			gapy = starty - endy;
		}

		touchDirection = 0;
		if (triggerDrag) {
			// The gap is start minus end, so a drag toward smaller coordinates, for example start
			// 200 and end 150, gives 50 and direction 1, which moves to the next index.
			if (Math.abs(gapx) > 10) {
				touchDirection = (byte) (gapx > 0 ? 1 : 2);
			}
			if (Math.abs(gapy) > 10) {
				touchDirection = (byte) (gapy > 0 ? 1 : 2);
			}
		}

		if (touchDirection == 1) {
			int index = mSlideCommand.getCurrentCanChangeIndex();
			index++;
			mSlideCommand.setTargetIndex(index);
		} else if (touchDirection == 2) {
			int index = mSlideCommand.getCurrentCanChangeIndex();
			index--;
			mSlideCommand.setTargetIndex(index);
		}
		triggerDrag = false;
		over();
	}

}
