/*
 * Callers map a tab index to a channel byte through getChannelByIndex, then a channel to a button
 * flag; selectChannelCallback and the contact methods report the player's choices back to the
 * screen.
 */
package xyj.game.square.chat;

import xyj.window.Activity;
import xyj.window.control.button.TabLayer;

/** A chat screen as its channel selector and contact list drive it. */
public interface IChatControl {
	Activity getChatActivity();

	TabLayer getChannelSelectTabLayer();

	int getChannelCount();

	byte getChannelByIndex(int index);

	int getBtnFlagByChannel(byte channel);

	byte getDefaultChannel();

	void selectChannelCallback(byte channel);

	void selectContactRole(String roleName);

	void selectRoleFromRoleListView();
}
