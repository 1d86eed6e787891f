/*
 * Draws and caches resizable framed backgrounds built from one source image. The static draw
 * method paints four corner pieces and four stretched edge strips inside a rectangle at a given
 * alpha. Instances keep two maps keyed by the decimal string of a box id. loadBoxImage fills them
 * with an image and a square size for known ids, and createBox reads both to build a BoxesLable,
 * so each id must be loaded before it is created. recycle empties both maps.
 */
package xyj.resource;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.Size;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;

import java.util.HashMap;

import loader.GLImageLoaderManager;

import xyj.game.commonui.res.CommonImages;
import xyj.window.control.lable.BoxesLable;

public class Boxes {

	/**
	 * Standalone background file names; BOX_GAME_BG_13 and BOX_GAME_BG_BAR_01 name the same file.
	 */
	public static final String BOX_GAME_BG_01 = "game_bg_01.png";
	public static final String BOX_GAME_BG_02 = "game_bg_02.png";
	public static final String BOX_GAME_BG_03 = "game_bg_03.png";
	public static final String BOX_GAME_BG_04 = "game_bg_04.png";
	public static final String BOX_GAME_BG_05 = "game_bg_05.png";
	public static final String BOX_GAME_BG_06 = "game_bg_06.png";
	public static final String BOX_GAME_BG_07 = "game_bg_07.png";
	public static final String BOX_GAME_BG_08 = "game_bg_08.png";
	public static final String BOX_GAME_BG_09 = "game_bg_09.png";
	public static final String BOX_GAME_BG_10 = "game_bg_10.png";
	public static final String BOX_GAME_BG_11 = "game_bg_11.png";
	public static final String BOX_GAME_BG_12 = "game_bg_12.png";
	public static final String BOX_GAME_BG_13 = "game_bg_bar_01.png";
	public static final String BOX_GAME_BG_BAR_01 = "game_bg_bar_01.png";

	/**
	 * Box ids accepted by loadBoxImage and createBox. Every id listed here has a case in
	 * loadBoxImage, and no constant uses 25.
	 */
	public static final byte BOX_CHAT_MSG_BG = 0;
	public static final byte BOX_BAG_BG = 1;
	public static final byte BOX_ROOM_BG_1 = 2;
	public static final byte BOX_ROOM_BG_2 = 3;
	public static final byte BOX_GAME_BG_CUE2 = 4;
	public static final byte BOX_ROLE_BAG = 5;
	public static final byte BOX_TASK_LEFT_BG = 6;
	public static final byte BOX_MALL_BG = 7;
	public static final byte BOX_REWARD_BG_ALL = 8;
	public static final byte BOX_REWARD_BG_BIG = 9;
	public static final byte BOX_REWARD_BG_SMALL = 10;
	public static final byte BOX_ROOM_BG_LEFT_1 = 11;
	public static final byte BOX_INVITE_BOX = 12;
	public static final byte BOX_GAME_BG_CUE1 = 13;
	public static final byte BOX_ATTRIBUTE_BG_01 = 14;
	public static final byte BOX_ATTRIBUTE_BG_02 = 15;
	public static final byte BOX_INVITE = 16;
	public static final byte BOX_TASK_DES_BG = 17;
	public static final byte BOX_BOSS_BG1 = 18;
	public static final byte BOX_BOSS_BG2 = 19;
	public static final byte BOX_LAODING_TIPS = 20;
	public static final byte BOX_PET_BG_1 = 21;
	public static final byte BOX_PET_BG_2 = 22;
	public static final byte BOX_MATCH_BG_1 = 23;
	public static final byte BOX_MATCH_BG_2 = 24;
	public static final byte BOX_VIP_BG_1 = 26;
	public static final byte BOX_VIP_BG_2 = 27;
	public static final byte BOX_SET_BG = 28;
	public static final byte BOX_CONTEST_BG = 29;
	public static final byte BOX_LEITAI_BG1 = 30;
	public static final byte BOX_LEITAI_BG2 = 31;
	public static final byte BOX_LEITAI_BG3 = 32;

	/**
	 * Passed unchanged to every ImagesUtil.createImage call in loadBoxImage; it is null when the
	 * no-argument constructor was used.
	 */
	private GLImageLoaderManager loaderManager;
	/**
	 * Both maps use the same key, the box id as a decimal string (id 7 becomes "7"). imageSizeMap
	 * also records which ids are already loaded.
	 */
	private HashMap<String, Image> imageMap = new HashMap<String, Image>();
	private HashMap<String, Size> imageSizeMap = new HashMap<String, Size>();

	/**
	 * With this constructor, loadBoxImage hands a null loader manager to ImagesUtil.createImage.
	 */
	public Boxes() {
		loaderManager = null;
	}

	public Boxes(GLImageLoaderManager loaderManager) {
		this.loaderManager = loaderManager;
	}

