/*
 * Bounce-back command that moves the offset in a straight line from its start to a clamped edge
 * position over 0.15 seconds, then ends.
 */
package xyj.window.control.scroll.command;

public class OutboundCommand extends ScrollCommand {
    private static final float BOUNCE_DURATION = 0.15f;

    protected float startx;

    protected float starty;

    protected float gotox;
    protected float gotoy;
    protected float durx;
    protected float dury;

    protected float per;
    protected float curTime;

    public OutboundCommand(float gotox, float gotoy) {
        this.gotox = gotox;
        this.gotoy = gotoy;
    }

    /**
     * Must run before update, because the distance to travel is measured from the offset given
     * here.
     */
    @Override
    public void initOff(float startx, float starty) {
        super.initOff(startx, starty);
        this.startx = startx;
        this.starty = starty;
        durx = gotox - this.startx;
        dury = gotoy - this.starty;
    }

    /**
     * Unlike the base over, this ends without chaining another bounce.
     */
    @Override
    public void over() {
        over = true;
    }

    /**
     * Linear motion: starting at 450 toward 400, a 0.05 s frame gives per = 1/3 and nextx ≈ 433.3.
     */
    @Override
    public void update(float deltaTime) {
        curTime += deltaTime;
        per = curTime / BOUNCE_DURATION;
        per = Math.min(1.0f, per);

        nextx = per * durx + startx;
        nexty = per * dury + starty;
        super.update(deltaTime);

        if (per == 1.0f) {
            over();
        }
    }

}
