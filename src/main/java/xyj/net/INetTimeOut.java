/*
 * Single method with no arguments; the implementer decides what a timeout does.
 */
package xyj.net;

/** Told when the server's reply is late; returns true when it showed the timeout. */
public interface INetTimeOut {
	boolean timeOut();
}
