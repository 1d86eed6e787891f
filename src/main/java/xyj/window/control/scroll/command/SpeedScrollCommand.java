/*
 * Fling command: each update decays the speeds, adds them to the wanted offset, runs the base
 * update, and ends once both speeds are zero.
 */
package xyj.window.control.scroll.command;

import com.qq.engine.drawing.PointF;

public class SpeedScrollCommand extends ScrollCommand {
    public static final float SCROLL_DEACCEL_RATE = 0.95f;

    private static final float INSET_RATIO = 0.2f;

    public static final int MAX_SPEED = 50;

    public float speedx;

    public float speedy;

    public float currentRate = SCROLL_DEACCEL_RATE;

    public SpeedScrollCommand(float speedx, float speedy) {
        init(speedx, speedy);
    }

    private void correctSpeed() {

        if (speedx != 0) {
            speedx = Math.min(MAX_SPEED, Math.abs(speedx))
                    * (Math.abs(speedx) / speedx);
        }
        if (speedy != 0) {
            speedy = Math.min(MAX_SPEED, Math.abs(speedy))
                    * (Math.abs(speedy) / speedy);
        }
    }

    /**
     * Recursively adds each decayed speed until it reaches zero. getEndOff starts the sum from the
     * initial speed itself, so 0.6 adds 0.57, 0.5415, 0.5144 and 0.4887 for about 2.71.
     */
    private float getDistanceBySpeed(float distance, float speed) {
        float result;
        if (speed != 0) {
            result = getDistanceBySpeed(distance + speed, nextSpeed(speed));
        } else {
            result = distance;
        }
        return result;
    }

    /**
     * Magnitudes of 0.5 or less snap to zero, which ends both the recursion and the fling.
     */
    private float nextSpeed(float speed) {
        float result = 0;

        if (Math.abs(speed) > 0.5f) {
            result = speed * currentRate;
        } else {
            result = 0;
        }
        return result;
    }

    public PointF getEndOff() {
        PointF off = new PointF();
        off.x = getDistanceBySpeed(speedx, nextSpeed(speedx));
        off.y = getDistanceBySpeed(speedy, nextSpeed(speedy));
        return off;
    }

    public void init(float speedx, float speedy) {
        this.speedx = speedx;
        this.speedy = speedy;
        correctSpeed();
    }

    public void speed() {
        speedx = nextSpeed(speedx);
        speedy = nextSpeed(speedy);
        nextx = nextx + speedx;
        nexty = nexty + speedy;
    }

    @Override
    public void update(float deltaTime) {
        if (over) {
            return;
        }
        speed();
        super.update(deltaTime);
        // While moving past an edge the decay rate drops to 0.2, so the fling stops within a few
        // frames and over can then start the bounce.
        if (outbound) {
            if (speedx != 0 || speedy != 0) {
                currentRate = INSET_RATIO;
            }
        }

        if (speedx == 0 && speedy == 0) {
            over();
        }
    }

}
