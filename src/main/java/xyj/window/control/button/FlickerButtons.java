/*
 * Blinks a set of ButtonSprites by switching them between selected and unselected on a timer; it
 * is not a node, so its owner must call update with the frame time. A cycle is counted in periods.
 * The first flickerCountInPeriod*2 periods each toggle the buttons, and the next
 * unFlickerCountInPeriod*2 leave them unselected; then the count restarts. Example with the
 * defaults 0.2, 3 and 1: six toggles over 1.2 s, then 0.4 s still, so the cycle repeats every 1.6
 * s.
 */
package xyj.window.control.button;

import java.util.ArrayList;

public class FlickerButtons {

    public static FlickerButtons create() {
        return create(0.2f);
    }

    public static FlickerButtons create(float period) {
        return create(period, 3, 1);
    }

    public static FlickerButtons create(float period, int flickerCountInPeriod, int unFlickerCountInPeriod) {
        FlickerButtons flickerButtons = new FlickerButtons();
        flickerButtons.init(period, flickerCountInPeriod, unFlickerCountInPeriod);
        return flickerButtons;
    }

    private ArrayList<ButtonSprite> buttons;
    private float time;
    private int mCount;
    private float period;
    private int flickerCountInPeriod;
    private int unFlickerCountInPeriod;
    /**
     * Whether the buttons are currently shown selected; it starts false, so the first toggle
     * selects them.
     */
    private boolean isSelected;

    private void selected() {
        for (ButtonSprite btn : buttons) {
            // Goes through ButtonSprite.selected(), which plays the click sound unless that
            // button's effect is turned off.
            btn.selected();
        }
    }

    private void unselected() {
        for (ButtonSprite btn : buttons) {
            btn.unselected();
        }
    }

    /**
     * Restores every button to normal before dropping it, and resets the timer and cycle so that
     * the next set starts from the beginning.
     */
    public void cancel() {
        unselected();
        buttons.clear();
        time = 0;
        mCount = 0;
        isSelected = false;
    }

    public boolean contains(ButtonSprite btn) {
        return buttons.contains(btn);
    }

    public ArrayList<ButtonSprite> getButtons() {
        return buttons;
    }

    public float getPeriod() {
        return period;
    }

    protected void init(float period, int flickerCountInPeriod, int unFlickerCountInPeriod) {
        buttons = new ArrayList<>();
        this.period = period;
        this.flickerCountInPeriod = flickerCountInPeriod;
        this.unFlickerCountInPeriod = unFlickerCountInPeriod;
        this.mCount = 0;
    }

    public void setButtons(ArrayList<ButtonSprite> buttons) {
        // Replaces the set rather than adding to it: the previous buttons are reset to normal
        // first.
        cancel();
        if (buttons != null) {
            this.buttons.addAll(buttons);
        }
    }

    public void setButtons(ButtonSprite... buttons) {
        cancel();
        if (buttons != null) {
            for (ButtonSprite btn : buttons) {
                this.buttons.add(btn);
            }
        }
    }

    public void setPeriod(float period) {
        this.period = period;
    }

    public void update(float t) {
        if (buttons.size() == 0) {
            // With no buttons, the state is reset every frame.
            cancel();
        } else {
            time += t;
            if (time >= period) {
                // Resets the accumulator to zero, so each period starts fresh after the frame that
                // crossed it.
                time -= time;
                mCount++;
                // After an even number of toggles the buttons end unselected, so they show their
                // normal look during the still part of the cycle.
                if (mCount <= flickerCountInPeriod * 2) {
                    if (isSelected) {
                        unselected();
                    } else {
                        selected();
                    }
                    isSelected = !isSelected;
                }
                if (mCount == (flickerCountInPeriod + unFlickerCountInPeriod) * 2) {
                    mCount = 0;
                }
            }
        }
    }

}