	/**
	 * Both overloads read the named image from the shared CommonImages.imgCommons set; the second
	 * one does not use its loader manager argument.
	 */
	public static Image createBoxesImage(String name) {
		return CommonImages.imgCommons.getImage(name);
	}

	public static Image createBoxesImage(GLImageLoaderManager loaderManager, String name) {
		return CommonImages.imgCommons.getImage(name);
	}

	/**
	 * source holds the corner pieces in the order top-left, top-right, bottom-left, bottom-right.
	 * _4sides holds the edge strips in the order top, bottom, left, right. In each row, indexes 0
	 * to 3 are passed in order as the source rectangle, and indexes 2 and 3 are also used as the
	 * piece width and height in the layout math. Each corner is drawn at its rectangle corner with
	 * its own fixed anchor. Edge lengths leave out the adjoining corners: with w = 100 and top
	 * corner widths 10 and 12, the top strip starts at x + 10 and is 78 wide. The inner area is
	 * left unpainted.
	 */
	public static void draw(Graphics g, Image img, int[][] source, int[][] _4sides, int x, int y, int w,
			int h, int alpha) {
		// The bottom and right strips sit flush against the bottom and right sides, offset by
		// their own height or width; with h = 60 and a bottom strip 8 high, it is drawn at y + 52.
		// The current alpha is saved here so popAlpha can restore it.
		g.pushAlpha();
		// All eight pieces are drawn with this alpha value.
		g.setAlpha(alpha);
		// 左上角
		g.drawImage(img, x, y, source[0][0], source[0][1], source[0][2], source[0][3], 10);
		// 右上角
		g.drawImage(img, x + w, y, source[1][0], source[1][1], source[1][2], source[1][3],
				18);
		// 左下角
		g.drawImage(img, x, y + h, source[2][0], source[2][1], source[2][2], source[2][3],
				12);
		// 右下角
		g.drawImage(img, x + w, y + h, source[3][0], source[3][1], source[3][2], source[3][3],
				20);
		// 上边
		g.drawFillImage(img, x + source[0][2], y, w - source[0][2] - source[1][2], _4sides[0][3],
				_4sides[0][0], _4sides[0][1], _4sides[0][2], _4sides[0][3]);
		// 下边
		g.drawFillImage(img, x + source[2][2], y + h - _4sides[1][3],
				w - source[2][2] - source[3][2], _4sides[1][3], _4sides[1][0], _4sides[1][1],
				_4sides[1][2], _4sides[1][3]);
		// 左边
		g.drawFillImage(img, x, y + source[0][3], _4sides[2][2], h - source[0][3] - source[2][3],
				_4sides[2][0], _4sides[2][1], _4sides[2][2], _4sides[2][3]);
		// 右边
		g.drawFillImage(img, x + w - _4sides[3][2], y + source[1][3], _4sides[3][2], h
				- source[1][3] - source[3][3], _4sides[3][0], _4sides[3][1], _4sides[3][2],
				_4sides[3][3]);

		// Restores the alpha saved by pushAlpha; without it, the passed alpha would stay in effect
		// for whatever is drawn next.
		g.popAlpha();
	}

	/**
	 * Looks up the image and size that loadBoxImage stored under the same string key; the byte id
	 * 7 here and the int id 7 there both become "7". Only the size's width is passed to
	 * BoxesLable.create. The id must have been loaded since the last recycle, because size is
	 * dereferenced without a null check.
	 */
	public BoxesLable createBox(byte boxId, float x, float y, float w, float h) {
		Image img = imageMap.get(boxId + "");
		Size size = imageSizeMap.get(boxId + "");
		return BoxesLable.create(img, new RectangleF(x, y, w, h), size.width);
	}

