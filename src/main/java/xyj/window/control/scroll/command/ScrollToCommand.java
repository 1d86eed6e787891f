/*
 * Timed command to an absolute position: initOff turns the target into a distance, so target 300
 * from start 120 travels 180.
 */
package xyj.window.control.scroll.command;

public class ScrollToCommand extends ScrollByCommand {

    public ScrollToCommand(float durTime, float durx, float dury) {
        super(durTime, durx, dury);
    }

    public ScrollToCommand(float durTime, float durx, float dury,
            float currentRate) {
        super(durTime, durx, dury, currentRate);

    }

    @Override
    public void initOff(float x, float y) {
        super.initOff(x, y);
        this.durx = this.durx - startx;
        this.dury = this.dury - starty;
    }

}
