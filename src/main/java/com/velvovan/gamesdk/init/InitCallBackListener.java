/*
 * Callback for an initialisation result: an int state and a message.
 */
package com.velvovan.gamesdk.init;

public interface InitCallBackListener{
	public void callback(int state,String message);
}
