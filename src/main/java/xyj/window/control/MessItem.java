/*
 * Message string item with showTime 60 that claims every touch reaching it.
 */
package xyj.window.control;

import xyj.window.control.message.MessageItemString;

public class MessItem extends MessageItemString{
	public MessItem(String s) {
		super(s);
		showTime = 60;
	}
	
	public boolean onTouchBegan(int x, int y) {
		super.onTouchBegan(x, y);
		return true;
	}

}
