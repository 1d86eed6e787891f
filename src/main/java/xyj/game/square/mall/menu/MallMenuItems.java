/*
 * Builds the mall's button menus: one packed icon sheet, a row of first-level buttons, and a list
 * of second-level button groups. Each MallMenuItem reads its icons from this object's packer, so
 * the packer is loaded first. Every field is created only when null and reused on later calls.
 */
package xyj.game.square.mall.menu;

import com.qq.engine.graphics.image.ImagePacker;

import java.util.ArrayList;

import loader.GLImageLoaderManager;

import xyj.resource.ImagesUtil;

/**
 * 按钮菜单
 */
public class MallMenuItems {
	/**
	 * Equals the size of the largest group built in initMenus, the fifth, which has five items.
	 */
	public static byte MAX_SECOND_MENU_LENGTH = 5; //二级主菜单最多数量
	/** 图标名前缀 */
	public static String[] iconNames = new String[] {
			"mall_btn_armor_",
			"mall_btn_equipment_",
			"mall_btn_fashion_",
			"mall_btn_groceries_",
			"mall_btn_jew_",
			"mall_btn_new_",
			"mall_btn_ornaments_",
			"mall_btn_package_",
			"mall_btn_salable_",
			"mall_btn_score_",
			"mall_btn_weapon_",
			"mall_btn_other_",
			"mall_btn_jew2_",
			"mall_btn_groceries2_",
	};
			
	/** 打包图片 */
	public ImagePacker imgMenuIcons;
	/** 菜单项集合 */
	public ArrayList<MallMenuItem[]> menus; 
	/** 一级菜单 */
	public MallMenuItem[] baseMenus;
	
	
	/**
	 * 初始化数据
	 */
	public void initMenus(GLImageLoaderManager loader) {
		// Must run before any MallMenuItem is built, because its constructor reads imgMenuIcons.
		if (imgMenuIcons == null) imgMenuIcons = ImagesUtil.createImagePacker(loader, "images/mall/mall");
		if (menus == null) {
			menus = new ArrayList<MallMenuItem[]>();
			
			// The tens digit of each second-level id is the group's list position plus one, e.g.
			// 21 to 24 for the second group. The second argument indexes iconNames, so 5 gives the
			// mall_btn_new_ prefix.
			menus.add(new MallMenuItem[] {
					new MallMenuItem(11, 5, this),
					new MallMenuItem(12, 7, this),
			});
			
			menus.add(new MallMenuItem[] {
					new MallMenuItem(21, 10, this),
					new MallMenuItem(22, 0, this),
					new MallMenuItem(23, 6, this),
					new MallMenuItem(24, 2, this),
			});
			
			menus.add(new MallMenuItem[] {
					new MallMenuItem(31, 12, this),
			});
			
			menus.add(new MallMenuItem[] {
					new MallMenuItem(41, 13, this),
			});
			
			menus.add(new MallMenuItem[] {
					new MallMenuItem(51, 10, this),
					new MallMenuItem(52, 0, this),
					new MallMenuItem(53, 6, this),
					new MallMenuItem(54, 12, this),
					new MallMenuItem(55, 11, this),
			});
		}
		
			
		if (baseMenus == null) {
			baseMenus = new MallMenuItem[] {
				new MallMenuItem(1, 8, this),
				new MallMenuItem(2, 1, this),
				new MallMenuItem(3, 4, this),
				new MallMenuItem(4, 3, this),
				new MallMenuItem(5, 9, this),
			};
		}
	}
}
