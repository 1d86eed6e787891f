/*
 * Draws integers as rows of digit frames cut from a horizontal strip image, where the frame for
 * digit d starts at x = d * width and each type constant picks a strip and a frame width. An
 * instance keeps a per-type cache that only loadNumberImage fills. The instance draw and
 * createNumberLayer only read that cache, so a type must be loaded first; otherwise draw paints
 * nothing and createNumberLayer returns null. The static createImage and createNumberLayer build
 * the same pieces without the cache. drawNum reuses the nums and numCount fields on every call to
 * hold the digits it is about to paint.
 */
package xyj.resource;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;

import java.util.HashMap;

import loader.GLImageLoaderManager;

import xyj.game.commonui.res.CommonImages;
import xyj.window.control.NumberImage;
import xyj.window.control.lable.NumbersLable;

public class Numbers { // 跳字资源

	public static final byte TYPE_COUNTDOWN = 1;
	/**
	 * 好友房间的等待
	 */
	public static final byte TYPE_ROOM_WAIT = 2;
	/**
	 * 匹配时间
	 */
	public static final byte TYPE_MATCH_COUNTDOWN = 3;
	public static final byte TYPE_WIND = 4;
	/**
	 * 角度
	 */
	public static final byte TYPE_BATTLE_ANGLE = 5;
	/**
	 * 加载界面
	 */
	public static final byte TYPE_LOADING_NUM = 6;
	/**
	 * 领取按钮倒数
	 */
	public static final byte TYPE_REWARD_BTN_COUNTDOWN = 7;
	/**
	 * 奖励经验
	 */
	public static final byte TYPE_REWARD_EXP = 8;
	/**
	 * 升级神技
	 */
	public static final byte TYPE_SHENGJI = 9;
	/**
	 * 角色界面战力
	 */
	public static final byte TYPE_ZHANLI = 10;

	/**
	 * Cache from type id to its strip and frame width; loadNumberImage fills it, and recycle
	 * empties it and drops it.
	 */
	private HashMap<Integer, NumberImage> imgs;

	/**
	 * Digits of the number being drawn, least significant first; the 15 slots exceed the ten
	 * digits of any int. Every drawNum call overwrites them.
	 */
	private byte[] nums; // 用于单个数字的绘画
	private byte numCount;

	public Numbers(GLImageLoaderManager imgsMgr) {
		nums = new byte[15];
		imgs = new HashMap<Integer, NumberImage>();
	}

	/**
	 * 根据不同的跳字类型获取需要跳字的资源
	 * 
	 * @param type
	 * @return
	 */

	public static NumberImage createImage(byte type) {
		// The two-argument overload looks the image up in CommonImages.imgCommons whatever loader
		// is given.
		return createImage(null, type);
	}

	public static NumberImage createImage(GLImageLoaderManager loader, byte type) {
		Image img_num = null;
		// For a type not listed here img_num stays null, so the NumberImage gets a null image and
		// the width from getNumberWidth (20 for unknown ids).
		switch (type) {
		case TYPE_COUNTDOWN:
			img_num = CommonImages.imgCommons.getImage("battle_cooldown.png");
			break;
		case TYPE_ROOM_WAIT:
			img_num = CommonImages.imgCommons.getImage("loading_countdown_num.png");
			break;
		case TYPE_MATCH_COUNTDOWN:
			img_num = CommonImages.imgCommons.getImage("game_num_1.png");
			break;
		case TYPE_WIND:
			img_num = CommonImages.imgCommons.getImage("tx_map_fenxiang_shuzi.png");
			break;
		case TYPE_BATTLE_ANGLE:
			img_num = CommonImages.imgCommons.getImage("battle_angle_num.png");
			break;
		case TYPE_LOADING_NUM:
			img_num = CommonImages.imgCommons.getImage("loading_num.png");
			break;
		case TYPE_REWARD_BTN_COUNTDOWN:
			img_num = CommonImages.imgCommons.getImage("reward_btn_countdown.png");
			break;
		case TYPE_REWARD_EXP:
			img_num = CommonImages.imgCommons.getImage("reward_num_exp.png");
			break;
		case TYPE_SHENGJI:
			img_num = CommonImages.imgCommons.getImage("tx_map_jsshenji_shuzi.png");
			break;
		case TYPE_ZHANLI:
			img_num = CommonImages.imgCommons.getImage("role_zhanli_num.png");
			break;
		}

		return new NumberImage(img_num, getNumberWidth(type));
	}

