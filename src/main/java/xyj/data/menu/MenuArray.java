/*
 * Supplies the menu levels for the auction and store screens, plus [x, y, w, h] rectangles for
 * secondary and base menu entries. Both menu lists are built from string resources on the first
 * call and cached in static fields, so later calls return the same list. Each list element is one
 * level: an array of Menu items whose numeric id identifies the entry. The rectangle tables are
 * filled once in the static block, which picks one of two layouts by Region.isEn().
 */
package xyj.data.menu;

import com.solderen.xdw.R;

import java.util.ArrayList;

import xyj.region.Region;
import xyj.resource.Strings;

/**
 * 菜单
 * 
 */
public class MenuArray {

	/** 拍卖菜单 */
	private static ArrayList<Menu[]> auctionMenus;
	/** 商店菜单 */
	private static ArrayList<Menu[]> storeMenus;
	
	/** 二级菜单最大长度 */
	public static byte MAX_SECOND_MENU_LENGTH = 6;
	/** 二级菜单坐标 [x, y, w, h] */
	public static int[][][] secondClips;
	/** 基本菜单坐标 {x, y, w, h} */
	public static int[][] baseClips;

	/** 获取拍卖菜单数据 */
	public static ArrayList<Menu[]> getAuctionMenus() {
		// Built only once; callers share the returned list, so any change made to it is seen by
		// every later caller.
		if (auctionMenus == null) {
			auctionMenus = new ArrayList<Menu[]>();
			// level -- 0
			Menu[] menu0 = {
					new Menu(1, Strings.getString(R.string.data_menu_zhuangbei)),
					new Menu(2, Strings.getString(R.string.data_menu_shizhuang)),
					new Menu(3, Strings.getString(R.string.data_menu_qianghuaxiangqian)),
					new Menu(5, Strings.getString(R.string.data_menu_qita)) };
			// The list index is the level, so the add order fixes which array each level gets.
			auctionMenus.add(menu0);

			// level - 1
			String[] strs = Strings.getStringArray(R.array.auction_menu_1);
			// Strings are taken by index, so auction_menu_1 needs at least six entries. The ids do
			// not follow string order, e.g. strs[3] gets id 4 and strs[4] gets id 0.
			Menu[] menus = { new Menu(1, strs[0]), new Menu(3, strs[1]),
					new Menu(5, strs[2]), new Menu(4, strs[3]),
					new Menu(0, strs[4]), new Menu(2, strs[5]) };
			auctionMenus.add(menus);

			// level -- 2
			strs = Strings.getStringArray(R.array.auction_menu_2);
			// auction_menu_2 needs at least three entries, which get ids 7, 8 and 9 in order.
			Menu[] level1_2_menus = {
					new Menu(7, strs[0]),
					new Menu(8, strs[1]),
					new Menu(9, strs[2]) };
			auctionMenus.add(level1_2_menus);

			// level -- 3
			strs = Strings.getStringArray(R.array.auction_menu_3);
			// auction_menu_3 needs five entries, which get ids 1, 4, 2, 6 and 5.
			Menu[] level2_menus = {
					new Menu(1, strs[0]),
					new Menu(4, strs[1]),
					new Menu(2, strs[2]),
					new Menu(6, strs[3]),
					new Menu(5, strs[4]) };
			auctionMenus.add(level2_menus);
			
			// level -- 4
			strs = Strings.getStringArray(R.array.auction_menu_4);
			// auction_menu_4 needs four entries, which get ids 17, 15, 18 and 16.
			Menu[] level3_menus = {
					new Menu(17, strs[0]),
					new Menu(15, strs[1]),
					new Menu(18, strs[2]),
					new Menu(16, strs[3]) };
			auctionMenus.add(level3_menus);
		}
		return auctionMenus;
	}
	
