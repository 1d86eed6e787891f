/*
 * Builds the role's background panel from the "ui/battle_role" layout. It hides some widgets, puts
 * the fighting number and the bracketed role name into two others, and records the centres of two
 * more widgets so callers can place the role animation and its name.
 */
package xyj.game.resource.show;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.resource.Numbers;
import xyj.window.control.NumberImage;
import xyj.window.control.lable.NumbersLable;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RoleShowBg extends Layer {

	private NumberImage imgFightingNum;
	private UIEditor uiEditor;

	private Point rolePosition;
	private Point roleNamePosition;

	/**
	 * 获取动画位置
	 * 
	 * @return the rolePosition
	 */
	public Point getRolePosition() {
		return rolePosition;
	}

	/**
	 * 获取角色姓名位置
	 * 
	 * @return the roleNamePosition
	 */
	public Point getRoleNamePosition() {
		return roleNamePosition;
	}

	public static RoleShowBg create(int fightingNum, String roleName) {
		RoleShowBg roleBg = new RoleShowBg();
		roleBg.init(fightingNum,roleName);
		return roleBg;
	}

	/**
	 * Ids of the layout widgets hidden right after the layout is created.
	 */
	private static final short[] hideKeys = new short[] { 5, 13, 14, 15, 18 };

	protected void init(int fightingNum, String roleName) {
		super.init();
		imgFightingNum = Numbers.createImage((byte) 10);
		uiEditor = UIEditor.create("ui/battle_role");
		this.addChild(uiEditor);

		// 隐藏哪些图
		for (int i = 0; i < hideKeys.length; i++) {
			uiEditor.getWidget(hideKeys[i]).layer.setVisible(false);
		}

		UEWidget wg1 = uiEditor.getWidget(11);
		NumbersLable numLayer = Numbers.createNumberLayer(imgFightingNum,
				fightingNum, 1, 70f, wg1.getRect().h / 2,
				40);
		numLayer.setNum(fightingNum);
		wg1.layer.addChild(numLayer);

		UEWidget wg2 = uiEditor.getWidget(12);
		TextLable textLable = TextLable.create("", GFont.create(25, 187914));
		// A null or empty name leaves the label blank instead of showing empty brackets.
		if (roleName != null && roleName.length() > 0) {
			roleName = "[" + roleName + "]";
			textLable.setText(roleName);
		}
		// Centred using only the widget's width and height, because the label is added to that
		// widget's own layer.
		textLable.setPosition(wg2.getRect().w / 2, wg2.getRect().h / 2);
		wg2.layer.addChild(textLable);

		// 角色位置
		Rectangle roleRect = uiEditor.getWidget(10).getRect();
		// Centre of widget 10 in layout coordinates, e.g. x 100, w 200, y 40, h 300 gives (200,
		// 190).
		rolePosition = Point.create(roleRect.x + roleRect.w / 2, roleRect.y
				+ roleRect.h / 2);

		// 角色名称位置
		Rectangle nameRect = uiEditor.getWidget(4).getRect();
		roleNamePosition = Point.create(nameRect.x + nameRect.w / 2,
				nameRect.y + nameRect.h / 2);
	}
}
