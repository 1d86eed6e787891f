/*
 * Builds one page of the VIP privilege carousel. Each page holds a box background, a VIP level
 * badge and a scrollable description for that level. init loads the "ui/vip_welfare_item" layout,
 * shifts it 2 pixels right, and sizes the item 4 pixels wider than the layout. It then publishes
 * that width in the static WIDTH, which VipPrivilegeIntroView reads to centre the selected page.
 * WIDTH is shared by all items, holds 0 until the first item is built, and after that holds the
 * width of the most recently built item.
 */
package xyj.game.role.vip;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import loader.GLImageLoaderManager;

import xyj.game.commonui.VipLevel;
import xyj.resource.Boxes;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.scroll.ScrollLayer;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * VIP特权介绍项
 * 
 * 
 */
public class VipIntroItem extends Layer implements IUIWidgetInit {

	private UIEditor ue;
	/**
	 * Written by every init and read by VipPrivilegeIntroView.update to shift the slide tab by
	 * half an item.
	 */
	public static float WIDTH = 0;
	private int vipLevel;
	private String vipIntro;
	private ScrollLayer mScrollLayer;

	private Image imgBox03;

	public VipIntroItem() {
	}

	/**
	 * 创建对象
	 * @param loaderManager
	 * @param vipLevel vip等级
	 * @param vipIntro vip介绍内容
	 * @return
	 */
	public static VipIntroItem create(GLImageLoaderManager loaderManager, int vipLevel,
			String vipIntro) {
		VipIntroItem vipIntroItem = new VipIntroItem();
		vipIntroItem.init(vipLevel, vipIntro, loaderManager);
		return vipIntroItem;
	}

	@Override
	public void UIWidgetInit(UEWidget w) {
		Rectangle rect = w.getRect();
		Node node = w.layer;

		switch (w.key) {
		case 0: {
			BoxesLable boxesLable = BoxesLable.create(imgBox03, new RectangleF(0, 0, rect.w,
					rect.h));
			node.addChild(boxesLable);
			break;
		}
		case 5: {
			VipLevel vipLevelShow = VipLevel.create(vipLevel);
			vipLevelShow.setPosition(rect.w / 2, rect.h / 2);
			node.addChild(vipLevelShow);
			break;
		}
		case 6: {
			mScrollLayer = ScrollLayer.create(SizeF.create(rect.w, rect.h),
					2);
			GFont font = GFont.create(25, 0xf1e199);
			font.setBold(true);
			StylesLable lable = StylesLable.create(vipIntro, font, rect.w, 30);
			mScrollLayer.addScrollChild(lable);

			// The scroll range matches the wrapped text's size, so long descriptions can be
			// dragged through and short ones stay put.
			mScrollLayer.setTouchContentSize(lable.getSize());

			node.addChild(mScrollLayer);
			break;
		}
		default:
			break;
		}
	}

	protected void init(int vipLevel, String vipIntro, GLImageLoaderManager loaderManager) {
		super.init();
		this.vipLevel = vipLevel;
		this.vipIntro = vipIntro;

		// Loaded before the editor is created because UIWidgetInit key 0 draws this image.
		imgBox03 = Boxes.createBoxesImage(loaderManager, "game_bg_03.png");

		ue = UIEditor.create(loaderManager, "ui/vip_welfare_item",this);
		ue.setPosition(2, 0);
		addChild(ue);

		// The extra 4 pixels allow for the 2-pixel offset on both sides of the layout.
		setContentSize(ue.getWidth() + 4, ue.getHeight());

		WIDTH = width;
	}
}