	public static NumbersLable createNumberLayer(NumberImage img, int x, int y,
			float posx, float posy) {

		// Anchor 10 is the same default the instance overloads pass to setAnchor.
		return createNumberLayer(img, x, y, posx, posy, 10);
	}

	public static NumbersLable createNumberLayer(NumberImage img, int x, int y,
			float posx, float posy, int key) {
		// The rectangle passed is one frame: img.width wide and as tall as the whole strip.
		NumbersLable numLayer = NumbersLable.create(img.img, x, y, new PointF(posx, posy),
				new Rectangle(0, 0, img.width, img.img.getHeight()));
		numLayer.setAnchor(key);
		return numLayer;
	}

	public static int getNumberWidth(int resId) {
		// Width in pixels of one digit frame for each type. TYPE_WIND and
		// TYPE_REWARD_BTN_COUNTDOWN break out early and keep 30, while ids not listed fall to
		// default and get 20. For example, TYPE_BATTLE_ANGLE gives 18, so digit 7 starts at x =
		// 126 in its strip.
		int w = 30;

		switch (resId) {
		case Numbers.TYPE_COUNTDOWN:
			w = 62;
			break;
		case Numbers.TYPE_ROOM_WAIT:
			w = 42;
			break;
		case Numbers.TYPE_MATCH_COUNTDOWN:
			w = 51;
			break;
		case Numbers.TYPE_WIND:
			break;
		case Numbers.TYPE_BATTLE_ANGLE:
			w = 18;
			break;
		case Numbers.TYPE_LOADING_NUM:
			w = 34;
			break;
		case Numbers.TYPE_REWARD_BTN_COUNTDOWN:
			break;
		case Numbers.TYPE_REWARD_EXP:
			w = 21;
			break;
		case Numbers.TYPE_SHENGJI:
			w = 50;
			break;
		case TYPE_ZHANLI: // 角色界面战力
			w = 20;
			break;
		default:
			w = 20;
			break;
		}

		return w;
	}

	public NumbersLable createNumberLayer(int resId, int x, int y, float posx, float posy) {
		return createNumberLayer(resId, x, y, posx, posy, 10);
	}

	public NumbersLable createNumberLayer(int resId, int x, int y, float posx, float posy, int key) {
		NumberImage img = getNumberImageFrame(resId);
		NumbersLable numLayer = null;
		// Null when loadNumberImage has not stored this id, so callers must check before using the
		// label.
		if (img == null) {
			return null;
		}
		numLayer = NumbersLable.create(img.img, x, y, new PointF(posx, posy), new Rectangle(
				0, 0, img.width, img.img.getHeight()));
		numLayer.setAnchor(key);
		return numLayer;
	}

	/**
	 * 画出数字串
	 */
	public int draw(Graphics g, byte resId, int num, int x, int y) {
		return draw(g, resId, num, x, y, 10, 0, 255);
	}

	public int draw(Graphics g, byte resId, int num, int x, int y, int formart) {
		return draw(g, resId, num, x, y, formart, 0, 255);
	}

	public int draw(Graphics g, byte resId, int num, int x, int y, int formart, int alpha) {
		return draw(g, resId, num, x, y, formart, 0, alpha);
	}

	public int draw(Graphics g, byte resId, int num, int x, int y, int formart, int minC,
			int alpha) {
		NumberImage img = getNumberImageFrame(resId);
		// Nothing is drawn when the type is not in the cache. The returned value is the x that was
		// passed in, not the position after the last digit.
		if (img != null)
			drawNum(g, img.img, num, x, y, img.width, img.img.getHeight(), formart, alpha, minC);
		return x;
	}

