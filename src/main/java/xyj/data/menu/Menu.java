package xyj.data.menu;

/**
 * 菜单
 * 
 */
public class Menu {

	/** 编号 */
	public byte id;
	/** 名称 */
	public String name;

	/** 构造器 */
	public Menu(int id, String name) {
		// The id is narrowed to a byte, so values above 127 wrap; for example, 200 becomes -56.
		this.id = (byte) id;
		this.name = name;
	}
}
