/*
 * Base of the scroll commands that a ScrollData runs. A command holds the last applied offset
 * (offx, offy) and the offset wanted this frame (nextx, nexty). Each update clamps the wanted
 * offset and passes it through scroll, which zeroes disabled axes before calling
 * ScrollData.scroll. gotoCommand replaces a command only once it is over, unless forced, as
 * touchBegan does for the touch command.
 */
package xyj.window.control.scroll.command;

import com.qq.engine.drawing.SizeF;

import xyj.window.control.scroll.ScrollData;

public abstract class ScrollCommand {

    public float offx;

    public float offy;

    public float nextx;
    public float nexty;
    protected float outboundTox;
    protected float outboundToy;

    public ScrollData mScrollData;

    protected boolean over;

    protected boolean outbound;

    /**
     * Computes the nearest in-bounds point; a negative bound, from content smaller than the view,
     * is raised to 0. With bounce animation, an overshoot requests an OutboundCommand, which takes
     * effect only if this command is already over; without it, the wanted offset is clamped
     * directly.
     */
    public boolean checkBound() {
        boolean outBound = false;
        SizeF contentSize = mScrollData.getContentSize();
        SizeF scrollSize = mScrollData.getScrollSize();
        outboundTox = nextx;
        outboundToy = nexty;
        float maxx = Math.max(0, contentSize.width - scrollSize.width);
        if (outboundTox > maxx) {
            outboundTox = maxx;
            outBound = true;
        }
        if (outboundTox < 0) {
            outboundTox = 0;
            outBound = true;
        }
        float maxy = Math.max(0, contentSize.height - scrollSize.height);
        if (outboundToy > maxy) {
            outboundToy = maxy;
            outBound = true;
        }
        if (outboundToy < 0) {
            outboundToy = 0;
            outBound = true;
        }

        if (mScrollData.isHasOutBoundsAnimi()) {
            if (outBound) {
                gotoOutBoundCommand();
            }
        } else {
            nextx = outboundTox;
            nexty = outboundToy;
        }
        return outBound;
    }

    public ScrollData getmScrollData() {
        return mScrollData;
    }

    public void gotoCommand(ScrollCommand command) {
        gotoCommand(command, false);
    }

    public void gotoCommand(ScrollCommand command, boolean force) {
        if (isCanbreak() || force) {
            mScrollData.setScrollCommand(command);
        }

    }

    protected void gotoOutBoundCommand() {
        ScrollCommand outboundCommand = new OutboundCommand(outboundTox,
                outboundToy);
        gotoCommand(outboundCommand);
    }

    /**
     * Sets both the current and the wanted offset, so the first update sees no change until the
     * command moves it.
     */
    public void initOff(float offx, float offy) {
        this.offx = offx;
        this.offy = offy;
        this.nextx = offx;
        this.nexty = offy;
    }

    public boolean isCanbreak() {
        return over;
    }

    public boolean isInterruptOther() {
        return false;
    }

    public boolean isOver() {
        return over;
    }

    /**
     * Ending while out of bounds hands over to a bounce back to the clamped point.
     */
    public void over() {
        over = true;
        if (outbound) {
            gotoOutBoundCommand();
        }
    }

    public void scroll(float offx, float offy) {
        this.offx = offx;
        this.offy = offy;
        if (!mScrollData.isHorizontalScroll()) {
            this.offx = 0;
        }
        if (!mScrollData.isVerticalScroll()) {
            this.offy = 0;
        }
        mScrollData.scroll(this.offx, this.offy);
    }

    public void setmScrollData(ScrollData mScrollData) {
        this.mScrollData = mScrollData;
    }

    public void touchBegan(int x, int y) {
        TouchCommand touchCommand = mScrollData.getTouchCommand();
        if (touchCommand != null) {
            touchCommand.touchBegan(x, y);
            gotoCommand(touchCommand, true);
        }
    }

    public void touchEnd(int x, int y) {
    }

    public void touchMove(int x, int y) {
    }

    public void update(float deltaTime) {
        outbound = checkBound();
        // && binds tighter than ||, so this reads: horizontal and x changed, or y changed and
        // vertical.
        if (mScrollData.isHorizontalScroll() && offx != nextx || offy != nexty
                && mScrollData.isVerticalScroll()) {
            this.scroll(nextx, nexty);
        }
    }

}
