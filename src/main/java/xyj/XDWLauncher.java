/*
 * Adds a channel object to the base launcher. The channel is published as the global ChannelServer
 * channel at construction, and pause and resume reach it after the base handling.
 */
package xyj;

import android.app.Activity;

import xyj.channel.XDWChannel;
import xyj.service.channel.ChannelServer;

public class XDWLauncher extends XYJLauncher {

	private XDWChannel dlChannel;
	
	protected XDWLauncher(Activity activity, int screenW, int screenH) {
		super(activity, screenW, screenH);
		dlChannel = new XDWChannel();
		// Set during construction, so the channel is in place before create calls init.
		ChannelServer.channel = dlChannel;
	}

	public static XDWLauncher create(Activity activity, int screenW, final int screenH) {
		XDWLauncher launcher = new XDWLauncher(activity, screenW, screenH);
		launcher.init();
		return launcher;
	}

	@Override
	public void launchScene() {
		super.launchScene();
	}

	/*******************渠道SDK生命周期调用*******************/

	@Override
	public void onPause() {
		super.onPause();
		dlChannel.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		dlChannel.onResume();
	}

}
