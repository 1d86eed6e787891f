/*
 * Callback for a login result: an int state and a message.
 */
package com.velvovan.gamesdk.init;

public interface LoginCallBackListener {
	public void callback(int state,String message);
}
