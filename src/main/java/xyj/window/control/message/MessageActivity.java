/*
 * Builds a MessageActivity, runs init and sets prevStarting to true; create returns the same
 * object typed as a Layer.
 */
package xyj.window.control.message;

import com.qq.engine.scene.Layer;

import xyj.window.Activity;

public class MessageActivity extends Activity {
    public static Layer create() {
        MessageActivity activity = MessageActivity.create_2();
        return activity;
    }

    public static MessageActivity create_2() {
        MessageActivity activity = new MessageActivity();
        activity.init();
        activity.setPrevStarting(true);
        return activity;
    }
}
