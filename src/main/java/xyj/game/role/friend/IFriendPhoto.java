/*
 * The host screen implements it; the photo code asks it for a widget and for ownership, and has it
 * set its button icon.
 */
package xyj.game.role.friend;

import xyj.window.uieditor.widget.UEWidget;

/** The screen that holds a FriendPhoto: where the photo goes and whose photos they are. */
public interface IFriendPhoto {
	UEWidget getPhotoUEWidget();

	boolean isMySelf();

	void setButtonIcon();
}
