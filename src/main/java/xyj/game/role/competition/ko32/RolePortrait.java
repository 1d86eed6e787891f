/*
 * Builds a portrait panel from the peerless_role UI editor layout, filling in fight power, win
 * rate and the role figure with its name as the editor reports each widget. init stores the values
 * and creates the RoleShow before creating the editor, because the editor receives this as its
 * widget initializer and UIWidgetInit reads those fields. The panel takes the editor's size and
 * owns a loader manager, which clean recycles before the base cleanup.
 */
package xyj.game.role.competition.ko32;

import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import loader.GLImageLoaderManager;

import xyj.data.role.EquipData;
import xyj.game.resource.show.RoleShow;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 头像框
 */
public class RolePortrait extends Layer implements IUIWidgetInit {
	private byte winRate;
	private String name;
	private int fight;

	private TextLable tlFight;
	private TextLable tlWinRate;
	private TextLable tlName;

	private GLImageLoaderManager loaderManager;

	private RoleShow roleShow;
	private UIEditor ue;

	public static RolePortrait create(byte roleType,
			EquipData equipData, String name, int fight, byte winRate) {
		RolePortrait rolePortrait = new RolePortrait();
		rolePortrait.init(roleType, equipData, name, fight, winRate);

		return rolePortrait;
	}

	private void init(byte roleType,
			EquipData equipData, String name, int fight, byte winRate) {
		super.init();
		this.name = name;
		this.fight = fight;
		this.winRate = winRate;

		roleShow = RoleShow.create(roleType, equipData);
		loaderManager = new GLImageLoaderManager();
		ue = UIEditor.create(loaderManager, "ue/peerless_role", this);
		setContentSize(ue.getSize());
		addChild(ue);
	}

	@Override
	public void UIWidgetInit(UEWidget ueWidget) {
		switch (ueWidget.key) {
		case 3:
			tlFight = (TextLable) ueWidget.layer;
			tlFight.setBold(true);
			tlFight.setText(fight + "");

			break;
		case 4:
			tlWinRate = (TextLable) ueWidget.layer;
			tlWinRate.setBold(true);
			// winRate is a byte, so the text is its whole-number value followed by a percent sign;
			// for example, 45 becomes "45%".
			tlWinRate.setText(winRate + "%");

			break;
		case 37: {
			
			// Centers the role figure in the widget rect and places the name label at y -180
			// relative to that widget's layer.
			roleShow.setPosition(ueWidget.getRect().w / 2,ueWidget.getRect().h / 2);
			ueWidget.layer.addChild(roleShow);

			tlName = TextLable.create(name,
					GFont.create(25, 0xFFFFCC));
			tlName.setAnchor(96);
			tlName.setPosition(ueWidget.getRect().w / 2, - 180.0F);
			ueWidget.layer.addChild(tlName);
		}
			break;
		}
	}

	@Override
	public void clean() {
		loaderManager.recycle();

		super.clean();
	}
}
