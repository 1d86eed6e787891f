/*
 * Receives the int result code once a server-choice request finishes.
 */
package com.velvovan.gamesdk.init;

public interface ChooseSerCallBackListener {
    public void callback(int state_changed);
}
