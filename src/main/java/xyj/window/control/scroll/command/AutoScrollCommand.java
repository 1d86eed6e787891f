/*
 * Scroll command that moves the offset by a fixed amount every frame and loops it: when it reaches
 * the edge it travels toward, the offset jumps to the opposite edge. update adds the per-frame
 * speeds, then runs the base update, which calls the overridden checkBound and applies the offset.
 */
package xyj.window.control.scroll.command;

import com.qq.engine.drawing.SizeF;

public class AutoScrollCommand extends ScrollCommand {

    protected float scrollAutoSpeedX;

    protected float scrollAutoSpeedY;

    /**
     * Clamps into outboundTox and outboundToy but always returns false, so the base class never
     * switches to a bounce command. With content width 600 and view 200, moving right at nextx 401
     * clamps to 400 and wraps nextx to 0; an off-edge value that doesn't match the direction of
     * motion is left unclamped.
     */
    @Override
    public boolean checkBound() {
        boolean outbound = false;
        SizeF contentSize = mScrollData.getContentSize();
        SizeF scrollSize = mScrollData.getScrollSize();
        outboundTox = nextx;
        outboundToy = nexty;
        if (outboundTox > contentSize.width - scrollSize.width) {
            outboundTox = contentSize.width - scrollSize.width;
            outbound = true;
        } else if (outboundTox < 0) {
            outboundTox = 0;
            outbound = true;
        }

        if (outboundToy > contentSize.height - scrollSize.height) {
            outboundToy = contentSize.height - scrollSize.height;
            outbound = true;
        }

        if (outboundToy < 0) {
            outboundToy = 0;
            outbound = true;
        }
        // On reaching an edge, wrap around to the opposite side
        if (outbound) {
            if (outboundTox == 0 && scrollAutoSpeedX < 0) {
                if (mScrollData.isHorizontalScroll()) {
                    nextx = contentSize.width - scrollSize.width;
                }

            } else if (outboundTox == contentSize.width - scrollSize.width
                    && scrollAutoSpeedX > 0) {
                if (mScrollData.isHorizontalScroll()) {
                    nextx = 0;
                }

            } else if (outboundToy == 0 && scrollAutoSpeedY < 0) {
                if (mScrollData.isVerticalScroll()) {
                    nexty = contentSize.height - scrollSize.height;
                }

            } else if (outboundToy == contentSize.height - scrollSize.height
                    && scrollAutoSpeedY > 0) {
                if (mScrollData.isVerticalScroll()) {
                    nexty = 0;
                }

            }
        }
        return false;
    }

    public float getScrollAutoSpeedX() {
        return scrollAutoSpeedX;
    }

    public float getScrollAutoSpeedY() {
        return scrollAutoSpeedY;
    }

    public void setScrollAutoSpeedX(float scrollAutoSpeedX) {
        this.scrollAutoSpeedX = scrollAutoSpeedX;
    }

    public void setScrollAutoSpeedY(float scrollAutoSpeedY) {
        this.scrollAutoSpeedY = scrollAutoSpeedY;
    }

    @Override
    public void update(float deltaTime) {
        // Once over is set, the offset stops advancing.
        if (!over) {
            nextx += scrollAutoSpeedX;
            nexty += scrollAutoSpeedY;

            super.update(deltaTime);
        }
    }

}