	/** 获取商店菜单 */
	public static ArrayList<Menu[]> getStoreMenus() {
		// Cached the same way as the auction menus; the five arrays land at indexes 0 to 4 in the
		// order they are added.
		if (storeMenus == null) {
			storeMenus = new ArrayList<Menu[]>();
			Menu[] menu;
			// level0
			menu = new Menu[] {new Menu(11, Strings.getString(R.string.data_menu_remai)), new Menu(12, Strings.getString(R.string.data_menu_youhui))};
			storeMenus.add(menu);
			
			// level1 
			menu = new Menu[] {new Menu(36, Strings.getString(R.string.data_menu_wuqi)), new Menu(31, Strings.getString(R.string.data_menu_fangju)), new Menu(32, Strings.getString(R.string.data_menu_shoushi)),
					new Menu(35, Strings.getString(R.string.data_menu_wuqi)), new Menu(34, Strings.getString(R.string.data_menu_fangju)), new Menu(33, Strings.getString(R.string.data_menu_shoushi))};
			// The weapon, armour and accessory labels each appear twice, under ids 36/35, 31/34
			// and 32/33. Only the id tells these entries apart.
			storeMenus.add(menu);
			
			// level1 
			menu = new Menu[] {new Menu(41, Strings.getString(R.string.data_menu_gongneng)), new Menu(42, Strings.getString(R.string.data_menu_teshu))};
			storeMenus.add(menu);
			
			// level1
			menu = new Menu[] {new Menu(51, Strings.getString(R.string.data_menu_wuqi)), new Menu(52, Strings.getString(R.string.data_menu_fangju)), new Menu(53, Strings.getString(R.string.data_menu_shoushi)), new Menu(54, Strings.getString(R.string.data_menu_qita))};
			storeMenus.add(menu);
			
			// level0  - 3
			menu = new Menu[] {new Menu(1, Strings.getString(R.string.data_menu_remai)), new Menu(3, Strings.getString(R.string.data_menu_zhuangbei)), new Menu(4, Strings.getString(R.string.data_menu_daoju)), new Menu(5, Strings.getString(R.string.data_menu_duihuan))};
			storeMenus.add(menu);
		}
		return storeMenus;
	}

	static {
		// 二级菜单坐标
		if (Region.isEn()) {
			// Four groups holding 2, 6, 4 and 4 rectangles; the largest equals
			// MAX_SECOND_MENU_LENGTH.
			secondClips = new int[][][] {
					new int[][] { new int[] { 100, 0, 42, 24 },
							new int[] { 146, 0, 57, 33 } },
					new int[][] { new int[] { 139, 201, 58, 25 },
							new int[] { 0, 110, 62, 23 }, new int[] { 64, 106, 60, 23 },
							new int[] { 0, 201, 58, 25 },
							new int[] { 76, 201, 58, 25 },
							new int[] { 173, 85, 52, 35 } },
					new int[][] { new int[] { 0, 152, 60, 24},
							new int[] { 71, 154, 62, 23 }, new int[] { 136, 156, 60, 24 }, new int[] { 205, 156, 60, 24 } },
					new int[][] { new int[] {0, 110, 62, 23}, new int[] { 63, 110, 61, 23 },
							new int[] { 167, 85, 61, 35 }, new int[] { 232, 106, 50, 23 } } };
		} else {
			// Every rectangle here is 50 wide and 26 high, so x steps by 50, e.g. 0, 50, 100, 150
			// in the third group.
			secondClips = new int[][][] {
					new int[][] { new int[] { 100, 0, 50, 26 },
							new int[] { 150, 0, 50, 26 } },
					new int[][] { new int[] { 100, 209, 50, 26 },
							new int[] { 0, 104, 50, 26 }, new int[] { 50, 104, 50, 26 },
							new int[] { 0, 209, 50, 26 }, new int[] { 50, 209, 50, 26 },
							new int[] { 100, 104, 50, 26 } },
					new int[][] { new int[] { 0, 156, 50, 26},
							new int[] { 50, 156, 50, 26 }, new int[] { 100, 156, 50, 26 }, new int[] { 150, 156, 50, 26 } },
					new int[][] { new int[] { 0, 104, 50, 26}, new int[] { 50, 104, 50, 26 },
							new int[] { 100, 104, 50, 26 }, new int[] { 150, 104, 50, 26 } } };
		}

		// 基础菜单坐标
		if (Region.isEn()) {
			// Four base rectangles in both branches; in this branch they vary in size.
			baseClips = new int[][] { 
					new int[] { 0, 62, 69, 22 },
					new int[] { 76, 60, 70, 22 },
					new int[] { 119, 105, 51, 23 },
					new int[] { 210, 0, 76, 36 }};
							
		} else {
			// All are 50 by 26 at y 52, ordered x 0, 100, 150, 50 rather than left to right.
			baseClips = new int[][] { 
					new int[] { 0, 52, 50, 26 },
					new int[] { 100, 52, 50, 26 },
					new int[] { 150, 52, 50, 26 },
					new int[] { 50, 52, 50, 26 }};
		}
	}
}
