/*
 * Plain holder of a game id, a channel id and a long pchannelId.
 */
package com.velvovan.gamesdk.bean;

/**
 * 初始化参数：游戏ID、主渠道ID、分渠道ID
 */
public class GameParamInfo {

	public int gameId;
	public int channelId;
	public long pchannelId;

}
