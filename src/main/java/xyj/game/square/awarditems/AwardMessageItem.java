/*
 * Shows a timed pop-up message that lists award items in a scrolling grid and closes on a button
 * or on a touch outside its box. Each entry in items is itself a list holding an image name, a
 * count and a display name. init loads the "ui/award_tip" images and builds the editor layout.
 * UIWidgetInit then creates the ScrollGrids, which calls createGrid once per cell. On exit the
 * image names go to the menu buttons to play an animation, and clean releases the image loader.
 */
package xyj.game.square.awarditems;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;
import com.qq.engine.utils.collections.ArrayList;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.download.DownloadImage;
import xyj.window.control.lable.BoxesLableTile;
import xyj.window.control.message.MessageItemBase;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.ScrollGrids;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UEImagePacker;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class AwardMessageItem extends MessageItemBase implements IGridCreate,
		IUIWidgetInit, IEventCallback {
	private Image imgItemBg;
	private Image imgItemNumBg;
	private Image imgTipBox;
	private ArrayList items;
	private GLImageLoaderManager loaderManager;
	private ScrollGrids mScrollGrids;
	private UIEditor ue;

	protected AwardMessageItem(float dispearTime) {
		super(dispearTime);
	}

	public static AwardMessageItem create(ArrayList items) {
		// The 5 is passed to the base class as the disappear time.
		AwardMessageItem awardMessageItem = new AwardMessageItem(5);
		awardMessageItem.init(items);
		return awardMessageItem;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 0: {
			BoxesLableTile tile = BoxesLableTile.create(imgTipBox,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(tile);
			// One cell is requested for each award. createGrid builds each cell's content from the
			// entry at that index.
			mScrollGrids = ScrollGrids.create(items.size(), 3,
					SizeF.create(455.0F, 230.0F), 140,
					AwardMessageItem.this);
			mScrollGrids.setPosition(55.0F, 63.0F);
			widget.layer.addChild(mScrollGrids);
		}
			break;
		case 2:
		case 4:
			// Widgets 2 and 4 in this layout are hidden.
			widget.layer.setVisible(false);
			break;
		}

	}

	@Override
	public void clean() {
		super.clean();
		// Null-checked and nulled so a second clean does not recycle the loader twice.
		if (loaderManager != null) {
			loaderManager.recycle();
			loaderManager = null;
		}
	}

	/**
	 * 创建一个项
	 */
	@Override
	public Node createGrid(int id, int sizeW, int sizeH) {
		Layer grid = null;
		// An id past the end of items gives a null cell.
		if (id < items.size()) {
			grid = Layer.create();
			grid.setContentSize(sizeW, sizeH);
			ArrayList itemData = (ArrayList) items.elementAt(id);
			Sprite spbg = Sprite.create(imgItemBg);
			spbg.setPosition(sizeW / 2, sizeH / 2);
			grid.addChild(spbg);
			String imgName = (String) itemData.elementAt(0);
			// The icon is downloaded by name with ".png" appended; for example, name "sword" loads
			// "sword.png".
			DownloadImageLable dsp = DownloadImageLable
					.create(new DownloadImage(true, (byte) 1,
							imgName + ".png"));
			dsp.setPosition(spbg.getWidth() / 2, 61.0F);
			spbg.addChild(dsp);
			TextLable tname = TextLable.create((String) itemData.elementAt(2),
					GFont.create(25, 16775623));// 物品名称
			tname.setPosition(spbg.getWidth() / 2, spbg.getHeight()
					- 18.0F);
			spbg.addChild(tname);
			// The count is stored as an Integer and unboxed here. A badge appears only for counts
			// above 1, so a single item shows no number.
			int num = (Integer) itemData.elementAt(1);
			if (num > 1) {
				Sprite numBg = Sprite.create(imgItemNumBg);
				numBg.setPosition(86.0F, 67.0F);
				numBg.setAnchor(10);
				spbg.addChild(numBg);
				TextLable tnum = TextLable.create(new StringBuilder()
						.append(num).toString(), GFont.create(
						25, 16775623));
				tnum.setPosition(numBg.getWidth() / 2, numBg.getHeight() / 2);
				numBg.addChild(tnum);
			}
		}
		return grid;
	}

	@Override
	public void eventCallback(EventResult event, Object sender) {
		if (sender == ue) {
			if (event.event == 0) {
				switch (event.value) {
				case 5:
					over();
					break;
				}
			}
		}
	}

	protected void init(ArrayList items) {
		super.init();
		this.items = items;
		// The key is the hash code with "1" appended; for example, hash 12345 gives "123451".
		key = new StringBuilder().append(this.hashCode()).append("1")
				.toString();
		loaderManager = new GLImageLoaderManager();
		UEImagePacker uep = UEImagePacker.create(loaderManager,
				"ui/award_tip");
		imgTipBox = uep.getImage("award_tip_box.png");
		imgItemNumBg = uep.getImage("award_item_num.png");
		imgItemBg = uep.getImage("award_item_box.png");
		ue = UIEditor.create(uep, this);
		ue.setEventCallback(this);
		this.addChild(ue);
	}

	@Override
	public void onExit() {
		super.onExit();
		MenuBtns menuBtns = MenuBtns.getInstane();
		Debug.i(this.getClass().getSimpleName(), "  btns=", menuBtns);
		if (menuBtns != null) {
			// Collects element 0, the image name, of every award entry in order.
			String[] names = new String[items.size()]; 
			for (int i = 0; i < items.size(); i++) {
				names[i] = (String) ((ArrayList) items.elementAt(i))
						.elementAt(0);
			}
			menuBtns.playAnimi(names);
		}
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		boolean re = true;
		// A touch outside widget 0's rect closes the message. true is returned in both cases, so
		// every touch is consumed.
		if (!Rectangle.isIn(x, y, ue.getWidget(0).getRect())) {
			over();
			re = true;
		}
		return re;
	}
}
