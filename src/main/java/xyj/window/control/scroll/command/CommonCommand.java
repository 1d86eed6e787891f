/*
 * Idle command that only keeps the offset in bounds and can always be replaced.
 */
package xyj.window.control.scroll.command;

public class CommonCommand extends ScrollCommand {

    @Override
    public boolean isCanbreak() {
        return true;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

    }
}
