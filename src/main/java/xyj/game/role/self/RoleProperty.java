/*
 * Shows a character-attribute popup filled from the HeroData singleton. init loads the bag
 * resources and the "ui/attribute" layout, passing itself to UIEditor.create as the widget
 * initializer. UIWidgetInit then fills each widget by its key: some keys get stat text or
 * background boxes, others are left as they are. eventCallback closes the popup on one button.
 * hero and bagRes are assigned before UIEditor.create receives this, so both are set by the time
 * the editor can call back into UIWidgetInit.
 */
package xyj.game.role.self;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.rank.RankVos;
import xyj.data.role.HeroData;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RoleProperty extends PopBox implements IUIWidgetInit {
	private BagRes bagRes;
	private HeroData hero;
	private UIEditor ue;
	/**
	 * Keys 96 through 107, the same range that UIWidgetInit handles by writing into the widget's
	 * own TextLable rather than adding a child label.
	 */
	private short[] proUeKeys = new short[] { 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107 };

	/**
	 * Returns the popup typed as a Layer; create_2 builds the same object typed as RoleProperty,
	 * and both run init before returning.
	 */
	public static Layer create() {
		return create_2();
	}

	public static RoleProperty create_2() {
		RoleProperty s = new RoleProperty();
		s.init();

		return s;
	}

	@Override
	public void UIWidgetInit(UEWidget w) {
		TextLable lb;
		BoxesLable blb;
		RectangleF rectfb;
		Rectangle recf = w.getRect();
		switch (w.key) {
		case 0:
		{
			// Origin is 0,0 because the box is a child of the widget layer, so it fills the whole
			// widget.
			rectfb = new RectangleF(0, 0, recf.w, recf.h);
			blb = BoxesLable.create(bagRes.imgBox04, rectfb);
			w.layer.addChild(blb);
		}
			break;
		case 1:
		{
			rectfb = new RectangleF(0, 0, recf.w, recf.h);
			blb = BoxesLable.create(bagRes.imgBox02, rectfb);
			w.layer.addChild(blb);
		}
			break;
		case 97:
			// The "" concatenation turns each numeric stat into its decimal string.
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.defense + "");
			lb.setBold(true);
			break;
		case 96:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.attack + "");
			lb.setBold(true);
			break;
		case 93:
			lb = TextLable.create(hero.ranking + "", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 106:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.ignoreDefAtt + "");
			lb.setBold(true);
			break;
		case 95:
			lb = TextLable.create(hero.integral + "", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 94:
			lb = TextLable.create("Lv." + hero.vipLevel, 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 98:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.agility + "");
			lb.setBold(true);
			break;
		case 99:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.luck + "");
			lb.setBold(true);
			break;
		case 100:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.hurt + "");
			lb.setBold(true);
			break;
		case 101:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.armor + "");
			lb.setBold(true);
			break;
		case 102:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.life + "");
			lb.setBold(true);
			break;
		case 103:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.ias + "");
			lb.setBold(true);
			break;
		case 104:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.cirt + "");
			lb.setBold(true);
			break;
		case 105:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			lb.setText(hero.bisha + "");
			lb.setBold(true);
			break;
		case 107:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2);
			// Keys 107, 90 and 87 show fixed text and read no hero field.
			lb.setText("100");
			lb.setBold(true);
			break;
		case 85:
			lb = TextLable.create(hero.shengwang + "", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 88:
			lb = TextLable.create(hero.shenshi + "", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 89:
			lb = TextLable.create(hero.tili + "", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 90:
			lb = TextLable.create("无", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 86:
			// 当前战魂
			lb = TextLable.create(hero.zhanhun + "", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 72:
			lb = (TextLable) w.layer;
			lb.setAnchor(96);
			// The extra 4 pixels move the name down from the exact centre, and unlike the other
			// casting keys it is not set bold.
			lb.setPosition(recf.x + recf.w / 2, recf.y + recf.h / 2 + 4);
			lb.setText(hero.name + "");
			break;
		case 91:
			lb = TextLable.create(hero.guildName + "", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 92:
			// The rank name comes from the RankVos singleton, not from hero.
			lb = TextLable.create(RankVos.getInstance().currentRankName, 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		
		
		case 87:
			lb = TextLable.create("0", 0x00ffff99);
			lb.setAnchor(40);
			lb.setPosition(recf.w, recf.h / 2);
			lb.setBold(true);
			w.layer.addChild(lb);
			break;
		case 6:
				lb = TextLable.create(hero.battlePoint + "", 0x00ffff99);
				lb.setAnchor(40);
				lb.setPosition(recf.w, recf.h / 2);
				lb.setBold(true);
				w.layer.addChild(lb);
				break;
		default:
			break;
		}

	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		switch (result.event) {
		case 0:
			// 71 is the close button of the attribute panel
			if (source == ue && result.value == 71) {
				back();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		// super.init runs first; the lines after it read loaderManager and size, which PopBox
		// provides.
		super.init();
		hero = HeroData.getInstance();
		bagRes = new BagRes(loaderManager);
		// The role-panel images are loaded here, before the layout is built, because UIWidgetInit
		// reads bagRes.imgBox04 and imgBox02.
		bagRes.loadRolePro();
		ue = UIEditor.create(loaderManager, "ui/attribute", this);
		ue.setEventCallback(this);
		// Centres the editor in the popup. For a size of 800x480 and an editor of 400x300, the
		// position is (200, 90).
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, size.height
				/ 2.0F - ue.getSize().height / 2.0F);
		addChild(ue);
	}
}
