/*
 * On-screen debug log: add keeps the newest lines, at most as many as fit the game height, and
 * draw paints them over a filled overlay only while Debug.CONSOLE_ENABLE is set. Both lock the
 * same list, so lines can be added from another thread while drawing.
 */
package xyj.utils;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

import java.util.ArrayList;

public class Console {

	private static Console instance;

	public static Console getInstance() {
		if (instance == null) {
			instance = new Console();
		}
		return instance;
	}

	private ArrayList<String> strings;
	private int maxCount;

	private Console() {
		strings = new ArrayList<String>();
		maxCount = Screen.GAME_H / GameUtils.MEDIUM_FONT_HEIGHT;
	}

	public void add(String string) {
		synchronized (strings) {
			strings.add(string);
			if (strings.size() > maxCount) {
				strings.remove(0);
			}
		}
	}

	public void draw(Graphics g) {
		if (Debug.CONSOLE_ENABLE)
			synchronized (strings) {
				g.fillRect(0, 0, Screen.GAME_W, Screen.GAME_H, 0x44, 0x00);
				int y = 2;
				int lineHeight = GameUtils.MEDIUM_FONT_HEIGHT;
				for (String string : strings) {
					g.drawString(string, 2, y, 0xffffff);
					y += lineHeight;
				}
			}
	}
}