	/**
	 * Loads each id at most once. If a size entry already exists, the switch is skipped and the
	 * stored image is kept rather than replaced. Each known id stores an image from
	 * ImagesUtil.createImage, using this instance's loader manager, together with a square size.
	 * Any id without a case, such as 25 or a negative value, stores nothing.
	 */
	public void loadBoxImage(int boxId) {
		// 构造单件box
		Size size = imageSizeMap.get(boxId + "");
		if (size == null) {
			switch (boxId) {
			// Paths go through the two-argument ImagesUtil.createImage, which uses tag 0 and so
			// reads them with an AssetsLoader.
			case BOX_MALL_BG:// 商场背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/mall_bg_stair.png"));
				imageSizeMap.put(boxId + "", Size.create(52, 52));
				break;
			case BOX_CHAT_MSG_BG:// 聊天界面消息背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"images/battle/battle_chat_msg_bg.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_BAG_BG:// 包裹背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/bag_bottom.png"));
				imageSizeMap.put(boxId + "", Size.create(109, 109));
				break;
			// BOX_ROOM_BG_1 and BOX_ROOM_BG_2 use the same file but record different sizes, 50 and
			// 46, so createBox passes a different width for each.
			case BOX_ROOM_BG_1:// 匹房间背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/contest_bg_all.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_ROOM_BG_2:// 匹房间背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/contest_bg_all.png"));
				imageSizeMap.put(boxId + "", Size.create(46, 46));
				break;
			case BOX_GAME_BG_CUE2:// 提示框
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/game_bg_cue2.png"));
				imageSizeMap.put(boxId + "", Size.create(18, 18));
				break;
			case BOX_ROLE_BAG:// 任务描述框
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/interface_bottom_mid.png"));
				imageSizeMap.put(boxId + "", Size.create(34, 34));
				break;
			case BOX_TASK_LEFT_BG:// 任务右边框背景(包裹..)
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/interface_bottom_small.png"));
				imageSizeMap.put(boxId + "", Size.create(24, 24));
				break;
			case BOX_REWARD_BG_ALL:// 奖励背景基础背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/reward_bg_all.png"));
				imageSizeMap.put(boxId + "", Size.create(32, 32));
				break;
			case BOX_REWARD_BG_BIG:// 奖励背景框大
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/reward_bg_big.png"));
				imageSizeMap.put(boxId + "", Size.create(40, 40));
				break;
			case BOX_REWARD_BG_SMALL:// 奖励背景框小
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/reward_bg_small.png"));
				imageSizeMap.put(boxId + "", Size.create(40, 40));
				break;
			case BOX_ROOM_BG_LEFT_1:// 匹房间按钮板背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/contest_bg_left1.png"));
				imageSizeMap.put(boxId + "", Size.create(100, 100));
				break;
			// BOX_INVITE_BOX and BOX_INVITE store the same file and size, yet each gets its own
			// map entry and its own createImage call.
			case BOX_INVITE_BOX:// 邀请时候作为按钮的背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/invite_box.png"));
				imageSizeMap.put(boxId + "", Size.create(30, 30));
				break;
			case BOX_INVITE:// 邀请的box
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/invite_box.png"));
				imageSizeMap.put(boxId + "", Size.create(30, 30));
				break;
			case BOX_GAME_BG_CUE1:// 提示框大
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/game_bg_cue1.png"));
				imageSizeMap.put(boxId + "", Size.create(46, 46));
				break;
			case BOX_ATTRIBUTE_BG_01:
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/attribute_bg01.png"));
				imageSizeMap.put(boxId + "", Size.create(30, 30));
				break;
			case BOX_ATTRIBUTE_BG_02:
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/attribute_bg02.png"));
				imageSizeMap.put(boxId + "", Size.create(30, 30));
				break;
			case BOX_TASK_DES_BG:// 任务描述框的背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/task_des_bg.png"));
				imageSizeMap.put(boxId + "", Size.create(18, 18));
				break;
			case BOX_BOSS_BG1:// bossBg1
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/boss_bg1.png"));
				imageSizeMap.put(boxId + "", Size.create(24, 24));
				break;
			case BOX_BOSS_BG2:// bossBg2
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/boss_bg2.png"));
				imageSizeMap.put(boxId + "", Size.create(24, 24));
				break;
			case BOX_LAODING_TIPS:
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/loading_tips.png"));
				imageSizeMap.put(boxId + "", Size.create(30, 30));
				break;
			case BOX_PET_BG_1:// 宠物选择头像背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/pet_bg1.png"));
				imageSizeMap.put(boxId + "", Size.create(30, 30));
				break;
			case BOX_PET_BG_2:// 宠物基础信息的背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/pet_bg2.png"));
				imageSizeMap.put(boxId + "", Size.create(40, 40));
				break;
			case BOX_MATCH_BG_1:// 比赛出现不同状态的背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/match_bg_01.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_MATCH_BG_2:// 比赛出现不同状态的背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/match_bg_02.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_VIP_BG_1:// VIP背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/vip_bg1.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_VIP_BG_2:// VIP背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/vip_bg2.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;

			case BOX_SET_BG:// 设置界面背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/set_bg.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_CONTEST_BG:// 比武界面背景
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/contest_bg_res_input.png"));
				imageSizeMap.put(boxId + "", Size.create(34, 34));
				break;
			case BOX_LEITAI_BG1:
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/leitai_bg_01.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_LEITAI_BG2:
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/leitai_bg_02.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			case BOX_LEITAI_BG3:
				imageMap.put(boxId + "", ImagesUtil.createImage(loaderManager,
						"drawable/leitai_bg_03.png"));
				imageSizeMap.put(boxId + "", Size.create(50, 50));
				break;
			// Unknown ids leave both maps untouched, so a later createBox for them finds no size.
			default:
				break;
			}
		}
	}

	/**
	 * Empties both maps, so every id must go through loadBoxImage again before createBox. No
	 * method is called on the removed images here; they are only dropped from the maps.
	 */
	public void recycle() {
		imageMap.clear();
		imageSizeMap.clear();
	}
}
