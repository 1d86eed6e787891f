/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net;

/**
 * Told when the files asked for by LoginHandler.reqDownloadFiles have arrived.
 */
public interface IDownloadCallback {

	void downloadCallback(ResInfo resInfo);
}