	/**
	 * 画出数字串
	 * 
	 * @param g
	 * @param img
	 * @param num
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param formart
	 * @param alpha
	 * @param minC
	 */
	public void drawNum(Graphics g, Image img, int num, int x, int y, int w, int h, int formart,
			int alpha, int minC) {
		// The sign is dropped, so -305 draws as 305.
		num = Math.abs(num);
		numCount = 0;
		// A do-while loop, so zero still yields one digit. For 305 it stores nums = {5, 0, 3} and
		// numCount = 3.
		do {
			int n = num % 10;
			nums[numCount] = (byte) n;

			num /= 10;
			numCount++;
		} while (num != 0);

		// The shift uses the drawn width, the larger of numCount and minC. With w = 18, 305 and
		// minC = 5, flag 0x10 moves x left by 90 so the row ends at the given x, and 0x40 moves it
		// left by 45 to center it. The default format 10 sets neither bit, so x stays the left
		// edge.
		if ((formart & 0x10) != 0) {
			x -= w * (numCount > minC ? numCount : minC);
		} else if ((formart & 0x40) != 0) {
			x -= w * (numCount > minC ? numCount : minC) / 2;
		}

		// Flag 4 makes y the bottom edge and 0x20 the vertical middle; otherwise y is the top
		// edge.
		if ((formart & 4) != 0) {
			y -= h;
		} else if ((formart & 0x20) != 0) {
			y -= h / 2;
		}

		// Source x 0 is the first frame. The loop runs minC - numCount times, twice for 305 with
		// minC 5, and not at all when minC is 0.
		if (numCount < minC) { // 放不下该个数字，补0 // 00012345
			for (int i = 0; i < minC - numCount; i++) {
				g.drawImage(img, x, y, 0, 0.0F, w, h);
				x += w;
			}

		}
		// 像数字那样放
		for (int i = numCount - 1; i >= 0; i--) {
			// Walks nums backwards so the most significant digit is painted first, at the left.
			// Each digit takes its frame at source x nums[i] * w.
			g.drawImage(img, x, y, nums[i] * w, 0.0F, w, h);
			x += w;
		}
	}

	/************************************ image *******************************************/

	public NumberImage getNumberImageFrame(int resId) {
		// Null when loadNumberImage has not run for this id or found no image for it.
		return imgs.get(resId);
	}

	public void loadNumberImage(int resId) {
		NumberImage img = getNumberImageFrame(resId);
		// Loads only on a miss, so repeated calls for the same id keep the first NumberImage.
		if (img == null) {
			Image img_num = null;

			switch (resId) {
			case TYPE_COUNTDOWN:
				img_num = CommonImages.imgCommons.getImage("battle_cooldown.png");
				break;
			case TYPE_ROOM_WAIT:
				img_num = CommonImages.imgCommons.getImage("loading_countdown_num.png");
				break;
			case TYPE_MATCH_COUNTDOWN:
				img_num = CommonImages.imgCommons.getImage("game_num_1.png");
				break;
			case TYPE_WIND:
				img_num = CommonImages.imgCommons.getImage("tx_map_fenxiang_shuzi.png");
				break;
			case TYPE_BATTLE_ANGLE:
				img_num = CommonImages.imgCommons.getImage("battle_angle_num.png");
				break;
			case TYPE_LOADING_NUM:
				img_num = CommonImages.imgCommons.getImage("loading_num.png");
				break;
			case TYPE_REWARD_BTN_COUNTDOWN:
				img_num = CommonImages.imgCommons.getImage("reward_btn_countdown.png");
				break;
			case TYPE_REWARD_EXP:
				img_num = CommonImages.imgCommons.getImage("reward_num_exp.png");
				break;
			case TYPE_SHENGJI:
				img_num = CommonImages.imgCommons.getImage("tx_map_jsshenji_shuzi.png");
				break;
			case TYPE_ZHANLI: // 角色界面战力
				img_num = CommonImages.imgCommons.getImage("role_zhanli_num.png");
				break;

			}
			// Ids with no case leave img_num null and are not cached, so later lookups for them
			// stay null.
			if (img_num != null)
				img = new NumberImage(img_num, getNumberWidth(resId));
			if (img != null) {
				imgs.put(resId, img);
			}
		}
	}

	public void recycle() {
		// imgs becomes null here, so recycle must come after the last load, lookup or draw on this
		// instance.
		imgs.clear();
		imgs = null;
	}

}
