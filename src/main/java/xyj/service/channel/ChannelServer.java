/*
 * Holds the one Channel that other code reaches statically, such as TalkingDataServer.
 */
package xyj.service.channel;

public class ChannelServer {
	public static Channel channel;
}
