/*
 * Turns one drag gesture into scrolling. touchBegan resets the anchor points, and touchMove shifts
 * nextx/nexty by the finger's movement. touchEnd hands the recent flick distance to the command
 * chosen by changeToNextCommand.
 */
package xyj.window.control.scroll.command;

public class TouchCommand extends ScrollCommand {
	protected float touchx, touchy;// 开始触摸点
	protected float startx, starty;// 最后停顿的点
	protected float endx, endy;// 实时触摸点
	protected float gapx, gapy;
	protected long startTime;// 开始时间
	protected long remainTime = 100;// 记录时间
	protected boolean touching;
	protected boolean triggerDrag;

	private void updateTouch(float x, float y) {
		// When more than remainTime ms have passed, the last end point becomes the new start
		// sample, so startx - endx at release covers only about the last 100 ms of movement.
		if (System.currentTimeMillis() - startTime > remainTime) {
			startx = endx;
			starty = endy;
			startTime = System.currentTimeMillis();
		}
		endx = x;
		endy = y;
	}

	protected void changeToNextCommand() {
		gotoCommand(new SpeedScrollCommand(gapx, gapy));
	}

	@Override
	public boolean isInterruptOther() {
		return triggerDrag;
	}

	@Override
	public void touchBegan(int x, int y) {
		touchx = x;
		touchy = y;
		startx = x;
		starty = y;
		endx = x;
		endy = y;
		triggerDrag = false;
		touching = true;

	}

	@Override
	public void touchEnd(int x, int y) {
		touching = false;
		triggerDrag = false;

		gapx = 0;
		gapy = 0;
		if (mScrollData.isHorizontalScroll()) {
			// The sign is start minus end, the reverse of touchMove: a finger moving from 200 to
			// 150 gives +50 here.
			gapx = startx - endx;
		}
		if (mScrollData.isVerticalScroll()) {
			gapy = starty - endy;
		}
		over();
		if (outbound) {
			return;
		}
		changeToNextCommand();
		return;
	}

	/*
	 * nextx 左 负 右 正 nexty 上 负 下 正
	 */
	@Override
	public void touchMove(int x, int y) {
		boolean needmove = false;
		gapy = 0;
		gapx = 0;
		if (mScrollData.isVerticalScroll()) {
			gapy = y - touchy;
			needmove = true;
		}
		if (mScrollData.isHorizontalScroll()) {
			gapx = x - touchx;
			needmove = true;
		}
		// Until a drag is recognised, moves of 10 px or less on an axis are zeroed so a tap does
		// not scroll; after that every move counts.
		if (!triggerDrag) {
			float intervalPx = 10f;

			if (Math.abs(gapy) > intervalPx) {

			} else {
				gapy = 0;
			}
			if (Math.abs(gapx) > intervalPx) {

			} else {
				gapx = 0;
			}

			if (gapy != 0 || gapx != 0) {

			} else {
				needmove = false;
			}

		}
		if (needmove) {
			touchx = x;
			touchy = y;
			updateTouch(x, y);
			// Past the content edge a drag moves only half as far.
			if (outbound) {
				gapx = gapx * 0.5f;
				gapy = gapy * 0.5f;
			}
			nextx = nextx - gapx;
			nexty = nexty - gapy;
			triggerDrag = true;
		}
	}

}
